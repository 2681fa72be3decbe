/*
 * Two overloads draw the children of a reimbursement card inside a ConstraintLayout, so they must
 * be called from a ConstraintLayoutScope, where createRefs and constrainAs come from. Each builds
 * the same column: a decorative image, a control at the top end, the title, the amount with a
 * calendar image, a hint row, and a trailing image. Later elements are anchored to refs bound
 * earlier, so the title follows the control and the amount follows the title. The first overload
 * reads the list mode and selection from ReimbursementViewModel and can show a tag chip. The
 * second is a picker that updates MainViewModel.selectReimbursement, gated by toggleResult.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.dialog.fpToast
import app.util2.FPText
import app.util2.formattedComposeColor
import app.util2.getFpSp
import valbevik.toLongOrDefault
import valbevik.fpClickable
import valbevik.toDouble
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import ui.theme.Black7
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Orange1
import ui.theme.Rounded4dp

/**
 * 报销集列表项（报销中）的卡片内容：菜单或多选框、标题、金额、预检提示与标签。
 */
@Composable
fun ConstraintLayoutScope.ReimbursementItemContent(
    viewModel: ReimbursementViewModel,
    index: Int,
    bean: ReimbursementBean,
    precheckWarning: Pair<Boolean, String>,
    dropdownState: Pair<Boolean, String>,
    expanded: MutableState<Boolean>,
    onDropdownRequest: () -> Unit,
    context: Context
) {
    // Each of the nine refs is bound by at most one constrainAs below; tag is bound only when
    // bean.tag is non-null.
    val (ic_used, title, mount, ic_all, hint, calendar, ic_line, ic_tag, tag) = createRefs()
    Image(
        painterResource(2131230867),
        null,
        Modifier.constrainAs(ic_line, ItemEndOffsetConstraints)
    )
    // The list mode decides what occupies the ic_used slot; any mode other than NORMAL or
    // MULTI_SELECT draws nothing there.
    when (viewModel.listMode) {
        SelectMode.NORMAL -> {
            Box(Modifier.constrainAs(ic_used, ItemEndAlignConstraints)) {
                // remember { mutableStateOf(false) } for the dropdown menu
                val expanded1 = remember { mutableStateOf(false) }
                Image(
                    painterResource(2131231071),
                    null,
                    Modifier
                        .fpClickable(onClick = remember(expanded1) { ToggleCheckedAction(expanded1) })
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                    contentScale = ContentScale.Inside
                )
                // The menu is shown while expanded1.value is true. The content lambda hands its
                // receiver scope to the object built by ReimbursementDropdownContent through
                // invoke(this).
                DropdownMenu(
                    expanded = expanded1.value,
                    onDismissRequest = remember(expanded1) { ClearCheckedAction(expanded1) },
                    content = {
                        ReimbursementDropdownContent(
                        dropdownState,
                        viewModel,
                        bean,
                        expanded,
                        expanded1,
                        onDropdownRequest,
                        context
                    ).invoke(this) }
                )
            }
        }
        SelectMode.MULTI_SELECT -> {
            // Membership is matched by id rather than object equality, so a bean from another
            // fetch with the same id still shows as selected. The scan runs on every composition
            // of every item.
            val contains = viewModel.selectedReimbursements.any { it.id == bean.id }
            Box(Modifier.constrainAs(ic_used, ItemEndAlignedAltConstraints)) {
                Image(
                    painterResource(if (contains) 2131231284 else 2131231002),
                    null,
                    Modifier
                        .fpClickable(onClick = ToggleFavoriteAction(contains, viewModel, bean))
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                        .size(24.dp),
                    contentScale = ContentScale.Inside
                )
            }
        }
        else -> {
        }
    }
    // The first item gets a marker while it was created less than ten minutes ago
    val text = if (index == 0 && System.currentTimeMillis() - bean.created_at.toLongOrDefault() < 600000L) {
        "${bean.title ?: ""}（刚才创建）"
    } else {
        // The marker is decided at composition time. If 599999 ms have passed since created_at,
        // the first item still shows it; at 600000 ms it does not, but only once the item
        // recomposes.
        bean.title ?: ""
    }
    // The title is constrained against ic_used, and remember keyed on that ref keeps the
    // constraint block stable.
    Text(
        text,
        Modifier.constrainAs(title, remember(ic_used) { ItemBelowStartConstraints(ic_used) }),
        Black7,
        getFpSp(14)
    )
    // If the real amount evaluates to 0.0, the planned total is shown instead. For example,
    // total_real_amount "0.00" with total_amount "128.50" displays 128.50; a null chosen field
    // displays an empty string.
    val total_real_amount = if (bean.total_real_amount.toDouble() == 0.0) {
        bean.total_amount ?: ""
    } else {
        bean.total_real_amount ?: ""
    }
    // Only the number gets the 26sp span; "元" uses the Text's 14sp, and both are bold Orange1.
    val amountText = buildAnnotatedString {
        withStyle(SpanStyle(fontSize = getFpSp(26))) {
            append(total_real_amount)
        }
        append("元")
    }
    Text(
        amountText,
        Modifier.constrainAs(mount, remember(title) { ItemStartTopMarginConstraints(title) }),
        Orange1,
        getFpSp(14),
        fontWeight = FontWeight.Bold
    )
    Image(
        painterResource(2131231211),
        null,
        Modifier.constrainAs(calendar, remember(mount) { ItemHalfWidthConstraints(mount) })
    )
    // When the flag is set, a warning icon sits under the amount and the hint is centred on it.
    // Otherwise the hint hangs directly off the amount, so the second string is shown in both
    // cases.
    if (precheckWarning.first) {
        Image(
            painterResource(2131231192),
            null,
            Modifier.constrainAs(ic_all, remember(mount) { ItemStartTopConstraints(mount) })
        )
        val hintText = precheckWarning.second
        Text(
            hintText,
            Modifier.constrainAs(hint, remember(ic_all) { ItemStartCenterConstraints(ic_all) })
                .alpha(0.6f),
            Orange1,
            getFpSp(12)
        )
    } else {
        val hintText = precheckWarning.second
        Text(
            hintText,
            Modifier.constrainAs(hint, remember(mount) { ItemStartTopAltConstraints(mount) })
                .alpha(0.6f),
            Orange1,
            getFpSp(12)
        )
    }
    // The tag icon is always drawn, even when the bean has no tag to show beside it.
    Image(
        painterResource(2131231195),
        null,
        Modifier.constrainAs(ic_tag, ItemCenterParentConstraints)
    )
    val reimbursementTag = bean.tag
    if (reimbursementTag != null) {
        val name = reimbursementTag.name ?: ""
        val style = reimbursementTag.style
        // The elvis fallbacks below mean formattedComposeColor can yield null; a missing style or
        // colour then falls back to Blue4 for the background and Blue1 for the text.
        val backgroundColor = style?.backgroundColor.formattedComposeColor()
        val style1 = reimbursementTag.style
        val foregroundColor = style1?.foregroundColor.formattedComposeColor()
        FPText(
            name,
            Modifier.constrainAs(tag, remember(ic_tag) { ItemStartBelowTitleConstraints(ic_tag) })
                .background(backgroundColor ?: Blue4, Rounded4dp)
                .padding(horizontal = 5.dp, vertical = 2.dp),
            foregroundColor ?: Blue1,
            getFpSp(12)
        )
    }
}

