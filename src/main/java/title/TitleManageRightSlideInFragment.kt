/*
 * Shows title management as a dialog whose content is drawn with Compose. The factory stores the
 * title list, the check type and an optional bean on a new instance before it is shown.
 * onViewCreated copies the list into the view model and starts three collectors. Each collector
 * hides loading, toasts the returned message and refetches the list on success. When a bean was
 * passed, it also becomes the default title and the page opens in CREATE mode.
 */
package title

import com.nortator.fapiaohezi.title.TitleManageViewModel
import com.nortator.fapiaohezi.title.authFlow
import com.nortator.fapiaohezi.title.modifyFlow
import com.nortator.fapiaohezi.title.fetchTitleList
import com.nortator.fapiaohezi.title.getTitleList
import com.nortator.fapiaohezi.title.updateTitleList
import com.nortator.fapiaohezi.title.setDefaultTitle
import com.nortator.fapiaohezi.title.selectedTitle
import android.app.Activity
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
import app.dialog.fpToast
import app.dialog.hideLoading
import app.fapiao.detail.PageMode
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import kotlinx.coroutines.launch
import title.TitleCheckType

class TitleManageRightSlideInFragment : HiltDialogWrapper() {

    val viewModel by viewModels<TitleManageViewModel>()

    /**
     * Filled by newInstance and copied into the view model's list in onViewCreated.
     */
    private val titleList = arrayListOf<CompanyBean>()
    private var titleSource: TitleCheckType = TitleCheckType.NORMAL
    private var editCompanyBean: CompanyBean? = null

    companion object {
        /**
         * Writes the arguments straight into the instance's fields. The this@apply qualifiers are
         * needed because the parameter names shadow those fields.
         */
        fun newInstance(
            titleList: List<CompanyBean>,
            titleSource: TitleCheckType = TitleCheckType.NORMAL,
            editCompanyBean: CompanyBean? = null
        ): TitleManageRightSlideInFragment {
            return TitleManageRightSlideInFragment().apply {
                this@apply.titleList.addAll(titleList)
                this@apply.titleSource = titleSource
                this@apply.editCompanyBean = editCompanyBean
            }
        }

        /** 从设置页打开：按校验类型显示单位抬头 */
        fun create(titleList: List<CompanyBean>, titleSource: TitleCheckType): TitleManageRightSlideInFragment =
            newInstance(titleList, titleSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // TitleManageContent gets the fragment's view model, an email callback and a trailing
        // lambda that closes the dialog.
        return ComposeView(requireContext()).apply {
            setContent {
                TitleManageContent(
                    viewModel = this@TitleManageRightSlideInFragment.viewModel,
                    onEmailEntered = {
                        if (it.isNotEmpty()) {
                            // A non-empty text is shown as given, and the early return skips the
                            // empty-email prompt below.
                            this@TitleManageRightSlideInFragment.showMessage(it)
                            return@TitleManageContent
                        }
                        this@TitleManageRightSlideInFragment.fpToast()
                    }
                ) {
                    dismiss()
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the dialog closes it.
        dialog?.setCanceledOnTouchOutside(true)
        lifecycleScope.launch {
            // The collectors restart each time the lifecycle reaches CREATED and are cancelled
            // when it falls below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Each result is a pair: first is a status code, second is the message to
                    // toast. Status 1 triggers fetchTitleList. Loading is hidden for every result,
                    // whatever its status.
                    viewModel.authFlow.collect {
                        hideLoading()
                        fpToast(it.second)
                        if (it.first == 1) {
                            viewModel.fetchTitleList()
                        }
                    }
                }
                launch {
                    viewModel.modifyFlow.collect {
                        hideLoading()
                        fpToast(it.second)
                        if (it.first == 1) {
                            viewModel.fetchTitleList()
                        }
                    }
                }
                launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        // deleteFlow gets the same handling as the auth and modify flows, inside
                        // its own repeatOnLifecycle block.
                        viewModel.deleteFlow.collect {
                            hideLoading()
                            fpToast(it.second)
                            if (it.first == 1) {
                                viewModel.fetchTitleList()
                            }
                        }
                    }
                }

            }
        }

        // Appends to the view model's existing list rather than replacing it, then calls
        // updateTitleList.
        viewModel.getTitleList().addAll(titleList)
        viewModel.updateTitleList()
        // Only when a bean was passed: it is set as default before CREATE mode is selected.
        editCompanyBean?.let {
            viewModel.setDefaultTitle(it)
            viewModel.selectedTitle(PageMode.CREATE)
        }
    }

    /** 页面内容报告的提示文字 */
    fun showMessage(message: String) {
        fpToast(message)
    }

    /** 没有填写收票邮箱 */
    fun fpToast() {
        fpToast("请输入收票邮箱")
    }

    /**
     * Shows the dialog with the tag "select_category" only for a FragmentActivity; for any other
     * Activity nothing happens.
     */
    fun showFromActivity(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "select_category")
        }
    }


}
