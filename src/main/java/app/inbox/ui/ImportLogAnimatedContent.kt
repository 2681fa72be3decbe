package app.inbox.ui

import a1.Text
import app.util2.fpSp
import c1.Composable
import d3.dp
import n0.AnimatedContentScope
import q1.Modifier
import s0.padding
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
