/*
 * Lays out the guide's step images and their labels inside a ConstraintLayoutScope supplied by the
 * caller, acting as the composable lambda that fills that layout. Each invoke resets the scope,
 * creates six fresh refs and pins each image or text against earlier refs. The closeRef image
 * anchors the first step, and the first step anchors everything else. The top image is the only
 * clickable element, and it forwards taps to onDismiss.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.getFpSp
import valbevik.fpClickable
import ui.theme.Blue11

/**
 * 支付宝引导步骤内容。
 *
 * @param onHelpersChanged 布局辅助项变化后调用
 * @param onDismiss 点击顶部图片时调用
 */
class AlipayGuideStepsContent(

    private val scope: ConstraintLayoutScope,
    changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val onDismiss: () -> Unit

) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // reset clears state left by the previous composition pass before the refs are created
        // again, so recomposition does not keep stale refs or constraints.
        scope.reset()
        with(scope) {
            // Every element below is positioned against firstStepRef, directly or through closeRef
            // and secondLabelRef, so changing the first step's constraints moves the whole group.
            val (secondStepRef, firstStepRef, connectorRef, secondLabelRef, firstLabelRef, closeRef) = createRefs()

            // The images pass a null contentDescription, so accessibility services skip them. The
            // tap handler wraps onDismiss in DismissCallback rather than calling it inline.
            Image(
                painterResource(2131231128),
                null,
                Modifier
                    .constrainAs(closeRef, ConstrainTopStart)
                    .fpClickable(onClick = DismissCallback(onDismiss))
            )
            Image(
                painterResource(2131231062),
                null,
                Modifier.constrainAs(firstStepRef, ConstrainBelowRef(closeRef))
            )
            Image(
                painterResource(2131231061),
                null,
                Modifier.constrainAs(secondStepRef, ConstrainBelowEndMargin(firstStepRef))
            )
            // The connector image is constrained against both step images, so it follows both of
            // them when either one moves.
            Image(
                painterResource(2131231060),
                null,
                Modifier.constrainAs(connectorRef, ConstrainCenteredRow(firstStepRef, secondStepRef))
            )
            Text(
                text = stringResource(2131820794),
                color = Blue11,
                fontSize = getFpSp(12),
                fontWeight = FontWeight.Medium,
                modifier = Modifier.constrainAs(secondLabelRef, ConstrainEndOfRef(secondStepRef, firstStepRef))
            )
            // This label is positioned against both the first step and the second label, so moving
            // the second label also shifts this one.
            Text(
                text = stringResource(2131820795),
                color = Blue11,
                fontSize = getFpSp(12),
                fontWeight = FontWeight.Medium,
                modifier = Modifier.constrainAs(firstLabelRef, ConstrainStartOfRef(firstStepRef, secondLabelRef))
            )
        }
    }
}
