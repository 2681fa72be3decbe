// Stand-in for me.jessyan.retrofiturlmanager.RetrofitUrlManager (RetrofitUrlManager by JessYan; not served by any
// registry), written from this app's callers (app/network/FapiaoService.kt: getInstance().with(OkHttpClient.Builder());
// @Headers("Domain-Name: wechat") on the WeChat calls). The interceptor it adds sends each request to another base URL:
//  - a request with a "Domain-Name: <name>" header goes to the base URL registered with putDomain(name, url)
//    (the header is removed before sending; an unregistered name fails the call);
//  - any other request goes to the global base URL when setGlobalDomain(url) was called (e.g. a local server);
//  - otherwise the request is left alone.
// Scheme, host and port come from the base URL; a path in the base URL is put before the request's path.
package me.jessyan.retrofiturlmanager

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

class RetrofitUrlManager private constructor() {

    @Volatile
    private var globalDomain: HttpUrl? = null

    private val domains = ConcurrentHashMap<String, HttpUrl>()

    private val interceptor = Interceptor { chain -> chain.proceed(processRequest(chain.request())) }

    /** 给 OkHttpClient 加上改写地址的拦截器 */
    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(interceptor)

    /** 所有不带 Domain-Name 头的请求都发往 [globalDomain] */
    fun setGlobalDomain(globalDomain: String) {
        this.globalDomain = globalDomain.toHttpUrl()
    }

    fun getGlobalDomain(): HttpUrl? = globalDomain

    /** 带 "Domain-Name: [domainName]" 头的请求发往 [domainUrl] */
    fun putDomain(domainName: String, domainUrl: String) {
        domains[domainName] = domainUrl.toHttpUrl()
    }

    fun fetchDomain(domainName: String): HttpUrl? = domains[domainName]

    /** 按 Domain-Name 头或全局地址改写请求 */
    fun processRequest(request: Request): Request {
        val name = request.header(DOMAIN_NAME)
        val builder = request.newBuilder()
        val base = if (name != null) {
            builder.removeHeader(DOMAIN_NAME)
            // An unregistered name fails the call with an IOException in this stub, while the
            // library's RetrofitUrlManager sends the request on to its original URL.
            domains[name] ?: throw IOException("no domain registered for $DOMAIN_NAME: $name")
        } else {
            globalDomain
        } ?: return request
        return builder.url(rewrite(request.url, base)).build()
    }

    private fun rewrite(url: HttpUrl, base: HttpUrl): HttpUrl {
        val newUrl = url.newBuilder().scheme(base.scheme).host(base.host).port(base.port)
        val basePath = base.encodedPathSegments.filter { it.isNotEmpty() }
        if (basePath.isNotEmpty()) {
            newUrl.encodedPath("/" + (basePath + url.encodedPathSegments).joinToString("/"))
        }
        return newUrl.build()
    }

    companion object {
        /** 请求头名: 值为 putDomain 注册的名字 */
        const val DOMAIN_NAME = "Domain-Name"

        private val INSTANCE = RetrofitUrlManager()

        @JvmStatic
        fun getInstance(): RetrofitUrlManager = INSTANCE
    }
}
