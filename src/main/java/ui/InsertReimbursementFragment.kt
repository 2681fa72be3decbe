/*
 * Shows a dialog in which the user picks one reimbursement to receive a list of fapiao ids, then
 * passes the chosen reimbursement id and those ids to a callback. Callers build it with
 * newInstance, attach the callback with setConfirmAction and open it with showDialog. The Compose
 * content reads the list, the current selection, the load state and the no-more flag from a
 * MainViewModel owned by this dialog. Each item row gets that view model to read and set the
 * selection. The bottom pull asks the view model to load more, and a LaunchedEffect copies the
 * view model's load state back into the refresh layout.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.PageStateInitial
import com.nortator.fapiaohezi.base.PageStateLoadMore
import app.dialog.FPHorizontalDivider
import valbevik.fpClickable
import valbevik.orZero
import app.fapiao.detail.EmptyStateType
import app.refresh.VerticalRefreshableLayout
import app.refresh.rememberRefreshLayoutState
import app.util2.getFpSp
import app.util2.getScreenHeight
import talvelio.EmptyCard
import reimbursement.ui.ReimbursementSelectionItem
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded4dp

class InsertReimbursementFragment : BaseDialogFragment() {
    /**
     * Held only in memory, so a dialog rebuilt by the system has no callback. When it is null,
     * confirming just dismisses.
     */
    private var confirmAction: ((Long, ArrayList<Long>) -> Unit)? = null
    /**
     * The owner producer returns the fragment itself, so this dialog gets its own MainViewModel
     * instead of sharing one with the activity.
     */
    private val viewModel: MainViewModel by viewModels({ this })
    /**
     * Set only through newInstance. If it is null, confirm passes an empty list instead.
     */
    private var fapiaoIdList: ArrayList<Long>? = null

    /**
     * Returns this so calls can be chained, as in newInstance(ids).setConfirmAction { ...
     * }.showDialog(activity).
     */
    fun setConfirmAction(confirmAction: (Long, ArrayList<Long>) -> Unit): InsertReimbursementFragment {
        this.confirmAction = confirmAction
        return this
    }

    /**
     * Shows the dialog on the activity's fragment manager under a fixed tag.
     */
    fun showDialog(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "insert_reimbursement")
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun InsertReimbursementContent() {
        // The column is 16dp shorter than the screen, so on an 800dp screen it is 784dp tall.
        val screenHeight = getScreenHeight()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenHeight - 16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // 标题栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
            ) {
                // The close icon fills the bar's height, and its padding sits inside the click
                // area, so the clickable target is 20dp wider on each side than the icon.
                Icon(
                    painter = painterResource(R.drawable.ic_close_x2),
                    null,
                    Modifier
                        .fillMaxHeight()
                        .fpClickable { dismiss() }
                        .padding(horizontal = 20.dp)
                        .align(Alignment.CenterStart),
                    tint = Black1

                )

                // 文本
                Text(
                    stringResource(R.string.selected_num, if (viewModel.getSelectedReimbursement() == null) 0 else 1),
                    Modifier.align(Alignment.Center),
                    fontSize = getFpSp(17),
                    color = Black1,
                    fontWeight = FontWeight.ExtraBold
                )

                // 确定按钮
                Text(
                    stringResource(R.string.confirm),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .alpha(if (viewModel.getSelectedReimbursement() != null) 1f else 0.4f)
                        .background(color = Blue5, shape = Rounded4dp)
                        .border(1.dp, Blue1, Rounded4dp)
                        .fpClickable(
                            enabled = viewModel.getSelectedReimbursement() != null
                        ) {
                            // The selection is read again at click time. For example, a selected
                            // id of 42 with fapiaoIdList [7, 8] calls confirmAction(42, [7, 8]),
                            // and a null id becomes 0 through orZero.
                            confirmAction?.invoke(
                                viewModel.getSelectedReimbursement()?.id.orZero(),
                                fapiaoIdList ?: arrayListOf()
                            )
                            // The dialog closes after the callback runs, whether or not a callback
                            // was set.
                            dismiss()
                        }
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    fontSize = getFpSp(14),
                    color = Blue1
                )
            }

            // Separates the fixed 54dp title bar from the scrolling list.
            FPHorizontalDivider()
            // weight(1f) gives the list all the height left below the title bar and divider. The
            // nested-scroll interop connection passes Compose scrolling to the View-based dialog
            // around it.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .nestedScroll(rememberNestedScrollInteropConnection())
            ) {
                // The lambda runs when the user pulls up at the bottom and switches the view model
                // into the load-more state.
                val loadMoreState = rememberRefreshLayoutState {
                    viewModel.setLoadingState(PageStateLoadMore)
                }
                // Keep the refresh indicator in step with the view model's load state
                LaunchedEffect(viewModel.getReimbursementLoadState()) {
                    // Runs again each time the load state changes, so the indicator stops or
                    // starts as loading finishes or begins.
                    loadMoreState.setRefreshState(viewModel.getReimbursementLoadState())
                }
                // The top pull is disabled, so this state only fills the top slot with a no-op
                // action.
                val idleState = rememberRefreshLayoutState {}
                // bottomPullEnabled turns off once the view model reports there are no more
                // reimbursements, so load-more is never triggered past the last page.
                VerticalRefreshableLayout(
                    idleState,
                    loadMoreState,
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(Blue5),
                    topPullEnabled = false,
                    bottomPullEnabled = !viewModel.isNoMoreReimbursement()
                ) {
                    // A null group or an empty processing_list both show the empty card.
                    if (viewModel.getReimbursementGroupData()?.processing_list.isNullOrEmpty()) {
                        EmptyCard(EmptyStateType.REIMBURSEMENT, Modifier.fillMaxSize())
                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Blue5)
                        ) {
                            // The null fallback repeats the check above, because the data is read
                            // again here.
                            items(viewModel.getReimbursementGroupData()?.processing_list ?: emptyList()) { item ->
                                ReimbursementSelectionItem(item, viewModel)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The fragment's view is a ComposeView that hosts InsertReimbursementContent.
        return ComposeView(requireContext()).apply {
            setContent {
                InsertReimbursementContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        dialog?.setCanceledOnTouchOutside(true)
        // Starts the first page load. This is reached only when the dialog is created fresh, not
        // when it is restored.
        viewModel.setLoadingState(PageStateInitial)
    }

    companion object {
        fun newInstance(
            fapiaoIdList: ArrayList<Long>
        ): InsertReimbursementFragment {
            // The id list is set before the dialog is shown, so it exists when confirm reads it.
            return InsertReimbursementFragment().apply {
                this.fapiaoIdList = fapiaoIdList
            }
        }
    }
}
