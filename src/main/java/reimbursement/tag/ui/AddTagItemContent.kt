/*
 * Renders the add-tag entry as a lazy list item: invoke ignores the LazyItemScope it gets and
 * draws AddNewTagItem for the view model inside a Column.
 */
package reimbursement.tag.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel

import app.util2.ColumnSpacer

internal class AddTagItemContent(
    private val model: ReimbursementTagViewModel
) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        renderAddTagItem()
    }

    @Composable
    private fun renderAddTagItem() {
        Column {
            AddNewTagItem(model)
            // Leaves a 10 dp gap below the add row.
            ColumnSpacer(10.dp)
        }
    }
}
