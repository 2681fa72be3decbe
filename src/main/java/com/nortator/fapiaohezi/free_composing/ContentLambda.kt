/*
 * Builds the free-composing title bar inside a ConstraintLayout scope that the caller supplies: a
 * close icon at the start, a clickable title row with a help icon, and a done action at the end.
 * Each element is placed by a constraint object from this package, and each click routes to the
 * activity: back dispatch, the OpenResourceLink handler and the export check. Every composition
 * resets the scope, rebuilds the references and compares the helpers hash before and after.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import app.util2.FPText
import components.RowSpacer
import components.fpSp
import ext.fpClickable
import theme.White

// Content of the title bar's ConstraintLayout: back icon, title with help icon, and the action text
internal class ContentLambda(
    private val constraintLayoutState: ConstraintLayoutScope,
    flags: Int,
    private val onChanged: () -> Unit,
    private val activity: FreeComposingActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Track changes of the helpers built by the content
        val changes = constraintLayoutState.helpersHashCode
        // Clearing the scope before createRefs makes each recomposition declare its references and
        // constraints from scratch.
        constraintLayoutState.reset()

        with(constraintLayoutState) {
            // The destructured references are, in order, for the close icon, the title row and the
            // action text.
            val (imageRef, titleRef, actionRef) = createRefs()
            Image(
                painter = painterResource(id = R.drawable.close),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(imageRef, ImageConstraints)
                    .fillMaxHeight()
                    .fpClickable(onClick = OnBackPressed(activity))
                    .padding(horizontal = 20.dp)
            )
            // The whole row, text plus help icon, is a single click target with one handler.
            Row(
                modifier = Modifier
                    .constrainAs(titleRef, TitleConstraints)
                    .fillMaxHeight()
                    .fpClickable(onClick = OpenResourceLink(activity))
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                FPText(
                    text = "\u81ea\u7531\u6392\u7248\u7f16\u8f91",
                    color = White,
                    fontSize = 18.fpSp,
                    fontWeight = FontWeight.Bold
                )
                RowSpacer(space = 4.dp)
                Image(
                    painter = painterResource(id = R.drawable.baseline_help_outline_24),
                    contentDescription = null
                )
            }

            // Tapping done runs the activity's export check rather than finishing the screen
            // directly.
            FPText(
                text = stringResource(id = R.string.done),
                modifier = Modifier
                    .constrainAs(actionRef, ActionConstraints)
                    .fillMaxHeight()
                    .fpClickable(onClick = OnPrimaryAction(activity))
                    .padding(start = 16.dp, end = 16.dp),
                color = White,
                fontSize = 17.fpSp,
                textAlign = Alignment.Center
            )
        }

        // Notify changes if the helpers of the constraint layout have changed
        if (constraintLayoutState.helpersHashCode != changes) {
            // This fires only when the hash read before reset differs from the one after building,
            // so an identical rebuild stays silent.
            onChanged()
        }
    }
}
