package reimbursement.ui

import a1.DropdownMenu
import a1.Text
import android.content.Context
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import c1.Applier
import c1.Composer
import c1.MutableState
import c1.SkippableUpdater
import c1.Updater
import c1.invalidApplier
import c1.mutableStateOf
import app.util2.FPText
import app.util2.formattedComposeColor
import app.util2.getFpSp
import com.nortator.fapiaohezi.app.util2.parseLongSaftely
import com.nortator.fapiaohezi.valbevik.customClickable
import com.nortator.fapiaohezi.valbevik.toDoubleSafely
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import ui.theme.Black7
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Orange1
import ui.theme.Rounded4dp
import d3.dp
import i3.ConstrainScope
import i3.ConstraintLayoutScope
import j2.ContentScale
import j2.materializerOf
import l1.composableLambda
import l2.ComposeUiNode
import o2.painterResource
import p0.Image
import p0.background
import q1.Alignment
import q1.Modifier
import r2.SpanStyle
import r2.buildAnnotatedString
import r2.withStyle
import s0.padding
import s0.rememberBoxMeasurePolicy
import s0.size
import s1.alpha
import w2.FontWeight

class ReimbursementItemContent(
    val constraintState: ConstraintLayoutScope,
    val parentChanged: Int,
    val onLayoutChanged: () -> Unit,
    val viewModel: ReimbursementViewModel,
    val index: Int,
    val bean: ReimbursementBean,
    val precheckWarning: Pair<Boolean, String>,
    val dropdownState: Pair<Boolean, String>,
    val expanded: MutableState<Boolean>,
    val onDropdownRequest: () -> Unit,
    val context: Context
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val prevLayoutVersion = constraintState.helpersHashCode
            constraintState.reset()
            // Skip the content when the layout scope itself is unchanged
            val scopeChanged = ((parentChanged shr 3) and 0x70) or 8
            val dirty = if ((scopeChanged and 0xe) == 0) {
                scopeChanged or (if (composer.changed(constraintState)) 4 else 2)
            } else {
                scopeChanged
            }
            if ((dirty and 0x5b) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val (ic_used, title, mount, ic_all, hint, calendar, ic_line, ic_tag, tag) = constraintState.createRefs()
                Image(
                    painterResource(2131230867, composer, 0),
                    null,
                    constraintState.constrainAs(
                        Modifier,
                        ic_line,
                        ItemEndOffsetConstraints
                    ),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120
                )
                when (viewModel.listMode) {
                    SelectMode.NORMAL -> {
                        composer.startReplaceableGroup(1845955824)
                        val builder = constraintState.constrainAs(
                            Modifier,
                            ic_used,
                            ItemEndAlignConstraints
                        )
                        composer.startReplaceableGroup(733328855)
                        val measurePolicy = rememberBoxMeasurePolicy(
                            Alignment.Companion.o(),
                            false,
                            composer,
                            0
                        )
                        composer.startReplaceableGroup(-1323940314)
                        val density = composer.consume(LocalDensity)
                        val layoutDirection = composer.consume(LocalLayoutDirection)
                        val viewConfiguration = composer.consume(LocalViewConfiguration)
                        val aConstructor = ComposeUiNode.Constructor
                        val modifierMaterializerOf = materializerOf(builder)
                        if (composer.applier !is Applier<*>) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(aConstructor)
                        } else {
                            composer.useNode()
                        }
                        composer.disableReusing()
                        val aFpSet = Updater<ComposeUiNode>(composer)
                        aFpSet.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        aFpSet.set(density, ComposeUiNode.SetDensity)
                        aFpSet.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
                        aFpSet.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)
                        composer.enableReusing()
                        modifierMaterializerOf(SkippableUpdater(composer), composer, 0)
                        composer.startReplaceableGroup(2058660585)
                        composer.startReplaceableGroup(-2137368960)
                        // remember { mutableStateOf(false) } for the dropdown menu
                        composer.startReplaceableGroup(-492369756)
                        var rememberedMenuState = composer.rememberedValue()
                        if (rememberedMenuState === Composer.Empty) {
                            rememberedMenuState = mutableStateOf(false)
                            composer.updateRememberedValue(rememberedMenuState)
                        }
                        composer.endReplaceableGroup()
                        @Suppress("UNCHECKED_CAST")
                        val expanded1 = rememberedMenuState as MutableState<Boolean>
                        val arrowPainter = painterResource(2131231071, composer, 0)
                        composer.startReplaceableGroup(1157296644)
                        val toggleKeyChanged = composer.changed(expanded1)
                        var toggleAction = composer.rememberedValue()
                        if (toggleKeyChanged || toggleAction === Composer.Empty) {
                            toggleAction = ToggleCheckedAction(expanded1)
                            composer.updateRememberedValue(toggleAction)
                        }
                        composer.endReplaceableGroup()
                        @Suppress("UNCHECKED_CAST")
                        val clickModifier = Modifier.customClickable(onClick = toggleAction as () -> Unit)
                        Image(
                            arrowPainter,
                            null,
                            clickModifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                            null,
                            ContentScale.Companion.f(),
                            0.0f,
                            null,
                            composer,
                            24632,
                            104
                        )
                        val menuVisible = expanded1.value
                        composer.startReplaceableGroup(1157296644)
                        val dismissKeyChanged = composer.changed(expanded1)
                        var dismissAction = composer.rememberedValue()
                        if (dismissKeyChanged || dismissAction === Composer.Empty) {
                            dismissAction = ClearCheckedAction(expanded1)
                            composer.updateRememberedValue(dismissAction)
                        }
                        composer.endReplaceableGroup()
                        @Suppress("UNCHECKED_CAST")
                        DropdownMenu(
                            menuVisible,
                            dismissAction as () -> Unit,
                            null,
                            0L,
                            null,
                            composableLambda(
                                composer,
                                1801181580,
                                true,
                                ReimbursementDropdownContent(
                                    dropdownState,
                                    viewModel,
                                    bean,
                                    expanded,
                                    expanded1,
                                    onDropdownRequest,
                                    context
                                )
                            ),
                            composer,
                            196608,
                            28
                        )
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    }
                    SelectMode.MULTI_SELECT -> {
                        composer.startReplaceableGroup(1845960655)
                        val contains = viewModel.selectedReimbursements.any { it.id == bean.id }
                        val builder1 = constraintState.constrainAs(
                            Modifier,
                            ic_used,
                            ItemEndAlignedAltConstraints
                        )
                        composer.startReplaceableGroup(733328855)
                        val measurePolicy = rememberBoxMeasurePolicy(
                            Alignment.Companion.o(),
                            false,
                            composer,
                            0
                        )
                        composer.startReplaceableGroup(-1323940314)
                        val density = composer.consume(LocalDensity)
                        val layoutDirection = composer.consume(LocalLayoutDirection)
                        val viewConfiguration = composer.consume(LocalViewConfiguration)
                        val aConstructor = ComposeUiNode.Constructor
                        val modifierMaterializerOf = materializerOf(builder1)
                        if (composer.applier !is Applier<*>) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(aConstructor)
                        } else {
                            composer.useNode()
                        }
                        composer.disableReusing()
                        val aFpSet = Updater<ComposeUiNode>(composer)
                        aFpSet.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        aFpSet.set(density, ComposeUiNode.SetDensity)
                        aFpSet.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
                        aFpSet.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)
                        composer.enableReusing()
                        modifierMaterializerOf(SkippableUpdater(composer), composer, 0)
                        composer.startReplaceableGroup(2058660585)
                        composer.startReplaceableGroup(-2137368960)
                        val checkPainter = painterResource(if (contains) 2131231284 else 2131231002, composer, 0)
                        val clickModifier = Modifier.customClickable(
                            onClick = ToggleFavoriteAction(contains, viewModel, bean)
                        )
                        Image(
                            checkPainter,
                            null,
                            clickModifier
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                                .size(24.dp),
                            null,
                            ContentScale.Companion.f(),
                            0.0f,
                            null,
                            composer,
                            24632,
                            104
                        )
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    }
                    else -> {
                        composer.startReplaceableGroup(1845961904)
                        composer.endReplaceableGroup()
                    }
                }
                // The first item gets a marker while it was created less than ten minutes ago
                val text = if (index == 0 && System.currentTimeMillis() - bean.created_at.parseLongSaftely() < 600000L) {
                    "${bean.title ?: ""}（刚才创建）"
                } else {
                    bean.title ?: ""
                }
                composer.startReplaceableGroup(1157296644)
                val titleKeyChanged = composer.changed(ic_used)
                var titleConstraints = composer.rememberedValue()
                if (titleKeyChanged || titleConstraints === Composer.Empty) {
                    titleConstraints = ItemBelowStartConstraints(ic_used)
                    composer.updateRememberedValue(titleConstraints)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val builder2 = constraintState.constrainAs(
                    Modifier,
                    title,
                    titleConstraints as (ConstrainScope) -> Unit
                )
                Text(
                    text,
                    builder2,
                    Black7,
                    getFpSp(14, composer, 6),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    65520
                )
                val total_real_amount = if (bean.total_real_amount.toDoubleSafely() == 0.0) {
                    bean.total_amount ?: ""
                } else {
                    bean.total_real_amount ?: ""
                }
                composer.startReplaceableGroup(1845962839)
                val amountText = buildAnnotatedString {
                    withStyle(SpanStyle(fontSize = getFpSp(26, composer, 6))) {
                        append(total_real_amount)
                    }
                    append("元")
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(1157296644)
                val amountKeyChanged = composer.changed(title)
                var amountConstraints = composer.rememberedValue()
                if (amountKeyChanged || amountConstraints === Composer.Empty) {
                    amountConstraints = ItemStartTopMarginConstraints(title)
                    composer.updateRememberedValue(amountConstraints)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val builder3 = constraintState.constrainAs(
                    Modifier,
                    mount,
                    amountConstraints as (ConstrainScope) -> Unit
                )
                Text(
                    amountText,
                    builder3,
                    Orange1,
                    getFpSp(14, composer, 6),
                    null,
                    FontWeight.Companion.a(),
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    null,
                    composer,
                    196992,
                    0,
                    131024
                )
                val calendarPainter = painterResource(2131231211, composer, 0)
                composer.startReplaceableGroup(1157296644)
                val calendarKeyChanged = composer.changed(mount)
                var calendarConstraints = composer.rememberedValue()
                if (calendarKeyChanged || calendarConstraints === Composer.Empty) {
                    calendarConstraints = ItemHalfWidthConstraints(mount)
                    composer.updateRememberedValue(calendarConstraints)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                Image(
                    calendarPainter,
                    null,
                    constraintState.constrainAs(Modifier, calendar, calendarConstraints as (ConstrainScope) -> Unit),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120
                )
                if (precheckWarning.first) {
                    composer.startReplaceableGroup(1845963634)
                    val warningPainter = painterResource(2131231192, composer, 0)
                    composer.startReplaceableGroup(1157296644)
                    val iconKeyChanged = composer.changed(mount)
                    var iconConstraints = composer.rememberedValue()
                    if (iconKeyChanged || iconConstraints === Composer.Empty) {
                        iconConstraints = ItemStartTopConstraints(mount)
                        composer.updateRememberedValue(iconConstraints)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    Image(
                        warningPainter,
                        null,
                        constraintState.constrainAs(Modifier, ic_all, iconConstraints as (ConstrainScope) -> Unit),
                        null,
                        null,
                        0.0f,
                        null,
                        composer,
                        56,
                        120
                    )
                    val hintText = precheckWarning.second
                    composer.startReplaceableGroup(1157296644)
                    val hintKeyChanged = composer.changed(ic_all)
                    var hintConstraints = composer.rememberedValue()
                    if (hintKeyChanged || hintConstraints === Composer.Empty) {
                        hintConstraints = ItemStartCenterConstraints(ic_all)
                        composer.updateRememberedValue(hintConstraints)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    Text(
                        hintText,
                        constraintState.constrainAs(Modifier, hint, hintConstraints as (ConstrainScope) -> Unit)
                            .alpha(0.6f),
                        Orange1,
                        getFpSp(12, composer, 6),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        384,
                        0,
                        65520
                    )
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(1845964333)
                    val hintText = precheckWarning.second
                    composer.startReplaceableGroup(1157296644)
                    val hintKeyChanged = composer.changed(mount)
                    var hintConstraints = composer.rememberedValue()
                    if (hintKeyChanged || hintConstraints === Composer.Empty) {
                        hintConstraints = ItemStartTopAltConstraints(mount)
                        composer.updateRememberedValue(hintConstraints)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    Text(
                        hintText,
                        constraintState.constrainAs(Modifier, hint, hintConstraints as (ConstrainScope) -> Unit)
                            .alpha(0.6f),
                        Orange1,
                        getFpSp(12, composer, 6),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        384,
                        0,
                        65520
                    )
                    composer.endReplaceableGroup()
                }
                Image(
                    painterResource(2131231195, composer, 0),
                    null,
                    constraintState.constrainAs(Modifier, ic_tag, ItemCenterParentConstraints),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120
                )
                val reimbursementTag = bean.tag
                if (reimbursementTag != null) {
                    val name = reimbursementTag.name ?: ""
                    composer.startReplaceableGroup(1157296644)
                    val tagKeyChanged = composer.changed(ic_tag)
                    var tagConstraints = composer.rememberedValue()
                    if (tagKeyChanged || tagConstraints === Composer.Empty) {
                        tagConstraints = ItemStartBelowTitleConstraints(ic_tag)
                        composer.updateRememberedValue(tagConstraints)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    val builder6 = constraintState.constrainAs(
                        Modifier,
                        tag,
                        tagConstraints as (ConstrainScope) -> Unit
                    )
                    val style = reimbursementTag.style
                    val backgroundColor = formattedComposeColor(style?.backgroundColor)
                    val builder7 = builder6
                        .background(backgroundColor ?: Blue4, Rounded4dp)
                        .padding(horizontal = 5.dp, vertical = 2.dp)
                    val style1 = reimbursementTag.style
                    val foregroundColor = formattedComposeColor(style1?.foregroundColor)
                    FPText(
                        name,
                        builder7,
                        foregroundColor ?: Blue1,
                        getFpSp(12, composer, 6),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131056
                    )
                }
            }
            if (constraintState.helpersHashCode != prevLayoutVersion) {
                onLayoutChanged()
            }
        }
    }
}
