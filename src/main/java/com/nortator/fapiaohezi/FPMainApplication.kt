/*
 * Sets up the process-wide application object. attachBaseContext stores the instance in a static
 * field and registers it as the splitties app context. onCreate then creates an app-scoped
 * ViewModelStore, initializes AndroidUtilCode, configures the API base and router, and starts the
 * consent-gated modules. initModules does nothing until AppSettings.protocolConfirmed is true.
 */
package com.nortator.fapiaohezi

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.DeviceUtils
import app.fapiao.detail.ScanRecord
import navigation.RouterInitializer
import setup.AnalyticsStartup
import config.ApiConfig
import setup.MonitorStartup
import share.wechat.WxShare
import app.startup.PushStartup
import app.util2.AppSettings
import java.util.UUID
import splitties.init.injectAsAppCtx
import com.blankj.utilcode.util.Utils

class FPMainApplication : ScanRecord(), ViewModelStoreOwner {

    lateinit var appViewModelStore: ViewModelStore

    companion object {
        /**
         * Set in attachBaseContext. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application

        fun getInstance(): FPMainApplication {
            return application as FPMainApplication
        }

        val app: FPMainApplication
            get() = getInstance()

        /**
         * Renames the JVM getter so it does not clash with getInstance() in the same companion.
         */
        @get:JvmName("instanceValue")
        val instance: FPMainApplication
            get() = getInstance()

        fun instance(): FPMainApplication = getInstance()
    }


    public override fun attachBaseContext(base: Context?) {
        // Assigned before super so code run during attachment can already reach the instance.
        application = this
        super.attachBaseContext(base)
        // splitties appCtx（库清单不合并时 App Startup 不一定运行）
        injectAsAppCtx()
    }
    /**
     * Stores a device id only once. It uses the Android ID if there is one, otherwise the first 16
     * hex characters of a random UUID with the dashes removed. Later calls keep the stored value.
     */
    fun initDeviceId() {
        if (AppSettings.deviceId.isEmpty()) {
            Log.d("bruce_init", "initDeviceId: 初始化读取Android ID！！！")
            var androidId = DeviceUtils.getAndroidID()
            if (androidId.isNullOrEmpty()) {
                androidId =
                    UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                AppSettings.deviceId = androidId
            } else {
                AppSettings.deviceId = androidId
            }
            var userRepos = AppSettings.deviceId
        }
    }

    fun initModules() {
        if (AppSettings.protocolConfirmed) {
            initDeviceId()
            //分享
            WxShare.register(this)
            //推送
            PushStartup.initSdks(this)
            //数据埋点
            AnalyticsStartup.init(this)
            //监控
            MonitorStartup.init(this)
        }
    }

    //程序级别组件初始化
    fun initComponents() {
        //API根地址配置
        ApiConfig.init()
        //路由初始化
        RouterInitializer.initRouter(this)
    }

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    override fun onCreate() {
        super.onCreate()
        // Created before the other init steps so that viewModelStore, which reads this lateinit
        // field, does not throw if used during startup.
        appViewModelStore = ViewModelStore()
        // AndroidUtilCode 的 Utils（库清单不合并，它的初始化 Provider 不在）
        Utils.init(this)
        initComponents()
        //初始化各模块
        initModules()
    }
}
