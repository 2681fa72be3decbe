/*
 * Builds the content of a reimbursement item's menu as three full-width tappable text rows
 * separated by dividers. Each row passes its click to a separate action object built from the
 * constructor's values, so the menu itself holds no click logic. The editingTitle and isMenuOpen
 * states are shared with those actions rather than read here, and onDelete is forwarded only to
 * the delete action.
 */
package reimbursement.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.feedbackClick
import ui.theme.Black1

class ReimbursementItemMenuContent(
    private val pair: Pair<Boolean, String>,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean,
    private val editingTitle: MutableState<Boolean>,
    private val isMenuOpen: MutableState<Boolean>,
    private val onDelete: () -> Unit,
) : @Composable (ColumnScope.() -> Unit) {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Modifier order matters here: feedbackClick comes before padding, so the padded area is
        // part of the click target.
        Text(
            text = stringResource(R.string.title_ui_components_overlay_drag_and_drop),
            modifier = Modifier
                .fillMaxWidth()
                .feedbackClick(onClick = SaveTitleAction(pair, model, bean, editingTitle, isMenuOpen))
                .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
            color = Black1,
            fontSize = getFpSp(17),
        )
        // Dividers sit only between rows, with none after the last.
        FPHorizontalDivider()
        Text(
            text = stringResource(R.string.title_fund_share_item_delete),
            modifier = Modifier
                .fillMaxWidth()
                .feedbackClick(onClick = DeleteReimbursementAction(bean, onDelete, isMenuOpen))
                .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
            color = Black1,
            fontSize = getFpSp(17),
        )
        FPHorizontalDivider()
        // Unarchive row: its action gets the view model but neither the title state nor the delete
        // callback.
        Text(
            text = stringResource(R.string.title_reimbuserment_unarchive),
            modifier = Modifier
                .fillMaxWidth()
                .feedbackClick(onClick = UnarchiveReimbursementAction(model, bean, isMenuOpen))
                .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
            color = Black1,
            fontSize = getFpSp(17),
        )
    }
}
