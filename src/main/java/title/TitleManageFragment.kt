/*
 * Shows a full-screen bottom sheet whose Compose content works on a list of company titles through
 * TitleManageViewModel. The create factory preloads titles, and onViewCreated hands them to the
 * view model and calls refresh. Three result flows from the view model are collected while the
 * view is at least CREATED. Each result hides the loading indicator, toasts its message, and on
 * status 1 calls onSubmitSuccess. The content's submitText callback either toasts a non-empty text
 * or only hides loading.
 */
package title

import com.nortator.fapiaohezi.title.TitleManageViewModel
import com.nortator.fapiaohezi.title.submitResult
import com.nortator.fapiaohezi.title.operationResult
import com.nortator.fapiaohezi.title.listResult
import com.nortator.fapiaohezi.title.onSubmitSuccess
import com.nortator.fapiaohezi.title.companies
import com.nortator.fapiaohezi.title.refresh
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import app.dialog.ToastHelper
import app.util2.getDpInt
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import kotlinx.coroutines.launch

class TitleManageFragment : BaseBottomSheetFragment() {

    companion object {
        /**
         * The titles are stored on the new instance before it has a view; they reach the view
         * model only in onViewCreated.
         */
        fun create(titleList: List<CompanyBean>): TitleManageFragment {
            return TitleManageFragment().apply {
                companies.addAll(titleList)
            }
        }
    }

    private val viewModel: TitleManageViewModel by viewModels()

    /**
     * This list only holds the titles passed to create until onViewCreated copies them into the
     * view model.
     */
    val companies = arrayListOf<CompanyBean>()

    /**
     * An empty text from the content means there is nothing to show, so it only ends loading; any
     * other text is toasted.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = ComposeView(requireContext()).apply {
        setContent {
            TitleManageContent(
                viewModel = viewModel,
                submitText = { selected ->
                    if (selected.isNotEmpty()) {
                        submitTitleText(selected)
                    } else {
                        submitEmptyTitle()
                    }
                },
                onFinish = {
                    dismiss()
                },
            )
        }
    }

    override fun getTheme(): Int {
        return R.style.Fapiaohezi_Dialog_Fragment_Fullscreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)
        // Size the bottom sheet from the screen height minus 16dp
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            kotlin.runCatching { BottomSheetBehavior.from(bottomSheet) }
                .onSuccess { b -> b.peekHeight = ScreenUtils.getScreenHeight() - getDpInt(16) }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // In each pair, first is the status code and second is the message text; only
                    // status 1 calls onSubmitSuccess.
                    viewModel.submitResult().collect {
                        hideLoading()
                        ToastHelper.fpToast(it.second)
                        if (it.first == 1) {
                            viewModel.onSubmitSuccess()
                        }
                    }
                }

                launch {
                    viewModel.operationResult().collect {
                        hideLoading()
                        ToastHelper.fpToast(it.second)
                        if (it.first == 1) {
                            viewModel.onSubmitSuccess()
                        }
                    }
                }

                // 公司抬头列表
                launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        viewModel.listResult().collect {
                            hideLoading()
                            ToastHelper.fpToast(it.second)
                            if (it.first == 1) {
                                viewModel.onSubmitSuccess()
                            }
                        }
                    }
                }
            }
        }

        // addAll appends to whatever the view model already holds before refresh runs.
        viewModel.companies().addAll(companies)
        viewModel.refresh()

    }

    /** 页面内容报告的提示文字 */
    fun submitTitleText(message: String) {
        ToastHelper.fpToast(message)
    }

    /** 没有提示文字：操作结束，关闭加载框 */
    fun submitEmptyTitle() {
        hideLoading()
    }

    fun showIn(activity: FragmentActivity) {
        // The fragment is registered in the activity's fragment manager under the tag
        // "select_category".
        show(activity.supportFragmentManager, "select_category")
    }

}
