/*
 * Draws thin separator lines in Compose. The solid horizontal and vertical bars are a colored Box
 * stretched along one axis, and the dashed line is drawn on a Canvas. The later overloads only
 * rename parameters and forward to the full versions, so all sizing rules live in the three main
 * functions. Margins are applied as padding before the size modifiers, so they shorten the drawn
 * line rather than adding space beside it.
 */
package app.dialog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.Black5
import ui.theme.Divider1

@Composable
fun FPHorizontalDivider(modifier: Modifier = Modifier, color: Color = Divider1, height: Dp = 1.dp, startMargin: Dp = 0.dp, endMargin: Dp = 0.dp, padding: Dp = 0.dp) {
    // A nonzero padding wins over startMargin and endMargin: padding = 16.dp with startMargin =
    // 8.dp gives 16.dp on both sides, and the margins are ignored.
    val paddingModifier =
        if (padding.value != 0f) Modifier.padding(horizontal = padding) else Modifier.padding(
            start = startMargin,
            end = endMargin
        )
    // At density 2.75 a hairline becomes 1 / 2.75 ≈ 0.36.dp, which is one pixel; any other height
    // is used as given.
    Box(
        modifier
            .then(paddingModifier)
            .fillMaxWidth()
            // A hairline is drawn as exactly one physical pixel
            .height(if (height == Dp.Hairline) (1f / LocalDensity.current.density).dp else height)
            .background(color)
    )
}

@Composable
fun FPVerticalDivider(modifier: Modifier = Modifier, color: Color = Divider1, height: Dp = 1.dp, startMargin: Dp = 0.dp, endMargin: Dp = 0.dp, padding: Dp = 0.dp) {
    // Makes the same choice as the horizontal bar, but along the vertical axis; here height sets
    // the bar's width.
    val paddingModifier =
        if (padding.value != 0f) Modifier.padding(vertical = padding) else Modifier.padding(
            top = startMargin,
            bottom = endMargin
        )
    Box(
        modifier
            .then(paddingModifier)
            .fillMaxHeight()
            // A hairline is drawn as exactly one physical pixel
            .width(if (height == Dp.Hairline) (1f / LocalDensity.current.density).dp else height)
            .background(color)
    )
}

@Composable
fun FPDashDivider(modifier: Modifier = Modifier, color: Color = Black5, height: Dp = 1.dp, startMargin: Dp = 0.dp, endMargin: Dp = 0.dp, dashIntervals: FloatArray = floatArrayOf(10f, 10f)) {
    val paddingModifier = Modifier.padding(
        start = startMargin,
        end = endMargin
    )
    // Intervals are alternating on and off lengths in pixels, starting with a dash at phase 0, so
    // the default 10f, 10f draws 10 px dashes with 10 px gaps.
    val pathEffect = PathEffect.dashPathEffect(dashIntervals, 0f)
    Canvas(modifier.then(paddingModifier).fillMaxWidth().height(height)) {
        // The stroke is as wide as the canvas is tall and runs along its vertical center, so the
        // dashes exactly fill the given height.
        drawLine(
            color = color,
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = size.height,
            pathEffect = pathEffect
        )
    }
}

// talvelioA: for talvelio/AddConsumeItemMenuDialog, talvelio/TalveLioEditMenuDialog (以厚度指定的分割线)
@Composable
fun FPHorizontalDivider(thickness: Dp, modifier: Modifier = Modifier, color: Color = Divider1) =
    FPHorizontalDivider(modifier = modifier, color = color, height = thickness)

// talvelioA: for talvelio/FapiaoBasicInfoContent (两端留白 paddingStart/paddingEnd 的虚线)
@Composable
fun FPDashDivider(paddingStart: Dp, paddingEnd: Dp, modifier: Modifier = Modifier) =
    FPDashDivider(modifier = modifier, startMargin = paddingStart, endMargin = paddingEnd)

// talvelioA: for talvelio/BasicInfoCardContent (两端缩进 startIndent/endIndent 的虚线)
@Composable
fun FPDashDivider(startIndent: Dp, endIndent: Dp, color: Color = Black5) =
    FPDashDivider(color = color, startMargin = startIndent, endMargin = endIndent)
