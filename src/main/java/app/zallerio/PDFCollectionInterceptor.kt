/*
 * Checks whether a team reimbursement may have its PDF generated and, if so, opens the PDF
 * configuration dialog. Builder stores the context and reimbursement id, and build() runs check()
 * at once. check() finds a FragmentActivity, starts collecting that activity's
 * PDFCollectionViewModel result, then asks the view model to load the reimbursement detail. A
 * result code of 1 leads to generatePdf(); any other code, or no host activity, shows a toast and
 * calls onFailure.
 */
package app.zallerio

import android.content.Context
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.login.Error
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.nortator.fapiaohezi.zallerio.PDFCollectionInterceptorBean
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.login.AccountStore
import splitties.init.appCtx
import valbevik.NumberUtils
import pdfpreview.PDFConfigurationDialog
import reimbursement.ui.FormStyle
import kotlinx.coroutines.cancel

class PDFCollectionInterceptor {

    /**
     * Set by Builder.configure; check() reads its reimId when requesting the detail.
     */
    private var interceptorBean: PDFCollectionInterceptorBean? = null
    /**
     * Assigned in Builder.build just before check() runs.
     */
    private var context: Context? = null

    companion object {
        fun createBuilder(context: Context): Builder {
            return Builder(context)
        }
    }

    private var onSuccess: (() -> Unit)? = null
    /**
     * Called with Error code 0 when no host activity is found or the result code is not 1.
     */
    private var onFailure: ((error: Error) -> Unit)? = null

    fun check() {
        if (findHostActivity() != null) {
            findHostActivity()?.let {

                val pdfCollectionViewModel by it.viewModels<PDFCollectionViewModel>()
                it.lifecycleScope.launchWhenCreated {
                    pdfCollectionViewModel.resultFlow.collect {
                        // Only a first value of 1 opens the dialog, using third's reimbursement;
                        // any other value is handled as a failure.
                        if (it.first == 1) {
                            val bean = it.third
                            generatePdf(bean?.reimbursement)
                        } else {
                            ToastHelper.fpToast("无权生成，请检查您是否是审批人")
                            onFailure?.invoke(Error(0, "无权生成，请检查您是否是审批人"))
                        }
                        // Only the first result is handled
                        this.cancel()
                    }
                }

                // Requested after the collector is launched; a null reimId is passed through
                // NumberUtils.orZero.
                pdfCollectionViewModel.loadTeamReimbursementDetail(
                    NumberUtils.orZero(interceptorBean?.reimId)
                )
            }
        } else {
            ToastHelper.fpToast("无权生成，请检查您是否是审批人")
            onFailure?.invoke(Error(0, "无权生成，请检查您是否是审批人"))
        }
    }

    /**
     * Uses the stored context when it is a FragmentActivity; otherwise takes the top activity,
     * returning null when that is absent or not a FragmentActivity.
     */
    fun findHostActivity(): FragmentActivity? {
        val hostContext = context
        return if (hostContext is FragmentActivity) {
            hostContext as? FragmentActivity
        } else {
            ActivityUtils.getTopActivity() as? FragmentActivity
        }
    }

    fun generatePdf(bean: ReimbursementBean?) {
        val listTemplate = bean?.attachment?.list_template
        // A custom template keeps the attachment's cover data; other templates go through
        // findByListTemplate, and an unmatched one becomes DEFAULT1_A4_VERTICAL.
        val formStyleBean = if (listTemplate == FormStyle.CUSTOM.listTemplate) {
            FormStyleBean(
                FormStyle.CUSTOM,
                coverData = bean?.attachment?.cover_data
            )
        } else {
            FormStyleBean(FormStyle.findByListTemplate(listTemplate) ?: FormStyle.DEFAULT1_A4_VERTICAL)
        }
        // The saved quality applies only to active VIP accounts; others, or an unmatched quality,
        // get STANDARD.
        val imageQuality = if (AccountStore.isVipActive) {
            ImageQuality.findByQuality(bean?.attachment?.quality) ?: ImageQuality.STANDARD
        } else {
            ImageQuality.STANDARD
        }
        val printLayout =
            PrintLayout.findByPrintMode(bean?.attachment?.print_mode) ?: PrintLayout.FULL_A4

        PDFConfigurationDialog.newInstance(
            PdfType.MAIN_PDF,
            printLayout,
            imageQuality,
            bean,
            formStyleBean = formStyleBean,
            pdfCompressSetting = true,
        )
            .setConfirmAction { pdfConfiguration, selectedFapiaoIdList ->
                when (val topActivity = ActivityUtils.getTopActivity()) {
                    is ActivityLoadingHelper -> {
                        // Reached only when the top activity is an ActivityLoadingHelper: shows
                        // the loading text, then uploads the chosen configuration and fapiao ids.
                        val vm by topActivity.viewModels<PDFCollectionViewModel>()
                        topActivity.showLoading(appCtx.resources.getString(R.string.pdf_generating))
                        vm.uploadTeamReimbursementAttachments(
                            bean, pdfConfiguration, selectedFapiaoIdList,
                        )
                    }
                }
            }.showFromActivity(findHostActivity())
    }

    class Builder(private val context: Context) {

        /**
         * Made along with the builder, so each build() call returns and re-checks this same
         * instance.
         */
        private var instance = PDFCollectionInterceptor()

        fun configure(proceed: Boolean = true, reimId: Long?): Builder {
            instance.interceptorBean = PDFCollectionInterceptorBean(proceed, reimId)
            return this
        }

        /**
         * build() starts the check immediately, so configure must be called first or reimId is
         * still null.
         */
        fun build(): PDFCollectionInterceptor = instance.apply {
            this.context = this@Builder.context
            this.check()
        }
    }
}
