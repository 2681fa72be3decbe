/*
 * Draws one tip picked by index from a fixed list, as a composable function object; the
 * animated-content scope it receives goes unused.
 */
package app.inbox.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util2.fpSp
import ui.theme.Black6

class AnimatedTipContent(
    private val tips: List<String>,
) : @Composable (AnimatedContentScope, Int) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        index: Int,
    ) {
        // Out-of-range indices give null, so nothing is drawn rather than throwing; with three
        // tips, index 3 emits no Text.
        val tip = tips.getOrNull(index)
        if (tip != null) {
            Text(
                text = tip,
                modifier = Modifier.padding(start = 16.dp),
                color = Black6,
                fontSize = 14.fpSp,
            )
        }
    }
}
