package reimbursement.ui

import androidx.compose.ui.text.AnnotatedString
import app.vip.VIPAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import splitties.init.appCtx

/**
 * This class represents a lambda function that can be used to trigger the VIP alert dialog
 * to display information about the premium plan for excel export.
 */
object MembershipExcelExportDialogLambda : (Int) -> Unit {
    override fun invoke(p1: Int) {
        VIPAlertDialog.create(
            title = appCtx.resources.getString(com.nortator.fapiaohezi.R.string.member_alert_dialog_title_reimbursement_export_premium_feature),
            subTitle1 = appCtx.resources.getString(com.nortator.fapiaohezi.R.string.member_alert_dialog_sub_reimbursement_export_premium_feature_1),
            subTitle2 = appCtx.resources.getString(com.nortator.fapiaohezi.R.string.member_alert_dialog_sub_reimbursement_export_premium_feature_2),
            items = listOf(
                AnnotatedString.Builder().apply {
                    append("基础版可试用导出excel一次/月\n升级会员解锁无限导出")
                }.toAnnotatedString()
            ),
            trackLabel = "会员弹窗|无限Excel导出"
        )
            .showFromActivity(ActivityUtils.getTopActivity())
    }
}
