/*
 * Singleton callback that shows a fixed failure toast resource when passed false and does nothing
 * when passed true.
 */
package com.nortator.fapiaohezi.email

import widget.ToastUtils

object ShowFailureToastAction : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        return showFailureToast(success)
    }

    fun showFailureToast(success: Boolean) {
        if (!success) {
            ToastUtils.show(
                2131820781
            )
        }
    }
}
