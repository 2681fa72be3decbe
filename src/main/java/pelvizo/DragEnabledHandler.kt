/*
 * Turns each Boolean it receives into a setDragEnabled call on the dialog.
 */
package pelvizo

class DragEnabledHandler(
    private val dialog: PaymentMatchDetailBottomSheetDialog
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = dialog.setDragEnabled(enabled)
}
