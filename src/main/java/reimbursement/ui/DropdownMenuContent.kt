/*
 * Supplies the body of a dropdown menu as a composable function over ColumnScope, emitting four
 * full-width clickable text rows separated by horizontal dividers. The constructor captures what
 * the row handlers need, and invoke builds one handler per row from top to bottom:
 * SaveTitleAction, DeleteReimbursementAction, MarkInProgressAction and ArchiveReimbursementAction.
 * The menuExpanded state is handed to all four handlers and is shared with whatever renders the
 * menu.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.dialog.FPHorizontalDivider
import app.util2.getFpSp
import valbevik.fpClickable
import ui.theme.Black1
/**
 * Implementing the composable function type lets an instance stand wherever ColumnScope content is
 * expected; statusCheck and titleDialogOpen reach only the first row's handler, onDismiss only the
 * second, context only the third.
 */
class DropdownMenuContent(private val statusCheck: Pair<Boolean, String>,private val viewModel: ReimbursementViewModel,private val bean: ReimbursementBean, private val titleDialogOpen: MutableState<Boolean>, private val menuExpanded: MutableState<Boolean>, private val onDismiss: () -> Unit, private val context: Context): @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
            // fpClickable comes before the padding added below, so the click area spans the padded
            // row rather than only the text.
            val modifier1 = Modifier
                .fillMaxWidth()
                .fpClickable(
                    onClick  = SaveTitleAction(statusCheck, viewModel, bean, titleDialogOpen, menuExpanded)
                )
            // The label comes from a numeric string resource ID; each row repeats 14dp horizontal
            // and 10dp vertical padding, Black1 colour and getFpSp(17) size.
            Text(
                stringResource(2131821093),
                modifier1.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                Black1,
                getFpSp(17)
            )

            FPHorizontalDivider()

            val modifier2 = Modifier
                .fillMaxWidth()
                .fpClickable(
                    onClick  = DeleteReimbursementAction(bean, onDismiss, menuExpanded)
                )
            Text(
                stringResource(2131820649),
                modifier2.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                Black1,
                getFpSp(17)
            )

            FPHorizontalDivider()

            val modifier3 = Modifier
                .fillMaxWidth()
                .fpClickable(
                    onClick  = MarkInProgressAction(bean, context, viewModel, menuExpanded)
                )

            Text(
                stringResource(2131820983),
                modifier3.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                Black1,
                getFpSp(17)
            )
            // No divider follows the last row, so dividers sit only between rows.
            FPHorizontalDivider()
            val modifier4 = Modifier
                .fillMaxWidth()
                .fpClickable(
                    onClick  = ArchiveReimbursementAction(bean, viewModel, menuExpanded)
                )
            Text(
                stringResource(2131820678),
                modifier4.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                Black1,
                getFpSp(17)
            )
    }
}
