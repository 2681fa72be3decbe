/*
 * Click action that passes the item id to the dialog's primary listener.
 */
package pelvizo

class PrimaryItemClick(
    private val itemId: String?,
    private val dialog: PaymentMatchDetailBottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        val safeId = itemId
        // A null or blank id dismisses the dialog instead; with no listener set, nothing happens.
        if (safeId.isNullOrBlank()) {
            dialog.dismissAllowingStateLoss()
        } else {
            dialog.primaryListener?.invoke(safeId)
        }
    }
}
