/*
 * Draws one reimbursement entry inside a ConstraintLayout scope, as a composable function object:
 * an action area, the title, the total amount, the date, a status icon and an optional colored
 * tag. The action area depends on the view model's detail mode. In normal mode, a more-options
 * icon opens a dropdown menu. In multi-select mode, a check icon toggles whether this bean is in
 * the model's selected items. The layout's helpers hash is read before reset and checked again
 * after all content is declared, and onLayoutChanged runs only when the two differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reimbursement.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.fpClickable
import ui.theme.Black2_5
import ui.theme.Black9
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Rounded4dp
import app.util2.FPText
import app.util2.formattedComposeColor
import app.util2.getFpSp

internal class ReimbursementCardContent(
    private val constraintLayout: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onLayoutChanged: () -> Unit,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean,
    private val dateInfo: Pair<*, *>,
    private val menuItems: Pair<Boolean, String>,
    private val expanded: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Read before reset, because reset and the constraints declared below can change this
        // value, which the final check compares against.
        val layoutVersion = constraintLayout.helpersHashCode
        // Clearing the scope first lets createRefs and the constraint blocks start fresh on each
        // composition instead of adding to the previous pass.
        constraintLayout.reset()
        with(constraintLayout) {
            // All six references are created every time, but tagRef only gets a composable when
            // the bean has a tag.
            val (actionRef, titleRef, amountRef, dateRef, statusRef, tagRef) = createRefs()
            when (model.detailMode) {
                SelectMode.NORMAL -> {
                    Box(
                        modifier = Modifier.constrainAs(actionRef, CenterConstraintBlock),
                        contentAlignment = Alignment.Center
                    ) {
                        // This menu-open flag belongs to this box alone and starts closed; it is
                        // separate from the expanded state passed in, and both are handed to the
                        // menu content.
                        val expandedState = remember { mutableStateOf(false) }
                        Image(
                            painter = painterResource(R.drawable.ic_more_vertical_gray),
                            contentDescription = null,
                            modifier = Modifier
                                .fpClickable(onClick = remember(expandedState) { ToggleStateAction(expandedState) })
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                            contentScale = ContentScale.Inside
                        )
                        DropdownMenu(
                            expanded = expandedState.value,
                            onDismissRequest = remember(expandedState) { ResetStateAction(expandedState) },
                            content = { DropdownMenuContent(menuItems, model, bean, expanded, expandedState, onDismiss, context).invoke(this) }
                        )
                    }
                }
                SelectMode.MULTI_SELECT -> {
                    // Selection is matched by id, so a different object with the same id still
                    // shows as checked.
                    val isSelected = model.selectedItems.any { it.id == bean.id }
                    Box(
                        modifier = Modifier.constrainAs(actionRef, ParentEdgeConstraints),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(
                                if (isSelected) R.drawable.ic_state_checked_regular else R.drawable.ic_state_checked_empty_regular
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .fpClickable(onClick = ToggleSelectionAction(isSelected, model, bean))
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                                .size(24.dp),
                            contentScale = ContentScale.Inside
                        )
                    }
                }
                else -> {
                }
            }
            // A null title shows as an empty string, and the title is positioned relative to the
            // action area's reference.
            Text(
                text = bean.title ?: "",
                modifier = Modifier.constrainAs(titleRef, remember(actionRef) { ConstrainBelowAnchor(actionRef) }),
                color = Black9,
                fontSize = getFpSp(14),
                fontWeight = FontWeight.Medium
            )
            // Only the amount gets the 26sp span, and the fixed suffix keeps the Text's 14sp. For
            // a total of "128.50", the number is drawn large and the suffix small; a null amount
            // leaves just the suffix.
            val amountText = buildAnnotatedString {
                withStyle(SpanStyle(fontSize = getFpSp(26))) {
                    append(bean.total_amount ?: "")
                }
                append("元（合计）")
            }
            Text(
                text = amountText,
                modifier = Modifier.constrainAs(amountRef, remember(titleRef) { ConstrainEndOfAnchor(titleRef) }),
                color = Black2_5,
                fontSize = getFpSp(14),
                fontWeight = FontWeight.Bold
            )
            // The second element of dateInfo must be a non-null String, or this cast throws.
            Text(
                text = dateInfo.second as String,
                modifier = Modifier
                    .constrainAs(dateRef, remember(amountRef) { ConstrainCenterAnchor(amountRef) })
                    .alpha(0.6f),
                color = Black2_5,
                fontSize = getFpSp(12)
            )
            // The same status drawable is shown for every bean, whatever its data.
            Image(
                painter = painterResource(R.drawable.ic_status_uncontrolled),
                contentDescription = null,
                modifier = Modifier.constrainAs(statusRef, ConstrainBelowParent)
            )
            val tag = bean.tag
            // Without a tag, nothing is placed at tagRef. A missing style, a missing color, or a
            // color that formattedComposeColor returns as null falls back to Blue4 for the
            // background and Blue1 for the text.
            if (tag != null) {
                val name = tag.name ?: ""
                FPText(
                    name,
                    Modifier
                        .constrainAs(tagRef, remember(statusRef) { ConstrainToAnchorBlock(statusRef) })
                        .background(formattedComposeColor(tag.style?.backgroundColor) ?: Blue4, Rounded4dp)
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                    formattedComposeColor(tag.style?.foregroundColor) ?: Blue1,
                    getFpSp(12)
                )
            }
        }
        // The content declared other helpers than before, so the layout has to be rebuilt
        if (constraintLayout.helpersHashCode != layoutVersion) {
            // The caller decides what a changed helper set requires; this class only signals it.
            onLayoutChanged()
        }
    }
}
