/*
 * Turns a MutableState into an ImportMode callback that passes each chosen mode, together with
 * that state, to RecognitionResultDialog.setImportMode.
 */
package app.consume

import androidx.compose.runtime.MutableState
import talvelio.ImportMode
import kotlin.jvm.internal.Lambda

class SelectionUpdaterAlt(private val mode: MutableState<ImportMode>) : Lambda<Unit>(1), (ImportMode) -> Unit {

    override fun invoke(mode: ImportMode) {
        updateSelectionState(mode)
    }
    fun updateSelectionState(mode: ImportMode) {
        RecognitionResultDialog.setImportMode(this.mode, mode)
    }
}
