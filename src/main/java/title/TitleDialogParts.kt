/*
 * Wraps two shared dialog widgets under older parameter names by forwarding to
 * app.dialog.FPDialogBottom and app.util2.FPText.
 */
package title

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import app.dialog.FPDialogBottom
import app.util2.FPText

// 抬头确认弹窗的写法，转到通用组件

/** 弹窗底部两个按钮：右边确认，左边取消 */
@Composable
fun FPDialogBottom(
    rightText: String,
    rightColor: Color,
    leftText: String,
    leftColor: Color,
    rightClick: () -> Unit,
    leftClick: () -> Unit,
) {
    // The named arguments don't match this wrapper's parameters, so this resolves to the imported
    // app.dialog version; right becomes positive and left becomes secondary.
    FPDialogBottom(
        positiveBtn = rightText,
        positiveColor = rightColor,
        secondaryBtn = leftText,
        secondaryColor = leftColor,
        onPositiveClick = rightClick,
        onSecondaryClick = leftClick,
    )
}

/** 文字（居中排版时 textAlign 与 alignment 一致） */
@Composable
fun FPText(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    textAlign: TextAlign,
    fontWeight: FontWeight?,
    alignment: Alignment,
) {
    // Resolves to the imported FPText, since textAlign is not passed; a textAlign of Center
    // overrides alignment with Alignment.Center, while e.g. Start keeps the given alignment.
    FPText(text, modifier, color, fontSize, fontWeight = fontWeight, alignment = if (textAlign == TextAlign.Center) Alignment.Center else alignment)
}
