/*
 * Called as a callback, this reports a "popup" event to the main view model, tagged with the id of
 * the response's popup.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import valbevik.orZero

class PopupTrackingAction(
    private val activity: MainActivity,
    private val response: SystemPopupResponse
) : () -> Unit {
    override fun invoke() {
        // A null popup or null id is passed through orZero before it is reported.
        activity.mainViewModel.reportEvent("popup", response.popup?.id.orZero())
    }
}
