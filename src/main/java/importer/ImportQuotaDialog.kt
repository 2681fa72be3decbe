/*
 * A builder that stores an import count and a callback; show() passes them to
 * ReimbursementInterceptor, with the count as totalReceiptCount and the callback as the proceed
 * action.
 */
package importer

import androidx.fragment.app.FragmentActivity
import reimbursement.ui.ReimbursementInterceptor

/**
 * 附单数量提示：导入后单据数超出上限时提示（会员可提升上限），未超出则执行 onConfirm
 * （即 ReimbursementInterceptor 的 withReceiptInterceptor）
 */
class ImportQuotaDialog private constructor(private val activity: FragmentActivity) {

    /**
     * Stays 0 unless setImportCount is called before show.
     */
    private var importCount: Int = 0
    private var onConfirm: (() -> Unit)? = null

    companion object {
        fun with(activity: FragmentActivity): ImportQuotaDialog = ImportQuotaDialog(activity)
    }

    fun setImportCount(importCount: Int): ImportQuotaDialog {
        this.importCount = importCount
        return this
    }

    fun setOnConfirm(action: () -> Unit): ImportQuotaDialog {
        onConfirm = action
        return this
    }

    fun show() {
        // onConfirm is read only when the interceptor proceeds, so if it is null nothing runs.
        ReimbursementInterceptor.fromActivity(activity)
            .withReceiptInterceptor(totalReceiptCount = importCount)
            .setOnProceed { onConfirm?.invoke() }
            .build()
    }
}
