/*
 * Shows archived reimbursements in a bottom-sheet dialog, with Compose content driven by a
 * fragment-scoped ReimbursementViewModel. The view model refreshes the ARCHIVED list at three
 * points: after the view is created, on every resume, and after each status change result. Each
 * result hides the loading indicator and toasts its message. Status 1 also leaves multi-select
 * mode and clears the selected ids.
 */
package reimbursement.archive.components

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
import com.nortator.fapiaohezi.base.InitialRefresh
import com.nortator.fapiaohezi.base.ResultRefresh
import com.nortator.fapiaohezi.base.ResumeRefresh
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import kotlinx.coroutines.launch
import reimbursement.ui.ReimbursementStatus
import reimbursement.ui.SelectMode

class ArchiveReimbursementRightSlideInFragment : BaseBottomSheetDialogFragment() {

    companion object {

        fun create(): ArchiveReimbursementRightSlideInFragment {
            return ArchiveReimbursementRightSlideInFragment()
        }
    }

    /**
     * Does nothing when the activity is not a FragmentActivity, since showing needs its
     * supportFragmentManager.
     */
    fun showInActivity(activity: Activity) {
        if (activity is FragmentActivity) {
            this.show(activity.supportFragmentManager, "ArchiveReimbursementRightSlideInFragment")
        }
    }

    /**
     * Scoped to this fragment by viewModels(), so selection and page state live only as long as
     * this dialog fragment.
     */
    val viewModel: ReimbursementViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ArchiveReimbursementContent(reimbursementViewModel = viewModel, onDismiss = {
                    this@ArchiveReimbursementRightSlideInFragment.dismiss()
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.updatePageState(ResumeRefresh, ReimbursementStatus.ARCHIVED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets a tap outside the sheet dismiss it.
        dialog?.setCanceledOnTouchOutside(true)

        // 观察状态变更结果
        this.lifecycleScope.launch {
            // Collection starts once the lifecycle is at least CREATED and is cancelled when it
            // falls below that.
            this@ArchiveReimbursementRightSlideInFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.statusChangeResult.collect { (status, message) ->
                    hideLoading()
                    fpToast(message)
                    viewModel.updatePageState(ResultRefresh, ReimbursementStatus.ARCHIVED)
                    // 退出多选模式
                    if (status == 1) {
                        viewModel.setUploadMode(SelectMode.NORMAL)
                        viewModel.getSelectedIds().clear()
                    }
                }
            }
        }
        // onViewCreated runs before onResume, so a first showing triggers this InitialRefresh and
        // then a ResumeRefresh.
        viewModel.updatePageState(InitialRefresh, ReimbursementStatus.ARCHIVED)
    }
}
