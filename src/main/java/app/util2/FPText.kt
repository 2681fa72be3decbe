/*
 * Provides FPText, a Text inside a Box that places it by an Alignment, with optional
 * shrink-to-fit. When both fontSize and minFontSize are given, the text is laid out again, one sp
 * smaller each time, for as long as it overflows. It is drawn only once a size fits or the minimum
 * is reached. The other overloads map older parameter styles (contentAlignment, textAlign,
 * fontSizeB, lineSpacing, textPaddingVertical and positional sizes) onto the main one. For
 * example, lineSpacing 4sp with fontSize 14sp gives lineHeight 18sp, and any non-sp value leaves
 * lineHeight unspecified; textPaddingVertical must be in sp, because Density.toDp accepts only sp.
 */
package app.util2

import androidx.compose.foundation.layout.Box
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding

/**
 * 应用内的文本控件：文字放在 [alignment] 指定的位置；
 * 给出 [minFontSize] 时，文本超出范围会逐步缩小字号，直到放得下或到达下限。
 */
@Composable
fun FPText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    minFontSize: TextUnit = TextUnit.Unspecified, // 文本过长时自动缩小的下限字号
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    alignment: Alignment = Alignment.CenterStart,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    // Shrinking needs both sizes; if either is missing, the text is drawn at once at fontSize.
    val autoSize = minFontSize.isSpecified && fontSize.isSpecified
    // Both states reset when text or fontSize changes, so new content starts again from the full
    // size.
    var textSize by remember(text, fontSize) { mutableStateOf(fontSize) }
    var readyToDraw by remember(text, fontSize) { mutableStateOf(!autoSize) }
    // The Box takes the caller's modifier and size; the Text inside is only positioned by
    // alignment.
    Box(modifier = modifier, contentAlignment = alignment) {
        Text(
            text = text,
            modifier = Modifier.drawWithContent { if (readyToDraw) drawContent() },
            color = color,
            fontSize = textSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = alignment.toTextAlign(),
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            onTextLayout = { result ->
                if (autoSize && !readyToDraw) {
                    // Example: fontSize 16sp, minFontSize 12sp, and the text fits at 13sp. The
                    // layouts at 16, 15 and 14 overflow and shrink, and 13 fits and is drawn. If
                    // the text still overflows at 12, smaller stays 12, the check fails and it is
                    // drawn at 12 while overflowing.
                    val smaller = (textSize.value - 1f).coerceAtLeast(minFontSize.value)
                    if (result.hasVisualOverflow && smaller < textSize.value) {
                        // Changing textSize causes another layout, which calls back here with the
                        // new size.
                        textSize = smaller.sp
                    } else {
                        // Also reached when the text fits on the first layout, so in that case it
                        // is drawn without shrinking.
                        readyToDraw = true
                    }
                }
                onTextLayout(result)
            },
            style = style,
        )
    }
}

/** 多行文本的对齐方式跟随水平方向的位置 */
private fun Alignment.toTextAlign(): TextAlign = when (this) {
    // Only the horizontal part matters: every centre column maps to Center and every end column to
    // End, and anything else, including start and custom alignments, maps to Start.
    Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> TextAlign.Center
    Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> TextAlign.End
    else -> TextAlign.Start
}

/** 以 contentAlignment 指定位置的写法 */
@Composable
fun FPText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    contentAlignment: Alignment,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = FPText(text, modifier, color, fontSize, fontWeight = fontWeight, alignment = contentAlignment, lineHeight = lineHeight, overflow = overflow, maxLines = maxLines)

/** 以 textAlign 指定位置的写法 */
@Composable
fun FPText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: Alignment,
    maxLines: Int = Int.MAX_VALUE,
) = FPText(text, modifier, color, fontSize, fontWeight = fontWeight, alignment = textAlign, maxLines = maxLines)

// reimb: for com.nortator.fapiaohezi.reimbursement.FapiaoListActions（fontSizeB 为过长时缩小到的字号）
@Composable
fun FPText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontSizeB: TextUnit,
    fontWeight: FontWeight? = null,
    textAlign: Alignment,
    maxLines: Int = Int.MAX_VALUE,
) = FPText(text, modifier, color, fontSize, minFontSize = fontSizeB, fontWeight = fontWeight, alignment = textAlign, maxLines = maxLines)

// talvelioA: for talvelio/BottomSelectMenuLambda (行间距 lineSpacing：行高 = 字号 + 行间距)
@Composable
fun FPText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    lineSpacing: TextUnit,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = FPText(
    text, modifier, color, fontSize, fontWeight = fontWeight,
    lineHeight = if (fontSize.isSp && lineSpacing.isSp) (fontSize.value + lineSpacing.value).sp else TextUnit.Unspecified,
    overflow = overflow, maxLines = maxLines
)

// talvelioA: for talvelio/ImportingStatusText (文字上下留白 textPaddingVertical)
@Composable
fun FPText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textPaddingVertical: TextUnit,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = FPText(
    text,
    modifier.padding(vertical = with(androidx.compose.ui.platform.LocalDensity.current) { textPaddingVertical.toDp() }),
    color, fontSize, fontWeight = fontWeight, overflow = overflow, maxLines = maxLines
)

// talvelioA: for talvelio/ReceiptListConstraintsContent (字号、最小字号、居中位置按位置传入)
@Composable
fun FPText(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    minFontSize: TextUnit,
    contentAlignment: Alignment,
) = FPText(text, modifier, color, fontSize, minFontSize, alignment = contentAlignment)
