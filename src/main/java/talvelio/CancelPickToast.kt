/*
 * Callback that shows a toast saying picture selection was cancelled.
 */
package talvelio

import app.dialog.fpToast

internal object CancelPickToast : () -> Unit {
    override fun invoke() {
        showCancelToast()
    }

    fun showCancelToast() {
        fpToast("取消选择图片")
    }
}
