/*
 * Renders the archive reimbursement screen as a callable composable: invoking it lays out a
 * full-width ConstraintLayout and hands its body to ArchiveSummaryContent. Static helpers read and
 * write a dropdown's expanded flag held in a MutableState.
 */
package reimbursement.archive.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class ArchiveReimbursementContent(
    private val model: ReimbursementViewModel,
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderContent()
    }

    @Composable
    fun renderContent() {
            val modifier = Modifier.fillMaxWidth()
            ConstraintLayout(modifier) {
                // Receives this layout's scope, so the summary's children are constrained inside
                // this full-width layout.
                ArchiveSummaryContent(this, model, context).invoke()
            }
    }

    companion object {
        @JvmStatic
        fun setDropdownExpanded(state: MutableState<Boolean>, value: Boolean) {
            // Writing the value recomposes every composable that reads this state.
            state.value = value
        }

        @JvmStatic
        fun isDropdownExpanded(state: MutableState<Boolean>): Boolean {
            return state.value
        }
    }
}
