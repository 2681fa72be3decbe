/*
 * Builds the three entries of a reimbursement item's dropdown menu: edit title, delete, and mark
 * as reimbursed. Each entry is a full-width clickable text row, and dividers separate the rows.
 * Each row hands its click to its own action object. TitleSubmitAction gets the result pair, the
 * model and the editing state. DeleteItemAction gets the optional onDelete callback, and
 * ReimbursedItemAction gets the context and the model. All three receive the same busy state.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Orange1
import app.util2.getFpSp

// Entries of the dropdown menu shown for a reimbursement item
class ReimbursementDropdownContent(
    private val result: Pair<Boolean, String>,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean,
    private val editing: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val onDelete: (() -> Unit)?,
    private val context: Context
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(dropdownMenu: ColumnScope) {
        val label = stringResource(R.string.edit_title)
        // Each row starts from a fresh full-width Modifier. Click handling is chained before
        // padding, so the padded area lies inside the clickable region.
        var modifier = Modifier.fillMaxWidth()
        // The action is created again on every recomposition, so it always sees the current result
        // pair and state holders.
        val action = TitleSubmitAction(result, model, bean, editing, busy)
        val clickModifierd = modifier.fpClickable(onClick = action)
        val modifierd = clickModifierd.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp)
        Text(
            text = label,
            modifier = modifierd,
            color = Black1,
            fontSize = getFpSp(17)
        )
        FPHorizontalDivider()
        val label2 = stringResource(R.string.reimbursement_delete)
        modifier = Modifier.fillMaxWidth()
        // onDelete may be null, and it is passed to DeleteItemAction as it is.
        val action2 = DeleteItemAction(bean, onDelete, busy)
        val clickModifierd2 = modifier.fpClickable(onClick = action2)
        val modifierd2 = clickModifierd2.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp)
        Text(
            text = label2,
            modifier = modifierd2,
            color = Black1,
            fontSize = getFpSp(17)
        )
        FPHorizontalDivider()
        val label3 = stringResource(R.string.mark_this_fapiao_has_reimbursed)
        modifier = Modifier.fillMaxWidth()
        // The context and model are passed on to the confirmation callback that performs the
        // status update.
        val action3 = ReimbursedItemAction(bean, context, model, busy)
        val clickModifierd3 = modifier.fpClickable(onClick = action3)
        val modifierd3 = clickModifierd3.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp)
        Text(
            text = label3,
            modifier = modifierd3,
            color = Orange1,
            fontSize = getFpSp(17)
        )
    }
}
