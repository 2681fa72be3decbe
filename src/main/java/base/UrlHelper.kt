/*
 * Decides whether a URL belongs to the app's own web pages by comparing its host with the API host
 * and with a fixed host list.
 */
package base

import config.ApiConfig
import java.net.URI

/** 网页地址的判断 */
object UrlHelper {
    /** 应用自己的 H5 页面的主机（与 API 同一主机，另有正式环境的页面域名） */
    private val appHosts = listOf("app.example", "app-backend.example")

    /**
     * 是否为发票盒子自己的页面：只有这些页面注入 JSBridge、同步登录 cookie、带上 App 的 UA。
     */
    fun isFapiaoheziUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        // A URL that cannot be parsed, or that has no host, gives false; hosts are lowercased so
        // letter case does not matter.
        val host = runCatching { URI(url).host }.getOrNull()?.lowercase() ?: return false
        val apiHost = runCatching { URI(ApiConfig.baseUrl()).host }.getOrNull()?.lowercase()
        if (host == apiHost) return true
        // The API host must match exactly, while a listed host also matches its subdomains; the
        // leading dot keeps a host that only ends in the same letters from matching.
        return appHosts.any { host == it || host.endsWith(".$it") }
    }
}
