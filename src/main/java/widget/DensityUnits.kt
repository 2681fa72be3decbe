/*
 * Converts an Int pixel count to Dp through getPx2Dp. It can be read only inside composition.
 */
package widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.util2.getPx2Dp

/** 像素值换算为 dp */
val Int.px2Dp: Dp
    @Composable get() = getPx2Dp(this)
