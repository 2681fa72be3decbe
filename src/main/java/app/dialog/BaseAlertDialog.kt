/*
 * Centered dialog base using the transparent dialog theme. Its loading helpers forward to the host
 * activity and do nothing while the fragment has no activity.
 */
package app.dialog

import androidx.fragment.app.DialogFragment
import com.nortator.fapiaohezi.R

/**
 * 居中弹窗基类：透明窗口背景（圆角由内容绘制），背景变暗。
 */
open class BaseAlertDialog : DialogFragment() {

    override fun getTheme(): Int = R.style.trans_dialog

    // 加载框显示在所在页面上

    fun showLoading(msg: String = getString(R.string.message_on_loading)) {
        activity?.showLoading(msg)
    }

    fun hideLoading() {
        activity?.hideLoading()
    }

    fun dismissLoading() {
        activity?.dismissLoading()
    }
}
