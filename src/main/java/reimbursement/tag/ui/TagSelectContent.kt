/*
 * Draws the scrollable body of a tag selection screen inside a parent column. It shows a wrapping
 * row of tags from TagListContent, then a tappable manage row that runs AddTagAction, with spacing
 * around both. The fragment is passed through so both pieces act on the same screen.
 */
package reimbursement.tag.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import com.google.accompanist.flowlayout.FlowRow
import valbevik.fpClickable
import ui.theme.Blue1

class TagSelectContent(
    private val columnScope: ColumnScope,
    private val fragment: ReimbursementTagSelectFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // weight is only reachable through the caller's ColumnScope; it gives this column the
        // parent's leftover height, and scrolling starts at offset 0.
        val scrollModifier = with(columnScope) { Modifier.weight(1.0f) }
            .fillMaxWidth()
            .verticalScroll(rememberScrollState(0))

        Column(scrollModifier) {

        val dp = 12f
        // padding(start, top, end) gives 12dp on both sides and 0dp on top, and the bottom
        // defaults to 0dp.
        val flowRowModifier = Modifier
            .padding(Dp(dp), Dp(0f), Dp(dp))
            .fillMaxWidth()

        // Tags wrap onto new lines, 10dp apart along a line and 12dp between lines.
        FlowRow(
            flowRowModifier,
            mainAxisSpacing = Dp(10f),
            crossAxisSpacing = Dp(dp),
            content = { TagListContent(fragment).invoke() }
        )

        ColumnSpacer(
            Dp(dp)
        )

        // The click handler is applied before the padding, so the 16dp by 8dp padding falls inside
        // the tap area.
        val manageModifier = Modifier
            .fillMaxHeight()
            .fpClickable(onClick = AddTagAction(fragment))

        val manageRowModifier = manageModifier.padding(
            Dp(16f),
            Dp(8f),
            Dp(16f),
            Dp(8f)
        )

        val rowAlignment = Alignment.CenterVertically
        Row(manageRowModifier, verticalAlignment = rowAlignment) {

        Text(
            "管理/排序",
            color = Blue1,
            fontSize = getFpSp(14)
        )

        RowSpacer(Dp(4f))

        Image(
            painterResource(R.drawable.ic_right_blue),
            null
        )

        }
        // Leaves 24dp below the manage row at the end of the scrolling content.
        ColumnSpacer(Dp(24f))
        }
    }
}
