/*
 * Base activity that is the Hilt entry point for pages and owns one LoadingDialog. The component
 * comes lazily from ActivityComponentManager. The ViewModel factory is Hilt's activity factory
 * wrapping the default one. showLoading creates the dialog on demand, while hideLoading and
 * dismissLoading act on it only if it exists. The companion versions do nothing when the activity
 * is not a BaseActivity.
 */
package base

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.dialog.LoadingDialog
import com.nortator.fapiaohezi.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * 页面基类：提供加载框（[LoadingDialog]）的显示与隐藏。
 * 也是各页面的 Hilt 入口（Hilt 生成的 Hilt_XxxActivity 的共同部分）：Activity 组件由应用的单例组件派生，
 * ViewModel（含构造参数的）由 Hilt 的工厂创建，Fragment 组件从这里取。
 */
open class BaseActivity : FragmentActivity(), GeneratedComponentManager<Any> {

    private val activityComponentManager: ActivityComponentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    private var loadingDialog: LoadingDialog? = null

    /** 显示加载框；多次显示需对应多次 [hideLoading] */
    fun showLoading(msg: String = getString(R.string.message_on_loading)) {
        // The call is dropped once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return
        // The dialog is created on the first show and reused, so repeated shows all go to the same
        // LoadingDialog.
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.showMessage(msg)
    }

    /** 隐藏加载框（与一次 [showLoading] 对应） */
    fun hideLoading() {
        loadingDialog?.tryDismiss(false)
    }

    /** 立即关闭加载框 */
    fun dismissLoading() {
        loadingDialog?.tryDismiss(true)
    }

    override fun onDestroy() {
        // Closes the dialog at once and clears the reference before the base teardown, so the
        // destroyed activity keeps no dialog.
        dismissLoading()
        loadingDialog = null
        super.onDestroy()
    }

    /** Java 方式调用（BaseActivity.hideLoading(activity)）的入口 */
    companion object {
        fun showLoading(activity: Activity) = (activity as? BaseActivity)?.showLoading()
        fun hideLoading(activity: Activity) = (activity as? BaseActivity)?.hideLoading()
        fun dismissLoading(activity: Activity) = (activity as? BaseActivity)?.dismissLoading()
    }
}
