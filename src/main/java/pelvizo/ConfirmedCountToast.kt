/*
 * Shows a toast saying the given count, e.g. 3, was confirmed.
 */
package pelvizo

import app.dialog.ToastHelper

object ConfirmedCountToast : (Int) -> Unit {
    override fun invoke(count: Int) {
        ToastHelper.fpToast("${count} 条已确认")
    }
}
