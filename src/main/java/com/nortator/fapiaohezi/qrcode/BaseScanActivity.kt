/*
 * Base for the scan activity that performs Hilt injection by hand on top of the zxing-lite camera
 * scan activity. A lazily built ActivityComponentManager supplies the component. When a context
 * becomes available, inject casts the component to QRCodeScanActivityInjector and injects this
 * activity as QRCodeScanActivity. The default ViewModel factory is wrapped by Hilt's activity
 * factory.
 */
package com.nortator.fapiaohezi.qrcode

import androidx.lifecycle.ViewModelProvider
import com.nortator.fapiaohezi.recognition.TextRecognitionViewModel
import com.king.zxing.BarcodeCameraScanActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * 扫码页的基类（Hilt 生成的 Hilt_QRCodeScanActivity 的作用）：zxing-lite 的扫码页，
 * Activity 组件由应用的单例组件派生，ViewModel 由 Hilt 的工厂创建。
 */
abstract class BaseScanActivity : BarcodeCameraScanActivity(), GeneratedComponentManager<Any> {

    /**
     * The manager is lazy, so it is created only when the component is first requested and not
     * while the object is constructed.
     */
    private val componentManager: ActivityComponentManager by lazy { ActivityComponentManager(this) }

    // 是否已注入
    private var injected = false

    init {
        // The listener is registered in init so injection runs as soon as the activity's context
        // becomes available during creation.
        addOnContextAvailableListener { inject() }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    protected fun inject() {
        // The flag makes repeated calls do nothing. If the component is not a
        // QRCodeScanActivityInjector, the safe cast gives null and nothing is injected.
        if (!injected) {
            injected = true
            (generatedComponent() as? QRCodeScanActivityInjector)?.injectQRCodeScanActivity(this as QRCodeScanActivity)
        }
    }
}

/** 组件提供的注入方法（Hilt 生成的组件 app.fapiao.detail.ActivityBase 中同名的方法） */
interface QRCodeScanActivityInjector {
    fun injectQRCodeScanActivity(activity: QRCodeScanActivity)
}

/** 从二维码地址导入（调用处已用 RegexUtils.isURL 排除空值） */
fun TextRecognitionViewModel.importSmsFapiao(smsText: String?, importType: Int) =
    importSmsFapiao(smsText.orEmpty(), importType)
