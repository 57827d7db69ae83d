/*
 * A private singleton no-argument function that does nothing when invoked.
 */
package com.torbedor.ReadComponent.ReadModule.ui

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
