/*
 * Click callback that passes the negation of enabled to onToggle, doing nothing when onToggle is
 * null.
 */
package com.nortator.fapiaohezi.email

class ToggleCallback(
    private val onToggle: ((Boolean) -> Unit)?,
    private val enabled: Boolean,
) : () -> Unit {
    override operator fun invoke() {
        notifyToggled()
    }

    private fun notifyToggled() {
        onToggle?.invoke(!enabled)
    }
}
