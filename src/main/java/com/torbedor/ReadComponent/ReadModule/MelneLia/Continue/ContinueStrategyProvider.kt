/*
 * Function object that returns the current user strategy on each call.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

internal object ContinueStrategyProvider : () -> ContinueStrategy {
    override fun invoke(): ContinueStrategy = MelneLiaUserStrategy.instance.strategy
}
