// Stand-in for com.xiaojinzi.component.impl.Navigator, the builder Router.with(..) returns (Component router; not
// served by any registry). Written from this app's callers: hostAndPath, put*, addIntentFlags, requestCodeRandom,
// forward/navigate (+ Callback) and forwardForResultCodeMatch/navigateForResultCodeMatch.
// A navigation finds the @RouterAnno activity for the hostAndPath (RouterCenter), runs its interceptors in order,
// then starts it with the parameters as intent extras; a result is awaited through the host activity's
// ActivityResultRegistry.
package com.xiaojinzi.component.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.xiaojinzi.component.Component
import java.util.UUID
import kotlin.random.Random

class Navigator internal constructor(private val context: Context?, private val fragment: Fragment?) {

    private var hostAndPath: String = ""
    private val bundle = Bundle()
    private val intentFlags = ArrayList<Int>()
    private var requestCode: Int? = null

    fun hostAndPath(hostAndPath: String): Navigator = apply { this.hostAndPath = hostAndPath }

    fun putString(key: String, value: String?): Navigator = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int): Navigator = apply { bundle.putInt(key, value) }

    fun putLong(key: String, value: Long): Navigator = apply { bundle.putLong(key, value) }

    fun putBoolean(key: String, value: Boolean): Navigator = apply { bundle.putBoolean(key, value) }

    fun addIntentFlags(vararg flags: Int): Navigator = apply { flags.forEach { intentFlags.add(it) } }

    /** 随机 requestCode (16 位以内, 与 Fragment 的限制一致) */
    fun requestCodeRandom(): Navigator = apply { requestCode = Random.nextInt(1, 0xFFFF) }

    /** 跳转, 不关心结果 */
    fun forward() = forward(null)

    /** 跳转; 目标 Activity 启动后回调 onSuccess */
    fun forward(callback: Callback?) = start(callback, false, null)

    /** 带结果跳转; 目标 Activity 返回的 resultCode 等于 [expectedResultCode] 时成功, 否则失败 */
    fun forwardForResultCodeMatch(callback: Callback?, expectedResultCode: Int) =
        start(callback, true, expectedResultCode)

    fun navigate() = forward(null)

    fun navigate(callback: Callback?) = forward(callback)

    fun navigateForResultCodeMatch(callback: Callback?, expectedResultCode: Int) =
        forwardForResultCodeMatch(callback, expectedResultCode)

    private fun start(callback: Callback?, forResult: Boolean, resultCodeMatch: Int?) {
        if (forResult && requestCode == null) requestCodeRandom()
        val request = RouterRequest(context, fragment, hostAndPath, Bundle(bundle), intentFlags.toList(), requestCode)
        val navigation = Navigation(request, callback, forResult, resultCodeMatch)
        runOnMain { navigation.run() }
    }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

internal fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/** 一次跳转: 拦截链的结束回调, 并在发起方销毁时取消 */
private class Navigation(
    private val original: RouterRequest,
    private val callback: com.xiaojinzi.component.impl.Callback?,
    private val forResult: Boolean,
    private val resultCodeMatch: Int?,
) : RouterInterceptor.Callback, LifecycleEventObserver {

    private var complete = false
    private var host: LifecycleOwner? = null
    private var launcher: ActivityResultLauncher<Intent>? = null

    fun run() {
        val ctx = original.rawContext
        if (ctx == null) {
            onError(NavigationFailException("no Context to navigate from (${original.hostAndPath})"))
            return
        }
        host = (original.fragment ?: original.rawActivity) as? LifecycleOwner
        host?.lifecycle?.let {
            if (it.currentState == Lifecycle.State.DESTROYED) {
                cancel()
                return
            }
            it.addObserver(this)
        }
        try {
            RouterCenter.ensureScanned(ctx)
            val target = RouterCenter.target(original.hostAndPath)
                ?: throw NavigationFailException("no activity has @RouterAnno(hostAndPath = \"${original.hostAndPath}\")")
            val interceptors = RouterCenter.interceptorsOf(target, ctx) + StartActivity(target)
            if (Component.isDebug) Log.d("Component", "navigate ${original.hostAndPath} -> ${target.name}")
            RealChain(interceptors, 0, original, this).proceed(original)
        } catch (e: Throwable) {
            onError(e)
        }
    }

    override fun isComplete(): Boolean = complete

    override fun onSuccess(result: RouterResult) = runOnMain {
        if (finish()) {
            callback?.onSuccess(result)
            callback?.onEvent(result, null)
        }
    }

    override fun onError(error: Throwable) = runOnMain {
        if (finish()) {
            val errorResult = RouterErrorResult(original, error)
            if (callback == null) Log.w("Component", "navigation to ${original.hostAndPath} failed", error)
            callback?.onError(errorResult)
            callback?.onEvent(null, errorResult)
        }
    }

    private fun cancel() {
        if (finish()) callback?.onCancel(original)
    }

    /** 只结束一次 */
    private fun finish(): Boolean {
        if (complete) return false
        complete = true
        launcher?.unregister()
        launcher = null
        host?.lifecycle?.removeObserver(this)
        return true
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) cancel()
    }

    /** 拦截链的最后一环: 启动目标 Activity */
    inner class StartActivity(private val target: Class<out Activity>) : RouterInterceptor {
        override fun intercept(chain: RouterInterceptor.Chain) {
            val request = chain.request()
            val ctx = request.rawContext ?: throw NavigationFailException("no Context to navigate from")
            val intent = Intent(ctx, target).putExtras(request.bundle)
            request.intentFlags.forEach { intent.addFlags(it) }
            val fragment = request.fragment
            if (!forResult) {
                when {
                    fragment != null -> fragment.startActivity(intent)
                    request.rawActivity != null -> request.rawActivity!!.startActivity(intent)
                    else -> ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                chain.callback().onSuccess(RouterResult(original, request))
                return
            }
            val activity = (fragment?.activity ?: request.rawActivity) as? ComponentActivity
                ?: throw NavigationFailException("a result needs an activity to come back to (${request.hostAndPath})")
            val key = "com.xiaojinzi.component.result.${request.requestCode}.${UUID.randomUUID()}"
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
                if (resultCodeMatch != null && resultCodeMatch != Int.MIN_VALUE && result.resultCode != resultCodeMatch) {
                    chain.callback().onError(
                        ActivityResultException("resultCode ${result.resultCode} does not match $resultCodeMatch")
                    )
                } else {
                    chain.callback().onSuccess(RouterResult(original, request))
                }
            }
            launcher!!.launch(intent)
        }
    }
}

/** 拦截链: 第 [index] 个拦截器拿到的 chain 指向下一个 */
private class RealChain(
    private val interceptors: List<RouterInterceptor>,
    private val index: Int,
    private val request: RouterRequest,
    private val callback: RouterInterceptor.Callback,
) : RouterInterceptor.Chain {

    override fun request(): RouterRequest = request

    override fun callback(): RouterInterceptor.Callback = callback

    override fun proceed(request: RouterRequest) = runOnMain {
        if (callback.isComplete()) return@runOnMain
        val interceptor = interceptors.getOrNull(index)
        if (interceptor == null) {
            callback.onError(NavigationFailException("interceptor chain ended without starting ${request.hostAndPath}"))
            return@runOnMain
        }
        try {
            interceptor.intercept(RealChain(interceptors, index + 1, request, callback))
        } catch (e: Throwable) {
            callback.onError(e)
        }
    }
}
