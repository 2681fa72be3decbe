/*
 * Route strings are declared as constants here, and this object checks whether a given route is
 * allowed. isValid turns a URI that starts with "fapiaohezi" into host+path and then asks
 * isRouterMapContain. That check rejects anything on the blacklist and otherwise compares the
 * route with the value of each declared field through reflection. addBlackListRouters normalizes
 * entries the same way, so both sides are compared in the same form.
 */
package com.nortator.fapiaohezi.inittask.router

import android.net.Uri
import androidx.annotation.Keep
import java.lang.reflect.Field

/**
 * 所有路由scheme
 */
@Keep
object RouterMap {

    /**
     * 首页
     */
    const val MAIN = "fp/main"
    const val SCANNER = "fp/scanner"
    const val LOGIN = "fp/login"
    const val FAPIAO_DETAIL = "fp/fapiao/detail"
    const val PDF_COLLECTION = "fp/pdf_collection"
    const val REIMBURSEMENT_DETAIL = "fp/reimbursement/detail"
    const val FREE_COMPOSING = "fp/free_composing"

    //h5
    const val COMMON_WEB = "fp/webview"

    //账号绑定邮箱设置页面
    const val EMAIL_SETTING = "fp/email/setting"

    //客户端间导入，历史导入日志列表页面
    const val IMPORT_LOG_LIST = "fp/import/log/list"

    //客户端间导入，历史导入日志详情页面
    const val IMPORT_LOG_DETAIL = "fp/import/log/detail"

    // 二维码扫描
    const val QRCODE_SCANNER = "fp/qrcode_scanner"

    /**
     * blacklist router map
     */
    private val blackListRouters = mutableSetOf<String>()

    private fun isRouterMapContain(targetRouter: String?): Boolean {
        if (targetRouter.isNullOrEmpty()) return false
        if (blackListRouters.contains(targetRouter)) {
            return false
        }
        try {
            // Reads the fields by reflection, so any constant added to this object becomes a valid
            // route with no other change. Non-string fields such as the blacklist set never equal
            // the target string.
            val fields: Array<Field> = RouterMap::class.java.declaredFields
            fields.forEach { field ->
                // static fields: the receiver passed to get() is ignored
                val name = field.get(String)
                if (name == targetRouter) {
                    return true
                }
            }
        } catch (e: Exception) { }
        return false
    }

    fun addBlackListRouters(blackList: List<String>?) {
        // The list is cleared first, so each call replaces the blacklist, and a null or empty list
        // leaves it empty.
        blackListRouters.clear()
        if (blackList.isNullOrEmpty()) return
        blackList.forEach {
            runCatching {
                var url = it
                if (url.startsWith("fapiaohezi", true)) {
                    val uri = Uri.parse(url)
                    url = "${uri.host}${uri.path}"
                }
                url
            }.onSuccess { result ->
                blackListRouters.add(result)
            }
        }
    }

    /**
     * The return inside onSuccess returns from isValid itself. Parse failures and a null or empty
     * target give false.
     */
    fun isValid(targetRouter: String?): Boolean {
        if (targetRouter.isNullOrEmpty()) return false
        runCatching {
            var url = targetRouter
            if (url.startsWith("fapiaohezi", true)) {
                val uri = Uri.parse(url)
                url = "${uri.host}${uri.path}"
            }
            url
        }.onSuccess { result ->
            return isRouterMapContain(result)
        }.onFailure {
        }
        return false
    }

}
