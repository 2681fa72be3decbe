@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nortator.fapiaohezi.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.FPText
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import valbevik.clickable
import splitties.init.appCtx
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import theme.Rounded20dp
import ui.theme.Rounded2dp
import ui.theme.White

/** 会员页底部：开发票按钮、购买按钮与协议文字 */
@OptIn(InternalComposeApi::class)
class VIPContentComposable(
    val scope: ConstraintLayoutScope,
    val changed: Int,
    val onHelpersChanged: Function0<Unit>,
    val activity: VIPActivity,
    val selectedTab: MutableState<Int>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        renderContent(composer, i)
    }

    fun renderContent(composer: Composer, i: Int) {
        if (((i and 11) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd() // 跳过组
        } else {
            val helpersHashCode = scope.helpersHashCode
            scope.reset()
            val layoutScope = scope
            val dirty = changed shr 3 and 112 or 8
            val dirtyChecked =
                if ((dirty and 14) == 0) dirty or (if (composer.changed(layoutScope)) 4 else 2) else dirty
            if ((dirtyChecked and 91) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val (invoiceRef, buyRef, protocolRef) = layoutScope.createRefs()

                // ================= 左侧的开发票按钮 =================
                val invoiceModifier = with(layoutScope) {
                    Modifier.constrainAs(invoiceRef, InvoiceButtonConstraints)
                }
                val rowModifier = invoiceModifier
                    .height(40.dp)
                    .clickable(onClick = OpenInvoiceClickAction(activity, selectedTab))
                    .padding(start = 12.dp, end = 12.dp)
                val verticalAlignment = Alignment.CenterVertically
                composer.startReplaceableGroup(693286680)
                val measurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
                composer.startReplaceableGroup(-1323940314)
                val density = composer.consume(LocalDensity)
                val layoutDirection = composer.consume(LocalLayoutDirection)
                val viewConfiguration = composer.consume(LocalViewConfiguration)
                val factory = ComposeUiNode.Constructor
                val materializer = materializerOf(rowModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(density, ComposeUiNode.SetDensity)
                updater.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
                updater.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)
                composer.enableReusing()
                materializer(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-678309503)
                Box(
                    Modifier.size(13.dp).border(1.dp, Black2_5, Rounded2dp),
                    composer,
                    0
                )
                Text(
                    "开发票",
                    Modifier.padding(start = 3.dp),
                    Black2_5,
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
                    438,
                    0,
                    65520
                )
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                // ================= 购买按钮 =================
                composer.startReplaceableGroup(1157296644)
                val invoiceRefChanged = composer.changed(invoiceRef)
                var rememberedValue = composer.rememberedValue()
                if (invoiceRefChanged || rememberedValue == Composer.Empty) {
                    rememberedValue = BuyTextConstraints(invoiceRef)
                    composer.updateRememberedValue(rememberedValue)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val buyTextConstraints = rememberedValue as ConstrainScope.() -> Unit
                FPText(
                    "购买",
                    with(layoutScope) { Modifier.constrainAs(buyRef, buyTextConstraints) }
                        .size(222.dp, 40.dp)
                        .background(Black1, Rounded20dp)
                        .clickable(onClick = BuyClickAction(activity, selectedTab)),
                    White,
                    getFpSp(16, composer, 6),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    Alignment.Center,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    390,
                    6,
                    130032
                )

                // ================= 购买按钮下面的协议 =================
                val builder = AnnotatedString.Builder()
                builder.append("点击购买代表同意")
                val string2 = appCtx.resources.getString(R.string.user_protocol)
                builder.pushStringAnnotation("user_protocol", string2) // 添加协议注解
                val styleIndex = builder.pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
                try {
                    val string3 = appCtx.resources.getString(R.string.user_protocol)
                    builder.append(string3)
                } finally {
                    builder.pop(styleIndex) // 弹出协议文字的样式
                }
                builder.pop()
                val annotatedString = builder.toAnnotatedString()

                composer.startReplaceableGroup(1157296644)
                val buyRefChanged = composer.changed(buyRef)
                var rememberedValue2 = composer.rememberedValue()
                if (buyRefChanged || rememberedValue2 == Composer.Empty) {
                    rememberedValue2 = ProtocolTextConstraints(buyRef)
                    composer.updateRememberedValue(rememberedValue2)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val protocolTextConstraints = rememberedValue2 as ConstrainScope.() -> Unit
                val protocolModifier = with(layoutScope) {
                    Modifier.constrainAs(protocolRef, protocolTextConstraints)
                }
                val protocolTextStyle = TextStyle(
                    color = Black3,
                    fontSize = getFpSp(12, composer, 6)
                )
                ClickableText(
                    annotatedString,
                    protocolModifier,
                    protocolTextStyle,
                    false,
                    0,
                    0,
                    null,
                    UserProtocolClickAction(annotatedString, "user_protocol", activity),
                    composer,
                    0,
                    120
                )
            }
            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
