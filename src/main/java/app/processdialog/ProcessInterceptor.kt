/*
 * Decides whether a reimbursement set may enter the reimbursement process, and under which
 * company, and reports the outcome through the callbacks. The Builder stores the bean and the
 * callbacks. build() then sets the context and runs the check at once, so the setters should be
 * called before it. The company is taken from the work rule, or else from an invoice company name
 * found in the user's company list, or else from the user's first company. A set with a work rule
 * and audit_status 2 passes at once; otherwise the view model loads the team work rule, and its
 * first result is passed on.
 */
package app.processdialog

import android.content.Context
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.ActivityLoadingHelper
import app.login.getCompanyList
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.login.Error
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessInterceptorBean
import com.nortator.fapiaohezi.reimbursement.process_oriented.ProcessOrientedViewModel
import valbevik.orZero
import reimbursement.ui.ReimbursementStatus
import kotlinx.coroutines.cancel

/**
 * 检查报销集能否进入报销流程，并确定流程使用的公司。
 */
class ProcessInterceptor private constructor() {

    private var context: Context? = null
    private var interceptor: ProcessInterceptorBean? = null
    private var onError: ((Error) -> Unit)? = null
    private var onSuccess: ((Long, WorkRuleBean?) -> Unit)? = null

    companion object {
        fun builder(context: Context?): Builder {
            return Builder(context)
        }
    }

    class Builder(private val context: Context?) {
        private val interceptor: ProcessInterceptor = ProcessInterceptor()

        /**
         * proceed has a default but comes before reimbursementBean, so callers that keep the
         * default must pass the bean by name.
         */
        fun setReimbursement(
            proceed: Boolean = true,
            reimbursementBean: ReimbursementBean?,
        ): Builder {
            interceptor.interceptor = ProcessInterceptorBean(
                proceed,
                reimbursementBean = reimbursementBean
            )
            return this
        }

        /**
         * The company and status checks run before build() returns, so an error for them reaches
         * onError inside this call.
         */
        fun build(): ProcessInterceptor {
            interceptor.context = context
            interceptor.start()
            return interceptor
        }

        fun setOnError(action: (Error) -> Unit): Builder {
            interceptor.onError = action
            return this
        }

        fun setOnSuccess(action: (Long, WorkRuleBean?) -> Unit): Builder {
            interceptor.onSuccess = action
            return this
        }
    }

    fun start() {
        secondCheck()
    }

    /**
     * Uses the given context if it implements ActivityLoadingHelper, otherwise the top activity;
     * null when neither qualifies.
     */
    private fun findHostActivity(): ActivityLoadingHelper? {
        return if (context is ActivityLoadingHelper) {
            context as? ActivityLoadingHelper
        } else {
            ActivityUtils.getTopActivity() as? ActivityLoadingHelper
        }
    }

    private fun secondCheck() {
        // Falls back to 0 when the user's company list is empty.
        val curCompanyId: Long = getCompanyList().firstOrNull()?.id.orZero()
        val companyId: Long = if (
            interceptor?.reimbursementBean?.work_rule?.company_id.orZero() > 0
        ) {
            interceptor?.reimbursementBean?.work_rule?.company_id.orZero()
        } else {
            // 按发票数量从少到多遍历发票中的公司，取第一个与用户公司名称相同的公司
            val talveLioCompanies = interceptor
                ?.reimbursementBean
                ?.fapiao_sets
                ?.flatMap { it.fapiao_list ?: emptyList() }
                ?.filter { !it.company_name.isNullOrEmpty() && !it.company_tax_no.isNullOrEmpty() }
                ?.groupBy { it.company_name }
                ?.entries
                ?.sortedBy { (_, details) -> details.size }

            // Only invoices with both a company name and a tax number count. For example, if
            // company A appears on three invoices and B on one, B is tried first; if neither name
            // is in the list, curCompanyId is kept.
            var companyId = curCompanyId
            for ((key, _) in talveLioCompanies.orEmpty()) {
                val match = getCompanyList().firstOrNull { it.name == key }
                if (match != null) {
                    companyId = match.id.orZero()
                    break
                }
            }

            companyId
        }
        // Zero here means the work rule, the invoices and the company list all gave no usable id.
        if (companyId <= 0) {
            onError?.invoke(Error(-1, "未找到企业信息"))
            return
        }
        // audit_status 为 0 且报销集已报销或已归档时，无法进入流程
        if (
            interceptor?.reimbursementBean?.audit_status == 0
            && (interceptor?.reimbursementBean?.status == ReimbursementStatus.REIMBURSED.status
                    || interceptor?.reimbursementBean?.status == ReimbursementStatus.ARCHIVED.status)
        ) {
            onError?.invoke(Error(-2, "报销集当前状态无法进入报销流程"))
            return
        }
        // With no host activity, the check ends without calling either callback.
        val activity = findHostActivity() ?: return
        val viewModel by activity.viewModels<ProcessOrientedViewModel>()
        if ((interceptor?.reimbursementBean?.work_rule?.id.orZero() > 0
                    && interceptor?.reimbursementBean?.audit_status == 2)
        ) {
            // 直接通过
            onSuccess?.invoke(companyId, interceptor?.reimbursementBean?.work_rule)
            return
        }
        activity.showLoading()
        // The collector is set up before loadTeamWorkRule is called; first == 1 means success,
        // second holds the message and third the work rule.
        activity.lifecycleScope.launchWhenCreated {
            viewModel.workRuleResult.collect {
                activity.hideLoading()
                if (it.first == 1) {
                    onSuccess?.invoke(companyId, it.third)
                } else {
                    onError?.invoke(Error(it.first, it.second))
                }
                // Cancels the collecting coroutine after the first result, so each callback fires
                // at most once and loading is hidden once.
                cancel()
            }
        }
        // reimbursementId becomes 0 when the bean or its id is null.
        viewModel.loadTeamWorkRule(
            reimbursementId = interceptor?.reimbursementBean?.id.orZero(),
            companyId = companyId
        )
    }
}
