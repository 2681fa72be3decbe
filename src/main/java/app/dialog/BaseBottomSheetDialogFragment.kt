/*
 * Bottom-sheet base that supplies its content view, opens fully expanded, and lets subclasses
 * choose outside-touch dismissal, dragging and full height. These choices come from open hooks
 * read in onStart and onResume. Loading helpers forward to the host activity.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nortator.fapiaohezi.R

/**
 * 底部弹窗基类：透明背景（圆角由内容绘制），打开时完全展开。
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /** 子类的布局；默认没有，使用一个 id 为 composeView 的 ComposeView */
    open fun getChildLayoutId(): Int = View.NO_ID

    /** 点击弹窗外部是否关闭 */
    open fun isDismissOnTouchOutside(): Boolean = true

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getChildLayoutId()
        // Without a layout id, a bare ComposeView with id composeView is returned, so subclasses
        // can look it up by that id and set Compose content.
        return if (layoutId != View.NO_ID) {
            inflater.inflate(layoutId, container, false)
        } else {
            ComposeView(requireContext()).apply { id = R.id.composeView }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(isDismissOnTouchOutside())
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // misc: for validate.FapiaoValidateFragment
    /** 能否拖动关闭 */
    open fun isDraggable(): Boolean = true

    /** 是否占满整个屏幕高度 */
    open fun isFullScreen(): Boolean = false

    override fun onResume() {
        super.onResume()
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = isDraggable()
        if (isFullScreen()) {
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                layoutParams = layoutParams?.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }
        }
    }
}
