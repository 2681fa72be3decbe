package reimbursement.ui

import app.dialog.ToastHelper
import app.login.isWechatSubscribed
import app.processdialog.ProcessInterceptor
import app.processdialog.ProcessOrientedReimbursementDialog
import app.processdialog.WechatSubscribeDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.login.Error
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean

/**
 * Checks the teamwork flow for a given ReimbursementViewModel.
 *
 * @param reimbursementViewModel The ReimbursementViewModel instance.
 */
fun checkTeamworkFlow(reimbursementViewModel: ReimbursementViewModel) {
    ProcessInterceptor.builder(ActivityUtils.getTopActivity())
        .setReimbursement(reimbursementBean = reimbursementViewModel.reimbursement)
        .setOnSuccess { showDialog, data ->
            ProcessOrientedReimbursementDialog.create(reimbursementViewModel.reimbursement, data, showDialog)
                .setOnResult(
                    WechatSubscribeRefreshLambda(
                        model = reimbursementViewModel
                    )
                )
                .showIn(ActivityUtils.getTopActivity())
            reimbursementViewModel.setLoading(true)
        }
        .setOnError(ErrorToastLambda)
        .build()
}

/**
 * Retrieves the icon and description for the given reimbursement.
 *
 * @param reimbursementBean The ReimbursementBean object for which to retrieve the icon and description.
 * @return A Pair containing a Boolean indicating whether to show the icon and a String describing the description.
 */
fun getIconAndDesc(reimbursementBean: ReimbursementBean): Pair<Boolean, String> {
    return if (
        reimbursementBean.audit_status == 1
        && reimbursementBean.work_rule?.end_rule?.work_flow?.check_status
        == 0
    ) {
        true to "审批中…"
    } else if (
        reimbursementBean.audit_status == 1
        && reimbursementBean.work_rule?.end_rule?.work_flow?.check_status
        == 1
    ) {
        true to "审批完成，待打款"
    } else if (
        reimbursementBean.audit_status == 2
        && reimbursementBean.pay_status == 1
    ) {
        false to "审批完成，已打款"
    } else if (reimbursementBean.audit_status == 10) {
        true to "审批被驳回，请检查"
    } else {
        false to "包含${reimbursementBean.fapiao_count}个消费项"
    }
}

/**
 * Determines the rules status for a work rule bean.
 *
 * @param workRuleBean The WorkRuleBean instance to evaluate.
 * @return The rules status as an integer value:
 * - 10 if there is a status of 10,
 * - 1 if there is a status of 1,
 * - 2 if there is at least one status of 2 and no status of 0,
 * - 0 otherwise.
 */
fun getRulesStatus(workRuleBean: WorkRuleBean?): Int {
    var s1 = 0
    var s2 = 0
    var s3 = 0
    var s4 = 0
    workRuleBean?.rules?.forEach { item ->
        when (item.work_flow?.check_status) {
            1 -> {
                s1 = 1
            }

            10 -> {
                s2 = 1
            }

            2 -> {
                s3 = 1
            }

            0 -> {
                s4 = 1
            }
        }
    }

    val rulesStatus = if (s2 == 1) {
        10
    } else if (s1 == 1) {
        1
    } else if (s3 == 0 || s4 == 1) {
        0
    } else {
        2
    }
    return rulesStatus
}

/**
 * Determines whether an insertion is enable for the given ReimbursementBean.
 *
 * @param reimbursementBean The ReimbursementBean to check.
 * @return A Pair with a boolean value indicating the result and a String message.
 */
fun isInsertEnable(reimbursementBean: ReimbursementBean?): Pair<Boolean, String> {
    return if (reimbursementBean?.audit_status == 1) {
        false to "正在企业审批中，无法添加"
    } else if (reimbursementBean?.audit_status == 2) {
        false to "企业审批完成，无法添加"
    } else {
        true to ""
    }
}

/**
 * Determines if a reimbursement can be renamed.
 *
 * @param reimbursementBean the reimbursement to be renamed
 * @return a pair with a boolean value indicating if the reimbursement can be renamed and a String message indicating the reason
 */
fun isRenameEnable(reimbursementBean: ReimbursementBean): Pair<Boolean, String> {
    val pair = when (reimbursementBean.audit_status) {
        1 -> false to "正在企业审批中，无法修改"
        2 -> false to "企业审批完成，无法修改"
        else -> true to ""
    }
    return pair
}

