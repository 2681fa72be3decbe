/*
 * Callback that shows the logout success message through the activity, then resets the activity's
 * login view model.
 */
package com.nortator.fapiaohezi.debug

import com.nortator.fapiaohezi.R

class ShowMessageAndReset(private val activity: DebugActivity) : () -> Unit {
    override fun invoke() {
        val message = activity.resources.getString(R.string.log_out_success)
        activity.showMessage(message)
        activity.getLoginViewModel().reset()
    }
}
