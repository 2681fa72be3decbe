/*
 * Shows a URL import as a bottom-sheet dialog whose screen is Compose content driven by two view
 * models, and lets the user open a recognised invoice for editing or add it to an existing
 * invoice. newInstance stores the URL, import method and ids both in fields and in the arguments
 * bundle. onCreateView reads them back from the bundle, passes the URL and import method to
 * UrlInterceptorViewModel, and then builds the Compose content. onViewCreated sizes the sheet and
 * starts two lifecycle-bound coroutines. openFapiao fills in defaults on the invoice, then asks
 * through RecognitionResultDialog whether to open TalveLioActivity or import into a chosen invoice
 * through importLogViewModel.
 */
package app.email.urlintercept

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import app.fapiao.detail.ImportMethod
import app.dialog.ActivityLoadingHelper
import app.util2.millisFormattedTime
import app.util2.dpInt
import app.consume.RecognitionResultDialog
import talvelio.ImportMode
import valbevik.orZero
import kotlinx.coroutines.launch
import androidx.core.os.bundleOf
import reimbursement.ui.FapiaoSelectFragment
import reimbursement.ui.ReimbursementEntry

/**
 * newInstance fills these fields, and onCreateView overwrites them from arguments, so after the
 * fragment is recreated only the bundle values survive.
 */
class UrlInterceptorFragment : BaseUrlFragment() {
    var url: String? = null
    var importWay: ImportMethod? = null
    var emailId: Long? = -1
    /**
     * Set from emailId when the object is constructed, so it starts as -1 until newInstance or the
     * arguments replace it.
     */
    var importId: Long? = emailId

    companion object {
        fun newInstance(
            url: String,
            importWay: ImportMethod?,
            emailId: Long?,
            importId: Long?
        ): UrlInterceptorFragment {
            val fragment = UrlInterceptorFragment()
            fragment.importWay = importWay
            fragment.emailId = emailId
            fragment.importId = importId
            fragment.url = url
            // onCreateView reads this bundle, so the direct field assignments above only hold
            // until the view is created.
            fragment.arguments = bundleOf("url" to url, "importWay" to importWay, "emailId" to emailId, "importId" to importId)
            return fragment
        }
    }

    val urlInterceptorViewModel: UrlInterceptorViewModel by viewModels()
    val importLogViewModel: ImportLogAttachmentViewModel by viewModels()
    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getTheme(): Int = R.style.UploadBottomSheetDialogTheme

    fun showAsDialog(context: Context) {
        // If the context is not an ActivityLoadingHelper, nothing is shown and the call returns
        // without an error.
        if (context is ActivityLoadingHelper) {
            show(context.supportFragmentManager, "email_url_load")
        }
    }

