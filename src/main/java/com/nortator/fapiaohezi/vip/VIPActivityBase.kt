/*
 * Hilt-style base for VIPActivity. A lazily created ActivityComponentManager supplies the
 * component, and inject runs once when the context becomes available. Hilt's activity factory is
 * placed in front of the default view model factory.
 */
package com.nortator.fapiaohezi.vip

import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** Hilt 生成的 Activity 基类：创建 Activity 组件并注入，ViewModel 由 Hilt 的工厂创建（同 MainActivityBase） */
abstract class VIPActivityBase : BaseActivity(), GeneratedComponentManager<Any> {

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
        // The flag turns repeated calls into no-ops. With the as? cast, a component that is not a
        // VIPActivityInjector quietly skips injection.
        if (!injected) {
            injected = true
            (generatedComponent() as? VIPActivityInjector)?.injectVIPActivity(this as VIPActivity)
        }
    }
}

/** 组件提供的注入方法（Hilt 生成的组件 app.fapiao.detail.ActivityBase 中同名的方法） */
interface VIPActivityInjector {
    fun injectVIPActivity(activity: VIPActivity)
}
