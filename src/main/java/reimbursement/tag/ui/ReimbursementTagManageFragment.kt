/*
 * Shows a draggable sheet whose Compose content lets the user list, create, edit and delete
 * reimbursement tags through ReimbursementTagViewModel. The starting page is set by create.
 * onViewCreated loads the tag list, applies that page, then collects three result flows. Each
 * create, update or delete action hides the soft keyboard before calling the view model. Each
 * result hides the loading indicator and shows its message, and when its first value is 1 it
 * reloads the list and switches back to LIST mode.
 */
package reimbursement.tag.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.category.CategoryPage
import com.blankj.utilcode.util.KeyboardUtils
import app.dialog.fpToast
import app.dialog.hideLoading
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment

class ReimbursementTagManageFragment : BaseTagFragment() {
    companion object {
        /**
         * The page defaults to LIST, so newInstance opens the sheet on the tag list.
         */
        fun create(categoryPage: CategoryPage = CategoryPage.LIST) : ReimbursementTagManageFragment {
            val fragment = ReimbursementTagManageFragment()
            fragment.category = categoryPage

            return fragment
        }

        // reimb: for app.topmenu.CloseSelectorAction
        fun newInstance(): ReimbursementTagManageFragment = create()
    }
    /**
     * Read only once, in onViewCreated, to set the view model's first mode; later mode changes go
     * through the view model.
     */
    var category: CategoryPage = CategoryPage.LIST
    val viewModel: ReimbursementTagViewModel by viewModels()

    fun showFromActivity(activity: Activity) {
        // An activity that is not a FragmentActivity has no supportFragmentManager, so the call
        // returns without showing anything.
        if (activity !is FragmentActivity) return
        show(activity.supportFragmentManager, "reimbursement_tag_manage")
    }

    override fun getTheme(): Int {
        return 2131886359
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The create, update and delete callbacks all hide the keyboard before starting
                // the request; onDismiss only closes the sheet.
                ReimbursementTagContent(
                    reimbursementTagViewModel = viewModel,
                    onDismiss = { dismiss() },
                    createTag = {
                        closeSheet()
                        viewModel.createReimbursementTag()
                    },
                    updateTag = { tag ->
                        closeSheet()
                        viewModel.updateReimbursementTag(tag)
                    },
                    deleteTag = { tag ->
                        closeSheet()
                        viewModel.deleteReimbursementTag(tag)
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the mode is set, so the list request is already running when the
        // chosen page appears.
        viewModel.loadReimbursementTagList()
        viewModel.setViewMode(category)
        lifecycleScope.launch {
            // The three collectors start when the lifecycle reaches CREATED, are cancelled when it
            // drops below that state, and start again when it returns.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 分别收集每个Flow
                launch {
                    viewModel.getDeleteResultFlow().collect { trito ->
                        hideLoading()
                        fpToast(trito.second)

                        // After a successful delete, this branch also clears the edit field and
                        // resets the color to BLUE, so the next form opens blank; create and
                        // update leave both as they were.
                        if (trito.first == 1) {
                            // 刷新标签列表
                            viewModel.loadReimbursementTagList()
                            viewModel.setViewMode(CategoryPage.LIST)
                            viewModel.setTagEditState(TextFieldValue(""))
                            viewModel.setTagColor(TagColor.BLUE)
                        }
                    }
                }

                launch {
                    viewModel.getCreateResultFlow().collect { trito ->
                        hideLoading()
                        fpToast(trito.second)

                        if (trito.first == 1) {
                            // 刷新标签列表
                            viewModel.loadReimbursementTagList()
                            viewModel.setViewMode(CategoryPage.LIST)
                        }
                    }
                }

                launch {
                    viewModel.getUpdateResultFlow().collect { trito ->
                        hideLoading()
                        fpToast(trito.second)

                        if (trito.first == 1) {
                            // 刷新标签列表
                            viewModel.loadReimbursementTagList()
                            viewModel.setViewMode(CategoryPage.LIST)
                        }
                    }
                }
            }
        }
    }

    override fun isDraggable(): Boolean = true
}

// 提交前收起软键盘
private fun Fragment.closeSheet() {
    // When the fragment is not attached, activity is null and nothing is hidden.
    activity?.let { KeyboardUtils.hideSoftInput(it) }
}
