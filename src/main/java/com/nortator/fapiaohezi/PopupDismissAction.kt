/*
 * Clears the activity's current popup when called as a plain callback.
 */
package com.nortator.fapiaohezi

class PopupDismissAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.currentPopup = null
    }
}
