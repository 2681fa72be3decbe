package app.inbox.ui

import androidx.compose.material.Text
import app.util2.fpSp
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import ui.theme.Black6

/**
 * 文案动画效果
 */
internal fun ImportLogAnimatedContent(
    texts: List<String>,
): @Composable AnimatedContentScope.(Int) -> Unit = lambda@{ index: Int ->
    Text(
        text = texts.getOrNull(index) ?: return@lambda,
        modifier = Modifier.padding(start = 16.dp),
        color = Black6,
        fontSize = 14.fpSp
    )
}
