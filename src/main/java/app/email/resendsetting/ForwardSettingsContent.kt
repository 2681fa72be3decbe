/*
 * Composable body for a ConstraintLayout row that resets the scope, creates references and lays
 * out two 16 fpSp labels, then calls onChanged only if the helpers changed. The bold Blue12 label
 * is placed by ForwardSourceLabelConstraints, and the Blue2 label by ParsedTitleLabelConstraints.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.email.resendsetting

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ui.theme.Blue12
import ui.theme.Blue2
import kotlin.jvm.internal.Lambda
import app.util2.fpSp

class ForwardSettingsContent(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onChanged: Function0<Unit>
) : Lambda<Unit>(2), @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read before reset so the value left after this pass has something to be compared with
        // below.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears state left by the previous pass before the references are created again.
        scope.reset()
        with(scope) {
            val (sourceLabel, middleRef, parsedLabel) = createRefs()
            Text(
                text = "\u81ea\u52a8\u8f6c\u53d1\u6e90",
                modifier = Modifier.constrainAs(sourceLabel, ForwardSourceLabelConstraints),
                color = Blue12,
                fontSize = 16.fpSp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "\u7968\u636e\u89e3\u6790",
                modifier = Modifier.constrainAs(parsedLabel, ParsedTitleLabelConstraints),
                color = Blue2,
                fontSize = 16.fpSp
            )
        }
        // Helpers changed during this pass, so the layout has to be measured again
        if (scope.helpersHashCode != previousHelpersHashCode) {
            // When the hash codes match, nothing is called, so a pass that leaves the helpers
            // unchanged causes no further work.
            onChanged()
        }
    }
}
