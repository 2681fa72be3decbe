/*
 * Draws a border along the given shape's outline on top of the node's content, dashed when the gap
 * is positive and solid otherwise.
 */
package app.dialog

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * 虚线边框：[dashLength] 长的线段之间留 [gapLength] 的空隙（空隙为 0 时是实线）。
 */
fun Modifier.dashedBorder(width: Dp, color: Color, shape: Shape, dashLength: Dp, gapLength: Dp): Modifier =
    drawWithContent {
        // Content first, so the border is painted over it rather than hidden underneath.
        drawContent()
        val strokeWidth = width.toPx()
        // Built from the current size and layout direction, so corners follow the shape and resize
        // with the node.
        val outline = shape.createOutline(size, layoutDirection, this)
        val path = Path().apply { addOutline(outline) }
        val gap = gapLength.toPx()
        // The stroke centres on the path, so half its width lies outside the bounds; with width
        // 1.dp, dash 4.dp and gap 2.dp at density 2, the border is 2px thick with 8px dashes and
        // 4px gaps starting at phase 0.
        drawPath(
            path = path,
            color = color,
            style = Stroke(
                width = strokeWidth,
                pathEffect = if (gap > 0f) PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gap), 0f) else null,
            ),
        )
    }
