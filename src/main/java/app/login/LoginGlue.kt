/*
 * Small adapters for the login screen. They open customer service, build a LinkOpener from any
 * CharSequence, give MessageDialog.Builder a confirm-listener name, and let FapiaoService calls
 * take read-only maps. If the text passed to LinkOpener is not already an AnnotatedString, it is
 * wrapped as plain text with no annotations.
 */
package app.login

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import app.dialog.MessageDialog
import app.network.FapiaoService

/**
 * 登录页“联系客服”：打开客服群小程序页
 */
fun openCustomerService() = JoinGroupAction.openJoinGroup()

/**
 * 协议文字的点击：按注解 tag 打开服务协议 / 隐私政策
 */
fun LinkOpener(
    text: CharSequence,
    serviceProtocolTag: String,
    privacyProtocolTag: String,
    context: Context
): LinkOpener = LinkOpener(annotatedText = text as? AnnotatedString ?: AnnotatedString(text.toString()), firstKey = serviceProtocolTag, secondKey = privacyProtocolTag, context = context)

/**
 * 确认（同意）按钮的点击：登录页把“同意”放在 negative 按钮上
 */
fun MessageDialog.Builder.setOnConfirmListener(listener: () -> Unit): MessageDialog.Builder = setOnNegativeClick(listener)

// 登录接口的表单参数（FapiaoService 以 MutableMap 接收）
suspend fun FapiaoService.loginAdminUser(map: Map<String, String>) = loginAdminUser(map.toMutableMap())

/**
 * Each wrapper copies the map with toMutableMap, so the caller's map is left untouched whatever
 * the service does to the copy.
 */
suspend fun FapiaoService.loginWithMobile(params: Map<String, String>) = loginWithMobile(params.toMutableMap())

suspend fun FapiaoService.refreshToken(params: Map<String, String>) = refreshToken(params.toMutableMap())
