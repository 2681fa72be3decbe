/*
 * Shows a fixed toast when the user cancels the image picker.
 */
package reimbursement.ui

import app.dialog.fpToast

object CancelPickToast : () -> Unit {
    override fun invoke() {
        fpToast("取消选择图片")
    }
}
