/*
 * Builds the export filename from the settings marked is_selected and stores it in the dialog's
 * view model. Each title is cut before its first '(' and the pieces are joined with '-', so
 * selected titles "A(x)" and "B" give "A-B".
 */
package app.zipfile

import app.util2.AppSettings

class UpdateExportFilename(
    private val dialog: ZipFileSelectionDialog
) : Function0<Unit> {
    override fun invoke() {
        updateExportFilename()
    }

    private fun updateExportFilename() {
        dialog.viewModel.setExportFilename(
            AppSettings.getExportFilenameSettingList().filter { it.is_selected }.joinToString(
                "-",
                transform = { it.title.substringBefore("(") }
            )
        )
    }
}
