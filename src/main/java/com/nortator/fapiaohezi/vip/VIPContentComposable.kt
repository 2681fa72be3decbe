/*
 * Draws the bottom of the member page inside a constraint layout: a clickable invoice row, a buy
 * button and a terms line with a tappable protocol link. Each tap target gets a fresh click action
 * bound to the activity and the shared selected-tab state, so the actions read the tab when
 * tapped, not when drawn. The constraints for the buy button and the terms line each receive the
 * reference of the element created before them.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.FPText
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import splitties.init.appCtx
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Rounded20dp
import ui.theme.Rounded2dp
import ui.theme.White

/** 会员页底部：开发票按钮、购买按钮与协议文字 */
class VIPContentComposable(
    val scope: ConstraintLayoutScope,
    val activity: VIPActivity,
    val selectedTab: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderContent()
    }

    @Composable
    fun renderContent() {
                val layoutScope = scope
                val (invoiceRef, buyRef, protocolRef) = layoutScope.createRefs()

                // ================= 左侧的开发票按钮 =================
                val invoiceModifier = with(layoutScope) {
                    Modifier.constrainAs(invoiceRef, InvoiceButtonConstraints)
                }
                // fpClickable comes before padding, so the 12dp side padding is part of the
                // tappable area.
                val rowModifier = invoiceModifier
                    .height(40.dp)
                    .fpClickable(onClick = OpenInvoiceClickAction(activity, selectedTab))
                    .padding(start = 12.dp, end = 12.dp)
                val verticalAlignment = Alignment.CenterVertically
                Row(rowModifier, verticalAlignment = verticalAlignment) {
                // A plain bordered square; it holds no checked state and is drawn the same on
                // every composition.
                Box(
                    Modifier.size(13.dp).border(1.dp, Black2_5, Rounded2dp)
                )
                Text(
                    "开发票",
                    Modifier.padding(start = 3.dp),
                    Black2_5,
                    getFpSp(14)
                )
                }

                // ================= 购买按钮 =================
                val buyTextConstraints = remember(invoiceRef) { BuyTextConstraints(invoiceRef) }
                // The 222 by 40 dp size is set before fpClickable, so the whole button is the
                // click target.
                FPText(
                    "购买",
                    with(layoutScope) { Modifier.constrainAs(buyRef, buyTextConstraints) }
                        .size(222.dp, 40.dp)
                        .background(Black1, Rounded20dp)
                        .fpClickable(onClick = BuyClickAction(activity, selectedTab)),
                    White,
                    getFpSp(16),
                    alignment = Alignment.Center
                )

                // ================= 购买按钮下面的协议 =================
                val builder = AnnotatedString.Builder()
                builder.append("点击购买代表同意")
                val string2 = appCtx.resources.getString(R.string.user_protocol)
                // The annotation is pushed before the style and covers only the protocol name, so
                // taps on the leading text fall outside the tagged range.
                builder.pushStringAnnotation("user_protocol", string2) // 添加协议注解
                val styleIndex = builder.pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
                // try/finally pops the underline even if the string lookup throws, keeping the
                // builder's style stack balanced.
                try {
                    val string3 = appCtx.resources.getString(R.string.user_protocol)
                    builder.append(string3)
                } finally {
                    builder.pop(styleIndex) // 弹出协议文字的样式
                }
                // This pop closes the annotation left open after pop(styleIndex), which removes
                // only the style and anything pushed after it.
                builder.pop()
                val annotatedString = builder.toAnnotatedString()

                val protocolTextConstraints = remember(buyRef) { ProtocolTextConstraints(buyRef) }
                val protocolModifier = with(layoutScope) {
                    Modifier.constrainAs(protocolRef, protocolTextConstraints)
                }
                val protocolTextStyle = TextStyle(
                    color = Black3,
                    fontSize = getFpSp(12)
                )
                // UserProtocolClickAction gets the same string and tag, so the tag here must match
                // the one pushed above.
                ClickableText(
                    annotatedString,
                    protocolModifier,
                    protocolTextStyle,
                    onClick = UserProtocolClickAction(annotatedString, "user_protocol", activity)
                )
    }
}
