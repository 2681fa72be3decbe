/*
 * Adapts a discard callback into a no-argument function that invokes it.
 */
package com.nortator.fapiaohezi.free_composing

internal class ConfirmDiscard(
    private val onDiscard: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onDiscard()
    }
}
