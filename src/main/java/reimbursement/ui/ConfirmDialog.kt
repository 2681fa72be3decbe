/*
 * Wraps CommonAlertDialog in a small builder. Pick a ConfirmDialogType, optionally attach a
 * confirm action with setOnConfirmListener, then call show with an Activity. The type supplies the
 * title, body and positive-button text, and the positive button is drawn in Blue1. The stored
 * listener runs only when the positive button fires.
 */
package reimbursement.ui

import android.app.Activity
import app.dialog.CommonAlertDialog
import ui.theme.Blue1

/** 报销集操作前的确认弹窗的种类：标题、内容、确认按钮 */
enum class ConfirmDialogType(val title: String, val content: String, val confirmText: String) {
    /**
     * ARCHIVE is the only entry. Its three strings fill the dialog's title, body and positive
     * button.
     */
    ARCHIVE("归档报销集", "归档后该报销集将移到“已归档”中，可随时取消归档", "归档"),
}

/** 报销集操作前的确认弹窗：确认后执行 setOnConfirmListener 的动作 */
class ConfirmDialog private constructor(private val type: ConfirmDialogType) {
    /**
     * If this is never set, the positive button invokes nothing from this class.
     */
    private var confirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit): ConfirmDialog {
        confirmListener = listener
        return this
    }

    fun show(activity: Activity) {
        CommonAlertDialog.create(
            title = type.title,
            content = type.content,
            positiveBtn = type.confirmText,
            positiveBtnColor = Blue1,
        ).withPositiveListener { confirmListener?.invoke() }
            .showIn(activity)
    }

    companion object {
        fun newInstance(type: ConfirmDialogType) = ConfirmDialog(type)
    }
}
