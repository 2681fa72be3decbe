/*
 * Two composable lambdas draw Spacers of the same 40 by 4 dp size, one transparent and one orange,
 * so either can fill the same slot without shifting the layout.
 */
package app.fapiao.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.Orange1
import ui.theme.Rounded2_5dp

/**
 * SearchActivity Composable lambdas
 *
 * 包含搜索页面相关的可组合项
 */
val spacerLambda: @Composable (Int) -> Unit = {
    Spacer(
        modifier = Modifier.size(width = 40.dp, height = 4.dp).background(color = Color.Transparent)
    )
}

/**
 * Passing the shape to background paints orange only inside Rounded2_5dp's outline, giving the bar
 * rounded corners.
 */
val orangeSpacerLambda: @Composable (Int) -> Unit = {
    Spacer(
        modifier = Modifier.size(width = 40.dp, height = 4.dp).background(
            color = Orange1,
            shape = Rounded2_5dp
        )
    )
}
