/*
 * Renders a single dropdown-menu row as a composable function object: a fixed-size text entry
 * whose click runs an UnarchiveSelectedAction built from the shared view model and the menu's
 * expanded state.
 */
package reimbursement.archive.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util2.FPText
import app.util2.getFpSp
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.fpClickable
import ui.theme.Black1

/**
 * 下拉菜单项内容
 * 显示取消归档按钮
 */
class DropdownMenuItemContent(
    private val model: ReimbursementViewModel,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    /**
     * The received ColumnScope is not used; the row lays itself out by its own fixed size.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
            // Because padding comes after fpClickable, the whole 168×52 dp area responds to taps,
            // and only the text is inset 12 dp.
            FPText(
                "转回已报销",
                Modifier.size(168.dp, 52.dp)
                    .fpClickable(onClick = UnarchiveSelectedAction(model, expanded))
                    .padding(start = 12.dp),
                Black1,
                getFpSp(17),
                alignment = Alignment.CenterStart
            )
    }
}
