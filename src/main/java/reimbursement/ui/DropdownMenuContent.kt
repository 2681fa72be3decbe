package reimbursement.ui

import a1.Text_fLXpl1I
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.dialog.FPHorizontalDivider_9cHIKzk
import app.util2.getFpSp
import valbevik.clickable
import ui.theme.black1

class DropdownMenuContent(private val statusCheck: Pair<Boolean, String>,private val viewModel: ReimbursementViewModel,private val bean: ReimbursementBean, private val titleDialogOpen: MutableState<Boolean>, private val menuExpanded: MutableState<Boolean>, private val onDismiss: () -> Unit, private val context: Context): Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // Skip recomposition when nothing has changed
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    907697781,
                    changed,
                    -1,
                    "com.nortator.fapiaohezi.reimbursement.ReimbursementItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReimbursementItem.kt:399)"
                )
            }
            val modifier1 = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick  = SaveTitleAction(statusCheck, viewModel, bean, titleDialogOpen, menuExpanded)
                )
            Text_fLXpl1I(
                stringResource(2131821093, composer, 0),
                modifier1.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                black1,
                getFpSp(
                    17,
                    composer,
                    6
                ),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                384,
                0,
                65520
            )

            FPHorizontalDivider_9cHIKzk(null, 0L, 0.0f, 0.0f, 0.0f, 0.0f, composer, 0, 63)

            val modifier2 = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick  = DeleteReimbursementAction(bean, onDismiss, menuExpanded)
                )
            Text_fLXpl1I(
                stringResource(2131820649, composer, 0),
                modifier2.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                black1,
                getFpSp(
                    17,
                    composer,
                    6
                ),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                384,
                0,
                65520
            )

            FPHorizontalDivider_9cHIKzk(null, 0L, 0.0f, 0.0f, 0.0f, 0.0f, composer, 0, 63)

            val modifier3 = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick  = MarkInProgressAction(bean, context, viewModel, menuExpanded)
                )

            Text_fLXpl1I(
                stringResource(2131820983, composer, 0),
                modifier3.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                black1,
                getFpSp(
                    17,
                    composer,
                    6
                ),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                384,
                0,
                65520
            )
            FPHorizontalDivider_9cHIKzk(null, 0L, 0.0f, 0.0f, 0.0f, 0.0f, composer, 0, 63)
            val modifier4 = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick  = ArchiveReimbursementAction(bean, viewModel, menuExpanded)
                )
            Text_fLXpl1I(
                stringResource(2131820678, composer, 0),
                modifier4.padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 10.dp),
                black1,
                getFpSp(
                    17,
                    composer,
                    6
                ),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                384,
                0,
                65520
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
