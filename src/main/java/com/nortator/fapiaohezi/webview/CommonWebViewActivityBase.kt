/*
 * Applies the injection pattern used for the VIP page to CommonWebViewActivity: a lazy component
 * manager, a one-time inject when the context becomes available, and Hilt's factory in front of
 * the default view model factory.
 */
package com.nortator.fapiaohezi.webview

import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.UnsafeCasts

/**
 * 网页容器的 Hilt 基类：创建 Activity 组件、注入页面，ViewModel 由 Hilt 的工厂创建
 * （与 MainActivityBase 同样的写法）。
 */
abstract class CommonWebViewActivityBase : BaseActivity(), GeneratedComponentManager<Any> {

    private val componentManager: ActivityComponentManager by lazy { ActivityComponentManager(this) }

    // 是否已注入
    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    protected fun inject() {
        // The plain as cast throws ClassCastException if the component does not implement
        // CommonWebViewActivityInjector. unsafeCast hands this over as the subclass type.
        if (!injected) {
            injected = true
            (generatedComponent() as CommonWebViewActivityInjector).injectCommonWebViewActivity(UnsafeCasts.unsafeCast(this))
        }
    }
}
