/*
 * Chainable wrapper around AutoResendSettingBottomMenuDialog: the private constructor leaves
 * newInstance as the only way in, the two setters register listeners on the wrapped dialog and
 * return this, and show calls its showFrom.
 */
package app.email.resendsetting

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.email.custom.CustomEmailBean

/**
 * 转发源邮箱的操作弹窗：选中（设为默认收票箱）或删除
 */
class CustomEmailDialog private constructor(private val dialog: AutoResendSettingBottomMenuDialog) {

    companion object {
        fun newInstance(bean: CustomEmailBean?): CustomEmailDialog =
            CustomEmailDialog(AutoResendSettingBottomMenuDialog.newInstance(bean))
    }

    fun setOnSelectListener(listener: (CustomEmailBean?) -> Unit): CustomEmailDialog {
        // Selecting is wired to the wrapped dialog's set-default listener.
        dialog.setOnSetDefaultListener(listener)
        return this
    }

    fun setOnDeleteListener(listener: (CustomEmailBean?) -> Unit): CustomEmailDialog {
        dialog.setOnDeleteListener(listener)
        return this
    }

    fun show(activity: FragmentActivity?) = dialog.showFrom(activity)
}
