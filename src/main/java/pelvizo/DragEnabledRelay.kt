/*
 * Passes each received Boolean straight to the dialog's setDragEnabled call.
 */
package pelvizo

class DragEnabledRelay(
    private val dialog: PaymentMatchDetailBottomSheetDialog
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = dialog.setDragEnabled(enabled)
}
