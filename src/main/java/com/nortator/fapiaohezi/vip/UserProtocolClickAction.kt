/*
 * Click handler for tagged agreement text. A click opens a fixed web page titled with the tagged
 * annotation's item at the clicked offset, then records a tracking event.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.ui.text.AnnotatedString
import app.tracking.trackEvent
import navigation.AppNavigator

/** 协议富文本点击 */
class UserProtocolClickAction(
    val annotatedString: AnnotatedString,
    val tag: String,
    val ctx: VIPActivity
) : Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        openUserAgreement(offset)
    }

    fun openUserAgreement(offset: Int) {
        // An offset outside every span with this tag returns here, so nothing opens and no event
        // is tracked. If spans overlap, only the first match is used.
        val it = annotatedString.getStringAnnotations(tag, offset, offset).firstOrNull() ?: return
        val url = "https://links.example/s/z71j1PPVO"
        val title = it.item
        AppNavigator.openCommonWebView(ctx, url, title)
        trackEvent("会员页面|用户协议")
    }
}
