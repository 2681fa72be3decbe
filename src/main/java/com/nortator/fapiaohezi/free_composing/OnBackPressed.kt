/*
 * Click handler that forwards to the activity's back-press dispatcher, running its registered
 * callbacks.
 */
package com.nortator.fapiaohezi.free_composing

internal class OnBackPressed(
    private val activity: FreeComposingActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
