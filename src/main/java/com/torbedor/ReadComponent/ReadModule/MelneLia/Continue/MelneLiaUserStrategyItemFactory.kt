/*
 * Function object that creates a new MelneLiaUserStrategyItem on every call.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

internal object MelneLiaUserStrategyItemFactory : () -> MelneLiaUserStrategyItem
{
    override fun invoke(): MelneLiaUserStrategyItem = MelneLiaUserStrategyItem()
}