    fun show(activity: android.app.Activity?) {
        activity?.let { showAsDialog(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let { args ->
            url = args.getString("url")
            importWay = args.getSerializable("importWay") as? ImportMethod
            // as? Long gives null when the key is missing or holds another type, and that null
            // replaces the -1 default.
            emailId = args.get("emailId") as? Long
            importId = args.get("importId") as? Long
        }
        // Both inputs reach the view model before the Compose content is created.
        urlInterceptorViewModel.updateFileType(url)
        urlInterceptorViewModel.callbackHandler= importWay
        Log.d("dev_xml", "onCreateView: ${urlInterceptorViewModel.fileType}")
        return ComposeView(requireContext()).apply {
            setContent {
                // This lambda lets the Compose screen close the dialog.
                UrlInterceptorContent(urlInterceptorViewModel, importLogViewModel, url, emailId, {
                    dismiss()
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        // BottomSheetBehavior.from throws when the view carries no such behavior, so runCatching
        // skips the resize instead of crashing; on success the peek height leaves 16.dpInt of the
        // screen height uncovered.
        dialog?.window?.findViewById<View?>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            kotlin.runCatching {
                BottomSheetBehavior.from(bottomSheet)
            }.onSuccess { behavior ->
                behavior.peekHeight = ScreenUtils.getScreenHeight() - 16.dpInt
            }
        }
        // repeatOnLifecycle suspends until the lifecycle is destroyed, so each block needs its own
        // launch. Both blocks run while the fragment is at least CREATED, with no fixed order
        // between them.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, ViewCreatedStep3Coroutine(this@UrlInterceptorFragment))
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, ViewCreatedLaunchCoroutine(this@UrlInterceptorFragment))
        }
    }

    // 导入过程中的加载框
    fun showLoadingText(message: String) = showLoading(message)

    fun openFapiao(
        isNew: Boolean,
        fapiao: FapiaoBean? = null,
        oldReceipt: ReceiptBean? = null
    ) {
        // A null fapiao becomes a fresh FapiaoBean, and the steps below fill it with defaults. A
        // passed fapiao is changed in place.
        val talveLio = fapiao ?: FapiaoBean()
        // Returning here when the fragment has no activity means the context!! calls below only
        // run on an attached fragment.
        val activity = activity ?: return
        // oldReceipt replaces any existing receipts with a one-item list.
        oldReceipt?.let {
            talveLio.receipts = arrayListOf(it)
        }
        // Missing fields get defaults: category id 0 with a fixed name, and the current time
        // formatted as yyyy-MM-dd.
        if (talveLio.category == null) {
            talveLio.category = CategoryBean(0, name = "其他费用")
        }
        if (talveLio.date == null) {
            talveLio.date = System.currentTimeMillis().millisFormattedTime("yyyy-MM-dd")
        }
        // isNew changes only the message string and, for CREATE, the id and flag passed to
        // TalveLioActivity. The ADD path is identical in both branches, and any other mode does
        // nothing.
        if (isNew) {
            val result = context!!.resources.getString(
                R.string.import_method_result_new, 1
            )
            RecognitionResultDialog.create(result)
                .withConfirmAction {
                    when (it) {
                        ImportMode.CREATE -> {
                            startActivity(
                                TalveLioActivity.createIntent(
                                    activity,
                                    talveLio.id, talveLio, true
                                )
                            )
                        }

                        ImportMode.ADD -> {
                            FapiaoSelectFragment.create(ReimbursementEntry.ADD_TO_FAPIAO)
                                .withConfirmAction {
                                    // The first selected item is passed through orZero, so an
                                    // empty selection hands it null. force_mode is set to 0 on
                                    // talveLio itself, so a caller's fapiao keeps that change.
                                    showLoading()
                                    importLogViewModel.importConsumeItem(
                                        it.firstOrNull().orZero(),
                                        typeId = importWay?.typeId,
                                        fapiao = talveLio.apply { talveLio.force_mode=0 }
                                    )
                                }
                                .showFromFragment(this)
                        }

                        else -> {}
                    }
                }.showIn(activity)
        } else {
            val result = context!!.resources.getString(
                R.string.import_method_result_dump, 1
            )
            RecognitionResultDialog.create(result)
                .withConfirmAction {
                    when (it) {
                        ImportMode.CREATE -> {
                            // This branch takes the id only from the passed fapiao, so a freshly
                            // created bean is opened with a null id and false.
                            startActivity(
                                TalveLioActivity.createIntent(
                                    activity,
                                    fapiao?.id ?: run {
                                        null
                                    }, talveLio, false
                                )
                            )
                        }

                        ImportMode.ADD -> {
                            FapiaoSelectFragment.create(ReimbursementEntry.ADD_TO_FAPIAO)
                                .withConfirmAction {
                                    showLoading()
                                    importLogViewModel.importConsumeItem(
                                        it.firstOrNull().orZero(),
                                        typeId = importWay?.typeId,
                                        fapiao = talveLio.apply { talveLio.force_mode=0 }
                                    )
                                }
                                .showFromFragment(this)
                        }

                        else -> {}
                    }
                }.showIn(activity)
        }
    }
}

/** 在 [fragment] 所在页面上显示发票选择 */
fun FapiaoSelectFragment.showFromFragment(fragment: androidx.fragment.app.Fragment) = showFromContext(fragment.context)
