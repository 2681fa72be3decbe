/*
 * Fills a ConstraintLayoutScope with an icon, a bold title, a styled instruction text and a
 * bordered, clickable row holding a label and a second image. Each invocation resets the scope,
 * creates four fresh references and binds each child to a constraint object, two of which are
 * remembered against the icon reference. Tapping the row runs an OpenTutorialAction built from the
 * fragment. The scope's helpersHashCode is captured before the reset and compared after all
 * children are placed, and onChanged runs only when the two values differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.email.resendsetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import valbevik.fpClickable
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue12
import ui.theme.Rounded16dp
import kotlin.jvm.internal.Lambda
import app.util2.RowSpacer
import app.util2.fpSp

class JoinGroupContent(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onChanged: Function0<Unit>,
    private val fragment: AutoResendSettingFragment
) : Lambda<Unit>(2), @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Must be read before reset, because the comparison after layout needs the value from the
        // previous pass.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears the references and helpers of the previous pass, so createRefs below starts fresh
        // instead of adding to old ones.
        scope.reset()
        with(scope) {
            // Destructuring takes four references in order; adding a child means adding one more
            // name here.
            val (icon, title, instruction, addButton) = createRefs()
            Image(
                painter = painterResource(2131231000),
                contentDescription = null,
                modifier = Modifier.constrainAs(icon, ImageConstraints)
            )
            val titleText = stringResource(2131820650)
            // Keyed on icon, so the same InstructionTextConstraints instance is reused across
            // recompositions until the icon reference changes.
            val titleConstraints = remember(icon) { InstructionTextConstraints(icon) }
            Text(
                text = titleText,
                modifier = Modifier.constrainAs(title, titleConstraints),
                color = Blue12,
                fontSize = 16.fpSp,
                fontWeight = FontWeight.Bold
            )
            // Five segments alternate plain, bold, plain, bold, plain; the plain runs end in
            // newlines, which split the text into lines.
            val instructionText = buildAnnotatedString {
                append("\u652f\u6301QQ/163\u7b49\u5e38\u89c1\u90ae\u7bb1\uff0c\u901a\u5e38\u9700\u8981\u6253\u5f00\u90ae\u7bb1\u7535\u8111\u7aef\uff0c\u5728\u3010\u8bbe\u7f6e\u3011/\u3010\u90ae\u4ef6\u89c4\u5219\u3011\u8fdb\u884c\u81ea\u52a8\u8f6c\u53d1\u8bbe\u7f6e\n")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("\u6761\u4ef6\uff1a")
                }
                append("\u4e3b\u9898\u542b\u6709 \u201c\u53d1\u7968\u201d\u7684\u90ae\u4ef6\n")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("\u52a8\u4f5c\uff1a")
                }
                append("\u8f6c\u53d1\u5230\u60a8\u7684 inbox.example\u90ae\u7bb1")
            }
            // Remembered against the icon reference in the same way as the title constraints.
            val instructionConstraints = remember(icon) { DividerConstraints(icon) }
            Text(
                text = instructionText,
                modifier = Modifier.constrainAs(instruction, instructionConstraints)
                    .padding(start = 22.dp, end = 22.dp),
                color = Black3,
                fontSize = 12.fpSp
            )
            Row(
                modifier = Modifier.constrainAs(addButton, TitleConstraints)
                    .size(82.dp, 32.dp)
                    .border(1.dp, Blue1, Rounded16dp)
                    .fpClickable(onClick = OpenTutorialAction(fragment)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "\u53bb\u6dfb\u52a0",
                    modifier = Modifier,
                    color = Blue1,
                    fontSize = 14.fpSp
                )
                // Puts a fixed 2 dp gap between the label and the trailing image, both centred by
                // the row arrangement.
                RowSpacer(2.dp)
                Image(
                    painter = painterResource(2131231202),
                    contentDescription = null,
                    modifier = Modifier
                )
            }
        }
        // Helpers changed during this pass, so the layout has to be measured again
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onChanged()
        }
    }
}
