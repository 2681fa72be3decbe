/*
 * Dismisses the given dialog fragment when called as a no-argument callback.
 */
package title

class DismissAction(val fragment: TitleShowDialogFragment) : () -> Unit {

    override fun invoke() {
        fragment.dismiss()
    }
}
