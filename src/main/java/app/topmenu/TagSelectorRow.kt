/*
 * Composable that lays out one text chip for each status from ReimbursementStatus.all(). The chip
 * equal to the shared state is highlighted with orange background and text, and each chip gets a
 * TagSelectToggle as its click handler. Because the state holds a single nullable status, at most
 * one chip is selected at a time.
 */
package app.topmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import valbevik.clickable
import reimbursement.ui.ReimbursementStatus
import ui.theme.AppShapes
import theme.Black2
import theme.Orange1
import theme.Orange4
import app.util2.FPText
import util2.getFpSp

class TagSelectorRow(
    val state: MutableState<ReimbursementStatus?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = renderTags()

    @Composable
    fun renderTags() {
        ReimbursementStatus.all().forEach { status ->
            val isSelected = status == state.value
            val bgColor = if (isSelected) Orange4 else Color.e()
            val textColor = if (isSelected) Orange1 else Black2
            // isSelected is part of the key, so a new toggle is built when the selection flips.
            // Without it the handler would keep a stale flag, and tapping the selected chip again
            // would set it instead of clearing it.
            val onClick = remember(state, isSelected, status) {
                TagSelectToggle(isSelected, status, state)
            }

            FPText(
                text = status.desc,
                modifier = Modifier
                    .background(bgColor, AppShapes.Rounded4dp)
                    .clickable(action = onClick)
                    .padding(start = 8.dp, top = 3.dp, end = 8.dp, bottom = 3.dp),
                color = textColor,
                fontSize = getFpSp(14),
                alignment = Alignment.e()
            )
        }
    }
}
