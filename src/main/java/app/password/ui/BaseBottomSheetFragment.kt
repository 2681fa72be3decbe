/*
 * Base for a bottom-sheet fragment that takes part in Hilt injection. onAttach first creates the
 * component context wrapper and then injects. getContext and the layout inflater both hand out a
 * context wrapped for this fragment's component. The default ViewModel factory is
 * FactoryResolver's wrapper around the parent's factory. The component comes lazily from a
 * FragmentComponentManager bound to this fragment.
 */
package app.password.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import inject.ComponentHolder
import viewmodel.FactoryResolver
import app.dialog.BaseBottomSheetDialogFragment

/** Hilt 生成的 Fragment 基类：包装 Context、按宿主 Activity 的组件注入，ViewModel 由 Hilt 的工厂创建 */
abstract class BaseBottomSheetFragment : BaseBottomSheetDialogFragment(), ComponentHolder {

    private var contextWrapper: ContextWrapper? = null

    /**
     * Lazy, so the manager and its component are made on first use rather than at construction.
     */
    private val componentManager: FragmentComponentManager by lazy { FragmentComponentManager(this) }

    // 是否已注入
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        inject()
    }

    override fun getContext(): Context? {
        // A detached fragment has no base context, so null is returned instead of the wrapper.
        if (super.getContext() == null) return null
        initContext()
        return contextWrapper
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater see a context wrapped for this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FactoryResolver.forFragment(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    private fun initContext() {
        // The wrapper is made once from the first non-detached context and then reused.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
        }
    }

    private fun inject() {
        if (!injected) {
            // The flag is set before the cast. A component that does not implement
            // ChangePasswordFragmentInjector therefore skips injection and is not tried again on a
            // later attach.
            injected = true
            val component = generatedComponent() as? ChangePasswordFragmentInjector ?: return
            component.injectChangePasswordFragment(this as ChangePasswordFragment)
        }
    }
}

/** 组件提供的注入方法（Hilt 生成的组件 app.fapiao.detail.FragmentBase 中同名的方法） */
interface ChangePasswordFragmentInjector {
    /**
     * inject calls this only when the component implements the interface, passing this fragment
     * cast to ChangePasswordFragment.
     */
    fun injectChangePasswordFragment(fragment: ChangePasswordFragment)
}
