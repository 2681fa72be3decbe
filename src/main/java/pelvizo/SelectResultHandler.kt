/*
 * Handles a (code, message) result for the detail sheet: the message is always toasted.
 */
package pelvizo

import app.dialog.ToastHelper

class SelectResultHandler(
    private val dialog: PaymentMatchDetailBottomSheetDialog,
    private val itemId: String?,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        val (code, message) = result
        ToastHelper.fpToast(message)
        // Only code 1 reloads the sheet's item by the captured id; any other code leaves it as is.
        if (code == 1) {
            dialog.loadItem(itemId)
        }
    }
}
