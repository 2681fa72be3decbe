package app.dialog

import androidx.fragment.app.DialogFragment
import com.nortator.fapiaohezi.R

/**
 * 居中弹窗基类：透明窗口背景（圆角由内容绘制），背景变暗。
 */
open class BaseAlertDialog : DialogFragment() {

    override fun getTheme(): Int = R.style.trans_dialog
}