/**
 * Determines if the update status is enabled for a given reimbursement bean and status.
 *
 * @param reimbursementBean The ReimbursementBean object.
 * @param targetStatus The ReimbursementStatus to switch to.
 * @return A Pair containing a boolean value indicating whether the update status is enabled,
 * and a String message indicating the reason for the value.
 */
fun isUpdateStatusEnable(
    reimbursementBean: ReimbursementBean?,
    targetStatus: ReimbursementStatus
): Pair<Boolean, String> {
    return if (reimbursementBean?.audit_status == 1) {
        false to "正在企业审批中，无法修改"
    } else if (reimbursementBean?.audit_status == 2
        && targetStatus != ReimbursementStatus.ARCHIVED
        && targetStatus != ReimbursementStatus.REIMBURSED
    ) {
        false to "企业审批完成，无法修改"
    } else {
        true to ""
    }
}

/**
 * Determines whether the given reimbursement bean should show the mask view.
 *
 * @param reimbursementBean The reimbursement bean.
 * @return A pair containing a boolean indicating whether to show the mask view,
 * and an integer resource identifier representing the icon for the view.
 */
fun showMaskView(reimbursementBean: ReimbursementBean?): Pair<Boolean, Int> {
    var showMask: Boolean
    var masResId = -1

    val isAuditing = reimbursementBean?.audit_status == 1
    val isAudited = reimbursementBean?.audit_status == 2
    val isInProgress = reimbursementBean?.run {
        status == ReimbursementStatus.IN_PROGRESS.status
    }
    showMask = isAuditing
            || isAudited
            || isInProgress != true

    if (!showMask) {
        return showMask to masResId
    }

    masResId = if (isAuditing) {
        val rulesStatus = getRulesStatus(reimbursementBean?.work_rule)
        if (rulesStatus == 2) {
            R.drawable.repairing
        } else {
            R.drawable.is_auditing
        }
    } else {
        R.drawable.is_audited
    }

    return showMask to masResId
}

/**
 * WechatSubscribeRefreshLambda class.
 *
 * @property model The ReimbursementViewModel used for interacting with reimbursements.
 * @constructor Creates a new instance of WechatSubscribeRefreshLambda with the provided model.
 */
class WechatSubscribeRefreshLambda(
    private val model: ReimbursementViewModel,
) :
    (Boolean) -> Unit {
    /**
     * Reloads the reimbursement list and, when [p1] is true and WeChat notifications
     * are not subscribed yet, shows the subscribe dialog after 500 ms.
     *
     * @param p1 The result reported by the process dialog.
     */
    override fun invoke(p1: Boolean) {
        model.reloadList(model.reimbursementId)
        if (p1 && !isWechatSubscribed()) {
            ThreadUtils.runOnUiThreadDelayed({
                WechatSubscribeDialog.getInstance()
                    .show(ActivityUtils.getTopActivity())
            }, 500)
        }
    }
}

/**
 * The `ErrorToastLambda` object implements the `(Error) -> Unit` lambda function.
 * It is used to display a toast message when an error occurs.
 */
object ErrorToastLambda : (Error) -> Unit {
    /**
     * Invokes the function to show an error message using FpToast.
     *
     * @param p1 The error object containing the error message.
     */
    override fun invoke(p1: Error) {
        ToastHelper.fpToast(p1.message)
    }
}

/**
 * Checks if the specified reimbursement can be updated with the given status.
 *
 * @param reimList The list of ReimbursementBean objects.
 * @param targetStatus The new status of the reimbursement.
 * @return A Pair containing a boolean value indicating whether the update is enabled or not, and a String describing the reason if not enabled.
 */
fun isUpdateStatusEnable(
    reimList: List<ReimbursementBean>,
    targetStatus: ReimbursementStatus
): Pair<Boolean, String> {
    var enable = true
    var msg = ""
    val isAuditing = reimList.any {
        it.audit_status == 1
    }
    val isAudited = reimList.any {
        it.audit_status == 2
    }
    if (isAuditing) {
        enable = false
        msg = "有报销集正在企业审批中，无法修改"
    } else if (isAudited
        && targetStatus != ReimbursementStatus.ARCHIVED
        && targetStatus != ReimbursementStatus.REIMBURSED
    ) {
        enable = false
        msg = "有报销集已在企业审批完成，无法修改"
    }
    return enable to msg
}
