/*
 * Dialog base that carries its own Hilt fragment component, built on first use. getContext and the
 * layout inflater both hand out a Hilt context wrapper for this fragment, and by viewModels() uses
 * the factory from ViewModelFactories.forFragment. isBottomSheet picks both the theme and the
 * dialog class, and onStart applies allowsBackdropDismiss on every start.
 */
package app.attachment

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.dialog.dismissLoading
import app.dialog.showLoading
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nortator.fapiaohezi.R
import dagger.hilt.android.internal.managers.FragmentComponentManager
import fragmentcontext.FragmentContextFlag
import inject.ComponentHolder
import viewmodel.ViewModelFactories

/**
 * 弹窗基类（Hilt 的 Fragment 基类）：持有 Fragment 组件，`by viewModels()` 的 ViewModel 由 Hilt 的工厂创建。
 * [isBottomSheet] 为 true 时以展开的底部弹窗显示，否则为居中弹窗；[allowsBackdropDismiss] 决定点击外部是否关闭。
 */
abstract class BaseDialog : DialogFragment(), ComponentHolder {

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    private var contextWrapper: ContextWrapper? = null
    /**
     * Set together with the wrapper; when true, getContext keeps returning the cached wrapper even
     * after the fragment's own context is gone.
     */
    private var contextWrapperSet = false

    /** 点击弹窗外部是否关闭 */
    open fun allowsBackdropDismiss(): Boolean = true

    /** 是否为底部弹窗 */
    open fun isBottomSheet(): Boolean = false

    /** 在所在页面上显示带 [msg] 的加载框 */
    fun showMessage(msg: String) {
        activity?.showLoading(msg)
    }

    fun dismissLoading() {
        activity?.dismissLoading()
    }

    /** 关闭弹窗（可在状态保存后调用） */
    fun dismissSheet() {
        dismissAllowingStateLoss()
    }

    override fun getTheme(): Int = if (isBottomSheet()) R.style.BottomSheetDialogTheme else R.style.trans_dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        if (isBottomSheet()) BottomSheetDialog(requireContext(), theme) else super.onCreateDialog(savedInstanceState)

    override fun onStart() {
        super.onStart()
        // A false allowsBackdropDismiss also turns off dragging below, so the sheet closes neither
        // on an outside tap nor by a swipe down.
        dialog?.setCanceledOnTouchOutside(allowsBackdropDismiss())
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // With no collapsed state and EXPANDED set on every start, the sheet always reopens
            // fully.
            skipCollapsed = true
            isDraggable = allowsBackdropDismiss()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun getContext(): Context? {
        // With no base context and no flag there is nothing to wrap, so null is returned instead
        // of a wrapper around null.
        if (super.getContext() == null && !contextWrapperSet) {
            return null
        }
        ensureContext()
        return contextWrapper
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.forFragment(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    private fun componentManager(): FragmentComponentManager {
        componentManager?.let { return it }
        synchronized(componentLock) {
            // The field is read again under the lock, so two racing callers still create only one
            // manager.
            return componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }
    }

    private fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextWrapperSet = FragmentContextFlag.isSet(super.getContext())
        }
    }
}
