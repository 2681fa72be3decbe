/*
 * Runs an export action only after a size check: when the stored bean's totalCount is over 100, a
 * dialog appears and its continue button runs onProceed. Otherwise onProceed runs at once. The
 * Builder fills the handler, and build() runs the check, so call setOnProceed and setLimitInfo
 * first.
 */
package reimbursement.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.login.Error
import com.nortator.fapiaohezi.reimbursement.ReimbursementExportLimitAlertInterceptorBean

class ExportLimitAlertHandler {

    var onProceed: (() -> Unit)? = null
    private var onFailure: ((Error) -> Unit)? = null
    var context: Context? = null
    private var limitBean: ReimbursementExportLimitAlertInterceptorBean? = null

    // 检查限制
    fun checkLimit() {
        val bean = limitBean
        // A missing bean counts as zero and proceeds directly; totalCount 101 shows the dialog,
        // 100 does not.
        if ((bean?.totalCount ?: 0) > 100) {
            ReimbursementExportLimitAlertDialog.create(bean?.reimbursementId)
                .setContinueListener { onProceed?.invoke() }
                .showIfHost(findFragmentActivity())
        } else {
            onProceed?.invoke()
        }
    }

    // 查找上下文 Fragment Activity
    private fun findFragmentActivity(): FragmentActivity? {
        // Falls back to the top activity when the given context is no FragmentActivity; either may
        // give null.
        return (context as? FragmentActivity)
            ?: (ActivityUtils.getTopActivity() as? FragmentActivity)
    }

    // 构建器类
    class Builder(private val context: Context) {
        private val handler = ExportLimitAlertHandler()

        fun setOnProceed(action: () -> Unit): Builder {
            handler.onProceed = action
            return this
        }

        /**
         * The proceed flag is only stored; checkLimit reads just reimbursementId and totalCount.
         */
        fun setLimitInfo(
            proceed: Boolean = true,
            reimbursementId: Long?,
            totalCount: Int
        ): Builder {
            handler.limitBean = ReimbursementExportLimitAlertInterceptorBean(
                proceed, reimbursementId, totalCount
            )
            return this
        }

        fun build(): ExportLimitAlertHandler {
            handler.context = context
            // The returned handler has already acted once.
            handler.checkLimit()
            return handler
        }
    }

    companion object {
        fun builder(context: Context) = Builder(context)
    }
}
