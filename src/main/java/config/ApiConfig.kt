/*
 * init() resolves the base URL, caches it, and registers it with RetrofitUrlManager both as the
 * global domain and as the "wechat" domain. Until init() has run, baseUrl() re-reads the settings
 * on every call.
 */
package config

import android.content.pm.PackageManager
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import splitties.init.appCtx

/**
 * API 根地址配置。
 * 根地址来自设置：系统属性 [PROPERTY_BASE_URL]（测试与启动命令在应用启动前设为后端替身的 baseUrl），
 * 其次是清单里的 meta-data [META_BASE_URL]；都没有时指向本机 [LOCAL_BASE_URL]，不会访问代码里写的线上地址。
 * init() 之后所有接口请求（含带 Domain-Name 头的微信接口）都发往这个根地址。
 */
object ApiConfig {
    const val PROPERTY_BASE_URL = "fapiaohezi.baseUrl"
    const val META_BASE_URL = "fapiaohezi.BASE_URL"
    const val LOCAL_BASE_URL = "http://127.0.0.1"

    /**
     * Volatile, so a value stored by init() on one thread is visible to baseUrl() on another.
     */
    @Volatile
    private var baseUrl: String? = null

    fun init() {
        val url = readBaseUrl()
        baseUrl = url
        RetrofitUrlManager.getInstance().setGlobalDomain(url)
        RetrofitUrlManager.getInstance().putDomain("wechat", url)
    }

    /** 当前的 API 根地址（不以 / 结尾），应用自己的 H5 页面也在这个主机上 */
    fun baseUrl(): String = baseUrl ?: readBaseUrl()

    private fun readBaseUrl(): String {
        val fromProperty = System.getProperty(PROPERTY_BASE_URL)
        // Any failure while looking up the application info counts as no manifest value.
        val fromManifest = runCatching {
            appCtx.packageManager.getApplicationInfo(appCtx.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(META_BASE_URL)
        }.getOrNull()
        // The system property wins over the manifest; a null or blank value falls through to the
        // next source and finally to LOCAL_BASE_URL.
        val url = listOf(fromProperty, fromManifest).firstOrNull { !it.isNullOrBlank() } ?: LOCAL_BASE_URL
        // Every trailing slash is stripped; for example, a value ending in "/api//" ends in
        // "/api".
        return url.trimEnd('/')
    }
}
