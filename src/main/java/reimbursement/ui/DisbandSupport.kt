/*
 * Name aliases over DisbandReimbursementAlertDialog. show only builds the dialog through
 * newInstance, and showIn skips a null Activity.
 */
package reimbursement.ui

import android.app.Activity
import talvelio.DisbandReimbursementAlertDialog

// reimb: 解散报销集的确认弹窗（ReimbursementBottomEditContent 的叫法）
fun DisbandReimbursementAlertDialog.Companion.show(reimIdList: List<Long>) = newInstance(reimIdList)

/**
 * With a null activity nothing appears and no error is raised.
 */
fun DisbandReimbursementAlertDialog.showIn(activity: Activity?) {
    if (activity != null) showIn(activity)
}
