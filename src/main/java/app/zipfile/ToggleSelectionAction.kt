/*
 * A click action that adds or removes one mode in the view model's chosen modes. It uses the
 * selected flag captured when the action was built, not a fresh read of the set.
 */
package app.zipfile

import talvelio.InvoiceMode

class ToggleSelectionAction(
    private val selected: Boolean,
    private val dialog: ZipFileSelectionDialog,
    private val mode: InvoiceMode
) : Function0<Unit> {
    override fun invoke() {
        toggleSelection()
    }

    private fun toggleSelection() {
        if (selected) {
            dialog.viewModel.getChoiceFileModes().remove(mode)
        } else {
            dialog.viewModel.getChoiceFileModes().add(mode)
        }
    }
}