/**
 * 选择报销集（把发票加入已有报销集）时的列表项内容：勾选框、标题、金额与提示。
 */
@Composable
fun ConstraintLayoutScope.ReimbursementItemContent(
    selected: Boolean,
    bean: ReimbursementBean,
    badge: Pair<Boolean, String>,
    toggleResult: Pair<Boolean, String>,
    model: MainViewModel,
) {
    // This uses the same layout scheme as the overload above, with eight refs and no tag chip.
    val (checkRef, titleRef, amountRef, statusIconRef, statusTextRef, amountIconRef, decorationRef, trailingRef) = createRefs()
    Image(
        painterResource(2131230867),
        null,
        Modifier.constrainAs(decorationRef, ItemEndOffsetConstraints)
    )
    // The unselected painter is the same resource as the unselected state in multi-select mode.
    val yData = if (selected) {
        painterResource(2131231001)
    } else {
        painterResource(2131231002)
    }
    // Tapping the check icon toggles the selection, or explains why it is not allowed
    val checkModifier = Modifier.constrainAs(checkRef, ItemEndAlignConstraints).fpClickable {
        // A false toggleResult blocks both selecting and deselecting. Deselecting passes null to
        // the view model instead of the bean.
        if (!toggleResult.first) {
            fpToast(toggleResult.second)
        } else if (selected) {
            model.selectReimbursement(null)
        } else {
            model.selectReimbursement(bean)
        }
    }
    // The clickable modifier comes before the padding, so the touch target spans the padding: 16 +
    // 16 + 16 gives 48dp square.
    Image(
        yData,
        null,
        checkModifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
            .size(16.dp),
        contentScale = ContentScale.Inside
    )
    val title: String = bean.title ?: ""
    Text(
        title,
        Modifier.constrainAs(titleRef, remember(checkRef) { ItemBelowStartConstraints(checkRef) }),
        Black7,
        getFpSp(14)
    )
    // The amount here is always total_amount, with no fallback from a real amount.
    val amountText = buildAnnotatedString {
        withStyle(SpanStyle(fontSize = getFpSp(26))) {
            append(bean.total_amount ?: "")
        }
        append("元")
    }
    Text(
        amountText,
        Modifier.constrainAs(amountRef, remember(titleRef) { ItemStartTopMarginConstraints(titleRef) }),
        Orange1,
        getFpSp(14),
        fontWeight = FontWeight.Bold
    )
    Image(
        painterResource(2131231211),
        null,
        Modifier.constrainAs(amountIconRef, remember(amountRef) { ItemHalfWidthConstraints(amountRef) })
    )
    // The badge works like precheckWarning above: the flag picks the anchor, and the text is shown
    // either way.
    if (badge.first) {
        Image(
            painterResource(2131231192),
            null,
            Modifier.constrainAs(statusIconRef, remember(amountRef) { ItemStartTopConstraints(amountRef) })
        )
        val value6: String = badge.second
        Text(
            value6,
            Modifier.constrainAs(statusTextRef, remember(statusIconRef) { ItemStartCenterConstraints(statusIconRef) })
                .alpha(0.6f),
            Orange1,
            getFpSp(12)
        )
    } else {
        val value8: String = badge.second
        Text(
            value8,
            Modifier.constrainAs(statusTextRef, remember(amountRef) { ItemStartTopAltConstraints(amountRef) })
                .alpha(0.6f),
            Orange1,
            getFpSp(12)
        )
    }
    // The trailing image is centred on the parent whatever the selection state.
    Image(
        painterResource(2131231195),
        null,
        Modifier.constrainAs(trailingRef, ItemCenterParentConstraints)
    )
}
