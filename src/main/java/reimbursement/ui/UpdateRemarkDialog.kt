/*
 * Renames the explanation dialog and adds two adapters: onSelected forwards the action to
 * setListener, and showWhenResumed shows the dialog only when the activity is non-null.
 */
package reimbursement.ui

import android.app.Activity

/** 修改报销集说明的弹窗：即 [ReimbursementExplanationDialog] */
typealias UpdateRemarkDialog = ReimbursementExplanationDialog

/** 确定后把输入的说明交给 [action] */
fun ReimbursementExplanationDialog.onSelected(action: (androidx.compose.ui.text.input.TextFieldValue) -> Unit) = setListener(action)

fun ReimbursementExplanationDialog.showWhenResumed(activity: Activity?) {
    if (activity != null) showIn(activity)
}
