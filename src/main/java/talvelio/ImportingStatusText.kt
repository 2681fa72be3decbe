/*
 * Content for an animated switch keyed by an Int. State 0 shows the given text, and any other
 * value shows a fixed in-progress message.
 */
package talvelio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.util2.FPText
import app.util2.fpSp
import ui.theme.Black1

class ImportingStatusText(private val text: String) : @Composable (AnimatedContentScope, Int) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: Int
    ) {
        // Uses 11 fpSp text with 6 fpSp vertical padding in Black1. Text that is too long is cut
        // to one line with an ellipsis.
        FPText(
            text = if (p2 == 0) text else "取票任务正在进行中…",
            fontSize = 11.fpSp, textPaddingVertical = 6.fpSp,
            overflow = TextOverflow.Ellipsis, maxLines = 1, color = Black1
        )
    }
}
