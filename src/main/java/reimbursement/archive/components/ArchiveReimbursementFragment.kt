/*
 * Shows the archived reimbursements in a Compose view inside a dialog, with data loaded through
 * the fragment's view model. The list is fetched when the view is created, again on each resume,
 * and after every status-change result the view model emits. A result whose first value is 1 also
 * returns to normal selection mode and empties the selected list.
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
import com.nortator.fapiaohezi.base.PageStateInit
import com.nortator.fapiaohezi.base.PageStateRefresh
import com.nortator.fapiaohezi.base.PageStateResume
import reimbursement.ui.ReimbursementStatus
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.SelectMode
import kotlinx.coroutines.launch

class ArchiveReimbursementFragment : ReceiptMatch() {

    val viewModel: ReimbursementViewModel by viewModels()

    companion object {
        fun newInstance() = ArchiveReimbursementFragment()
    }

    /**
     * Does nothing when the activity is not a FragmentActivity, because the safe cast yields null.
     */
    fun showArchiveDialog(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "archive_reimbursement")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // The close callback handed to the content dismisses this dialog.
            ArchiveReimbursementContent(viewModel) { dismiss() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because onResume follows onViewCreated, opening the dialog fetches twice: first with the
        // init state, then with the resume state.
        viewModel.fetchReimbursements(PageStateResume, status = ReimbursementStatus.ARCHIVED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        lifecycleScope.launch {
            // Collection runs while the fragment's lifecycle is at least CREATED and ends when
            // lifecycleScope is cancelled on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // first = result code (1 on success), second = message to show
                viewModel.statusChangeResult.collect { result ->
                    hideLoading()
                    fpToast(result.second)
                    // The reload happens for every result, so the list is refreshed after a failed
                    // change too.
                    viewModel.fetchReimbursements(PageStateRefresh, status = ReimbursementStatus.ARCHIVED)
                    // Any other code keeps the current mode and selection.
                    if (result.first == 1) {
                        viewModel.setUploadMode(SelectMode.NORMAL)
                        viewModel.getSelectedList().clear()
                    }
                }
            }
        }
        viewModel.fetchReimbursements(PageStateInit, status = ReimbursementStatus.ARCHIVED)
    }


}
