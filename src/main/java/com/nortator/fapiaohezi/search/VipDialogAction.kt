/*
 * Shows the VIP membership alert dialog from the search activity when called with an Int code. The
 * dialog is built from string resources plus one fixed annotated text line.
 */
package com.nortator.fapiaohezi.search

import androidx.compose.ui.text.buildAnnotatedString
import com.nortator.fapiaohezi.R
import app.vip.VIPAlertDialog

class VipDialogAction(
    private val activity: SearchActivity
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        val title = activity.resources.getString(R.string.vip_dialog_title)
        val description = activity.resources.getString(R.string.vip_dialog_title_2)
        val buttonText = activity.resources.getString(R.string.vip_dialog_description)
        // The body is one annotated string holding fixed text, and it is passed to the dialog as a
        // one-item list.
        val block = buildAnnotatedString {
            append("基础版可试用导出excel一次/月\n升级会员解锁无限导出")
        }
        // The dialog is created and then shown from the activity in a single chain.
        VIPAlertDialog.create(
            title = title,
            description = description,
            buttonText = buttonText,
            dialogContent = listOf(block),
            analyticsName = "会员弹窗|无限Excel导出"
        ).showFromActivity(
            activity = activity
        )
    }
}
