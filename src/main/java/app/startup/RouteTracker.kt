/*
 * Wraps Umeng analytics and push setup, and turns a page name plus an object id into navigation.
 * Startup calls preInit, then init once privacy consent is given, then initDeferred to register
 * for push. The token from that registration is cached and read back through deviceToken. The
 * navigate, handleAppAction and handleNotificationClick entry points all end in open, which sends
 * the user to a web view, a mini program or a router path.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import app.util2.BuildInfo
import com.blankj.utilcode.util.ActivityUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.nortator.fapiaohezi.inittask.router.RouterMap
import com.xiaojinzi.component.impl.Router
import miniprogram.MiniProgramLauncher
import navigation.AppNavigator
import share.ShareType
import splitties.init.appCtx

/**
 * 推送与页面跳转：友盟初始化、推送注册（设备 token 用于请求头 device-token），
 * 以及按 page_name / object_id 打开页面（推送点击、弹窗按钮、H5 的 runAction、扫码的 appAction）。
 * page_name：webview（object_id 为网址）、miniprogram（object_id 为小程序路径）、或路由 fp/...（object_id 作为该页面的 id 参数）。
 */
object RouteTracker {
    /** 友盟应用 key 与渠道 */
    const val UMENG_APP_KEY = "YOUR_UMENG_APPKEY"
    const val UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    const val CHANNEL = "App Store"

    const val PAGE_WEBVIEW = "webview"
    const val PAGE_MINI_PROGRAM = "miniprogram"
    /**
     * PARAM_OBJECT_ID is both the notification extra key and the default router parameter name.
     */
    const val PARAM_OBJECT_ID = "object_id"

    /** 路由页面读取对象 id 的参数名（见 RouterApi）；其他页面用 object_id */
    private val objectIdParams = mapOf(
        RouterMap.FAPIAO_DETAIL to "fapiao_id",
        RouterMap.REIMBURSEMENT_DETAIL to "reimbursement_id",
        RouterMap.PDF_COLLECTION to "reim_id",
        RouterMap.IMPORT_LOG_DETAIL to "id",
    )

    @Volatile
    private var deviceToken: String? = null

    /** 预初始化（未同意隐私协议前也可调用，不采集数据） */
    fun preInit(app: Application) {
        // Failures are only logged, so a failed SDK setup does not abort app startup; init handles
        // its failures the same way.
        runCatching { UMConfigure.preInit(app, UMENG_APP_KEY, CHANNEL) }
            .onFailure { Log.w("RouteTracker", "preInit", it) }
    }

    /** 同意隐私协议后正式初始化 */
    fun init(app: Application) {
        runCatching {
            UMConfigure.submitPolicyGrantResult(app, true)
            UMConfigure.init(app, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET)
        }.onFailure { Log.w("RouteTracker", "init", it) }
    }

    /** 后台线程里注册推送，拿到设备 token */
    fun initDeferred(app: Application) {
        PushAgent.getInstance(app).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                this@RouteTracker.deviceToken = deviceToken
            }

            override fun onFailure(errCode: String, errDesc: String) {
                Log.d("RouteTracker", "push register failed: $errCode $errDesc")
            }
        })
    }

    /**
     * Until registration succeeds, this falls back to the registrationId the push SDK holds.
     */
    fun deviceToken(): String? = deviceToken ?: PushAgent.getInstance(appCtx).registrationId

    /** 设置页里可复制的值：设备 token */
    fun getDefaultValue(): String = deviceToken().orEmpty()

    /** 按 page_name / object_id 打开页面 */
    fun open(context: Context?, pageName: String?, objectId: String?) {
        // With no context it uses the top activity; if there is none either, the request is
        // dropped.
        val ctx = context ?: ActivityUtils.getTopActivity() ?: return
        val name = pageName.orEmpty()
        val id = objectId.orEmpty()
        Log.d("RouteTracker", "open: $name, $id")
        when {
            // An empty page name with an id starting with http is also treated as a web link, so
            // ("", an http address) opens the web view.
            name == PAGE_WEBVIEW || (name.isEmpty() && id.startsWith("http")) -> AppNavigator.openCommonWebView(ctx, id)
            // The context is not used for mini programs.
            name == PAGE_MINI_PROGRAM -> MiniProgramLauncher.launch(id, ShareType.FUNCTIONAL)
            // The id goes under the page's own parameter name when the page is a key of
            // objectIdParams, e.g. the fapiao detail page gets fapiao_id; any other fp/ path gets
            // object_id.
            name.startsWith("fp/") -> Router.with(ctx).hostAndPath(name).putString(objectIdParams[name] ?: PARAM_OBJECT_ID, id).forward()
            else -> Log.d("RouteTracker", "unknown page: $name")
        }
    }

    fun navigate(activity: Activity?, pageName: String?, objectId: String?) {
        open(activity, pageName, objectId)
    }

    /** 扫码得到的 scanapp://appAction/<action>?object_id=... */
    fun handleAppAction(activity: Activity?, action: String, objectId: String?) {
        open(activity, action, objectId)
    }

    /** 点击推送通知：消息的 extra 带 page_name / object_id，没有时回到首页 */
    fun handleNotificationClick(activity: Activity, msg: UMessage) {
        // A message with no page_name, or an empty one, opens the main page instead of calling
        // open.
        val pageName = msg.extra["page_name"]
        if (pageName.isNullOrEmpty()) {
            AppNavigator.openMainPage(activity)
        } else {
            open(activity, pageName, msg.extra[PARAM_OBJECT_ID])
        }
    }

    /** 调试包打印友盟日志 */
    fun isLogEnabled(): Boolean = BuildInfo.isDevTestFlavor()
}
