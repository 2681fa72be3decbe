/*
 * Shows a system popup dialog for an emitted response that carries a popup, but only while the
 * activity has no pendingDialog.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import kotlinx.coroutines.flow.FlowCollector
import notification.SystemPopupDialog

class PopupResponseCollector(private val activity: MainActivity) : FlowCollector<SystemPopupResponse?> {
    override suspend fun emit(value: SystemPopupResponse?) {
        // Null responses, responses without a popup, and responses arriving while a dialog is
        // pending are dropped, not queued.
        if (null != value?.popup && null == activity.pendingDialog) {
            // Stored on the activity before showing, so later emissions see a pending dialog.
            activity.pendingDialog = SystemPopupDialog.newInstance(value)
            activity.pendingDialog?.setCloseListener(PopupTrackingAction(activity, value))
            activity.pendingDialog?.setDismissListener(PopupDismissAction(activity))
            activity.pendingDialog?.showInActivity(activity)
        }
    }
}
