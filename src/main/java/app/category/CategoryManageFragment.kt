/*
 * Shows a bottom-sheet dialog whose Compose content lists, creates, renames and deletes categories
 * through a CategoryViewModel. Each create, rename or delete from the UI first shows a loading
 * message and then calls the view model. Three collectors started in onViewCreated hide that
 * message when the matching result arrives. A result whose first value is 1 clears the company
 * text, returns to the list page and reloads categories, while create failures flagged by
 * isVipLimit open a VIP dialog. The starting page and response come from newInstance and are
 * pushed into the view model before the first load.
 */
package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import app.reimbursement.formstyle.BaseBottomSheetFragment
import app.dialog.ToastHelper
import app.network.isVipLimit
import app.util2.dpInt
import app.vip.VIPAlertDialog
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.createResult
import com.nortator.fapiaohezi.category.deleteResult
import com.nortator.fapiaohezi.category.renameResult

class CategoryManageFragment : BaseBottomSheetFragment() {

    /**
     * Set only by newInstance and handed to the view model in onViewCreated; null when the
     * fragment is built without one.
     */
    private var response: CategoryResponse? = null

    /**
     * Page the sheet opens on; LIST unless newInstance passes another.
     */
    private var categoryPage: CategoryPage = CategoryPage.LIST

    val viewModel by viewModels<CategoryViewModel>()

    fun showSelector(fragment: Fragment) {
        // Uses the given fragment's child fragment manager, so the sheet is tied to that
        // fragment's lifecycle.
        show(fragment.childFragmentManager, "select_category")
    }

    override fun getTheme(): Int {
        return R.style.DialogCategorySelector
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Every action callback shows the same processing message before calling the view
                // model, so the matching result collector below must hide it.
                CategoryContent(
                    viewModel = viewModel,
                    onDismiss = { dismiss() },
                    onCreateCategory = {
                        showLoading(context.resources.getString(R.string.op_is_processing))
                        viewModel.createCategory(it)
                    },
                    onRenameCategory = { id, name ->
                        showLoading(context.resources.getString(R.string.op_is_processing))
                        viewModel.renameCategory(id, name)
                    },
                    onDeleteCategory = { id ->
                        showLoading(context.resources.getString(R.string.op_is_processing))
                        viewModel.deleteCategory(id)
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                runCatching { BottomSheetBehavior.from(bottomSheet) }
                    .onSuccess {
                        // Peek height is the screen height less 16.dpInt, so the sheet opens
                        // almost full height; for example a 2000-pixel screen with 16.dpInt at 48
                        // gives 1952.
                        it.peekHeight = ScreenUtils.getScreenHeight() - 16.dpInt
                    }
            }
        // launchWhenStarted pauses collection while the fragment is below STARTED, and each flow
        // gets its own coroutine so one collector never blocks another.
        lifecycleScope.launchWhenStarted {
            viewModel.createResult.collect {
                hideLoading()
                // first is the result code, with 1 meaning success; second is the message text.
                if (it.first == 1) {
                    viewModel.setCompany(TextFieldValue(""))
                    viewModel.setViewMode(CategoryPage.LIST)
                    viewModel.getCategories()
                } else if (it.first.isVipLimit()) {
                    VIPAlertDialog.create(
                        title = context!!.resources.getString(R.string.create_self_defined_category_failure),
                        subTitle1 = context!!.resources.getString(R.string.vip_alert_3),
                        subTitle2 = context!!.resources.getString(R.string.vip_alert_4),
                        expiredTextList = listOf(
                            buildAnnotatedString {
                                append("基础版仅可增加1个自定归类\n升级会员可无限增加")
                            }
                        ),
                        behaviourName = "会员弹窗|更多自定义归类"
                    ).showFromFragment(this@CategoryManageFragment)
                } else {
                    // Create toasts only on failures that are not VIP limits; a successful create
                    // shows no toast, unlike delete and rename.
                    ToastHelper.fpToast(it.second)
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.deleteResult.collect {
                hideLoading()
                // Delete shows its message on success and failure alike.
                ToastHelper.fpToast(it.second)
                if (it.first == 1) {
                    viewModel.setCompany(TextFieldValue(""))
                    viewModel.setViewMode(CategoryPage.LIST)
                    viewModel.getFapiaoCategories()
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.renameResult.collect {
                hideLoading()
                ToastHelper.fpToast(it.second)
                if (it.first == 1) {
                    viewModel.setCompany(TextFieldValue(""))
                    viewModel.setViewMode(CategoryPage.LIST)
                    viewModel.getCategories()
                }
            }
        }
        // The collectors above are registered before this first load, and the view model gets the
        // page and response from newInstance before categories are fetched.
        viewModel.setViewMode(categoryPage)
        viewModel.setCategoryResponse(response)
        viewModel.getCategories()
    }

    companion object {
        /**
         * Both parameters have defaults, so newInstance() alone opens the list page with a null
         * response.
         */
        fun newInstance(
            response: CategoryResponse? = null,
            categoryPage: CategoryPage = CategoryPage.LIST,
        ) =
            CategoryManageFragment().also {
                it.response = response
                it.categoryPage = categoryPage
            }
    }
}
