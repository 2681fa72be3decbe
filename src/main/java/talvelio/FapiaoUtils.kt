/*
 * Holds invoice-screen helpers: an editability check that returns a flag plus a user-facing
 * reason, and two dialogs that reopen each other. Continuing from the duplicate dialog opens the
 * force-import alert, and cancelling that alert shows the duplicate dialog again with the same id
 * and callback, so forceImport runs only after the user confirms. The FapiaoUtils object and the
 * JvmName-renamed extension both forward to the top-level functions; the rename keeps the
 * extension's JVM signature apart from the top-level check.
 */
package talvelio

import android.content.Context
import app.dialog.MessageDialog
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero

const val TEXT_FIELD_LIMIT = 1000

const val FAPIAO_SELECT_THRESHOLD = 10

const val ID_TAITOU_ALL = -999L

const val ID_TAITOU_PERSONAL = 0L

val KEYWORDS = listOf(
    "电子发票", "纸质发票", "全电发票", "抵扣发票", "发票缺失", "抬头为空"
)

/**
 * 判断当前票件详情的内容是否可编辑
 * 1. 审批状态为 1 或 2, 返回不可编辑.
 * 2. 报销状态为 2, 返回不可编辑
 * @param fapiaoBean 单个发票数据 FapiaoBean
 * @return 返回判断是否可以编辑的标识以及原因
 */
fun isOperationEnable(fapiaoBean: FapiaoBean?): Pair<Boolean, String> {

    // Returned unchanged, with an empty reason, when no blocking status is found.
    var operationEnable = Pair(true, "")

    val auditStatus = fapiaoBean?.reimbursement_info?.audit_status.orZero()
    val reimbursedStatus = fapiaoBean?.reimbursed_status

    if (reimbursedStatus == "2" || auditStatus == 1 || auditStatus == 2) {
        // The reimbursed reason wins when both conditions hold, e.g. reimbursed "2" with audit
        // status 1 gives (false, "发票已报销不可操作").
        val message = if (reimbursedStatus == "2") {
            "发票已报销不可操作"
        } else {
            "正在企业审批中，无法修改"
        }
        operationEnable = Pair(false, message)
    }
    return operationEnable
}

/**
 * 重复发票对话框
 */
fun showFapiaoDuplicateDialog(context: Context, id: Long?, forceImport: () -> Unit) {
    FapiaoDuplicateDialog.newInstance(id)
        .setOnContinueListener {
            // Continuing does not import directly; the user must still confirm in the alert.
            showForceImportAlertDialog(context, id, forceImport)
        }
        .setOnFapiaoSelectedListener { fapiaoId ->
            context.startActivity(TalveLioActivity.createIntent(context, fapiaoId))
        }
        .showFrom(context)
}

/**
 * 重复导入对话框
 */
fun showForceImportAlertDialog(context: Context, id: Long?, forceImport: () -> Unit) {
    MessageDialog.Builder(context)
        .setTitle(R.string.dialog_da_title_force_import)
        .setMessage(R.string.dialog_da_subtitle_force_import)
        .setPositiveButton(R.string.button_continue)
        // 第二个参数为颜色资源
        .setNegativeButton(R.string.button_cancel, 2131100561)
        .setOnPositiveClick {
            forceImport()
        }
        .setOnNegativeClick {
            showFapiaoDuplicateDialog(context, id, forceImport)
        }.build().show()
}

/**
 * 发票相关的弹窗入口（供以 FapiaoUtils.xxx 方式调用的地方使用）
 */
object FapiaoUtils {
    /**
     * The qualified name is required, because an unqualified call here would resolve to this
     * member and recurse.
     */
    fun showFapiaoDuplicateDialog(context: Context, id: Long?, forceImport: () -> Unit) =
        talvelio.showFapiaoDuplicateDialog(context, id, forceImport)
}

/** 当前票件是否可编辑，及不可编辑的原因 */
@JvmName("isOperationEnableOf")
fun FapiaoBean?.isOperationEnable(): Pair<Boolean, String> = isOperationEnable(this)
