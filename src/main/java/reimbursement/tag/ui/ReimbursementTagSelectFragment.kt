/*
 * Shows a half-screen bottom-sheet picker for one reimbursement's tag, drawn with Compose inside
 * the fragment's own view. newInstance keeps the reimbursement and its current tag in plain
 * fields. onViewCreated marks that tag as selected in the view model, loads the tag list, and
 * collects set-tag results while the fragment is started. Tapping a tag shows a loading indicator
 * and asks the view model to set or clear it. A tag-update signal from an app-wide view model
 * triggers a reload.
 */
package reimbursement.tag.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.blankj.utilcode.util.ScreenUtils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel

import command.CarrierUtilCommandType
import reimbursement.tag.ui.InjectableFragmentWithComponent

import valbevik.applicationViewModels
import valbevik.noRippleClickable
import valbevik.orZero

import kotlinx.coroutines.launch

import app.dialog.showLoading

import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Rounded4dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import app.util2.FPText
import app.util2.formattedComposeColor
import app.util2.fpSp
import app.util2.screenHeight

import app.fapiao.detail.FapiaoViewModel

class ReimbursementTagSelectFragment : InjectableFragmentWithComponent() {


    /**
     * Set only by newInstance and not put in the arguments bundle, so it is gone after a system
     * recreation; that is why onViewCreated dismisses recreated instances.
     */
    private var reimbursement: ReimbursementBean? = null
    val viewModel by viewModels<ReimbursementTagViewModel>()

    private var tag: ReimbursementTagBean? = null

    /**
     * Obtained through applicationViewModels rather than viewModels; onViewCreated observes its
     * reimbursementTagUpdate to reload the list.
     */
    val sharedViewModel by applicationViewModels<FapiaoViewModel>()

    companion object {
        fun newInstance(reimbursementBean: ReimbursementBean?): ReimbursementTagSelectFragment {
            return ReimbursementTagSelectFragment().apply {
                this.reimbursement = reimbursementBean
                this.tag = reimbursementBean?.tag
            }
        }
    }

    @Composable
    fun DefaultTagItem() {
        Text(
            text = "+ 新增",
            modifier = Modifier
                .noRippleClickable {
                   // The create command receives the host activity, which is null if the fragment
                   // is detached when the tap arrives.
                   CarrierUtil.newUserCommand(CarrierUtilCommandType.CREATE).execute(activity)
                }
                .padding(start = 8.dp, top = 3.dp, bottom = 3.dp),
            color = Blue1,
            fontSize = 14.fpSp
        )
    }


    @Composable
    fun ReimbursementTagItem(reimbursementTagBean: ReimbursementTagBean) {
        // Matches by id rather than by instance, so a tag object from a fresh list load still
        // matches the one added in onViewCreated.
        val selected = viewModel.selectedTags.any { it.id == reimbursementTagBean.id }

        // The Blue4 fallback, and Blue1 for the foreground, apply whenever the style is absent or
        // formattedComposeColor yields null.
        val background =
            reimbursementTagBean.style?.backgroundColor.formattedComposeColor() ?: Blue4

        val foreground =
            reimbursementTagBean.style?.foregroundColor.formattedComposeColor() ?: Blue1


        FPText(
            text = reimbursementTagBean.name ?: "",
            color = foreground,
            fontSize = 14.fpSp,
            modifier = Modifier
                .alpha(if (selected) 1f else 0.6f)
                .border(
                    1.dp,
                    if (selected) foreground else Color.Unspecified,
                    Rounded4dp
                )
                .background(
                    background,
                    Rounded4dp
                )
                .noRippleClickable {
                    showLoading()
                    // Tapping toggles the tag: for tag id 7 already selected the call sends 0 as
                    // the tag id, otherwise it sends 7. The loading indicator is not hidden here.
                    viewModel.setTagForReimbursement(
                        reimbursement?.id.orZero(),
                        if (selected) 0 else reimbursementTagBean.id.orZero()
                    )
                }
                .padding(horizontal = 5.dp, vertical = 3.dp),
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            contentAlignment = Alignment.Center
        )
    }

    @Composable
    fun ReimbursementTagSelectContent() {
        // Half the screen height, matching the peek height set in onViewCreated, so the sheet
        // first opens showing the whole panel.
        Column(
            modifier = Modifier
                .height(screenHeight / 2)
                .fillMaxWidth()
                .background(White, TopHalfRounded10dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(
                    text = "添加标记符",
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = stringResource(R.string.finished),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(start = 18.dp)
                        .noRippleClickable {
                            // Closes without calling the listener.
                            dismiss()
                        },
                    color = Black3,
                    fontSize = 14.fpSp
                )
            }

            // weight(1f) gives the list the height left under the 56dp header, and the
            // nested-scroll interop connection lets scrolling inside the Compose content work with
            // the sheet's drag.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .nestedScroll(rememberNestedScrollInteropConnection()),
                content = { TagSelectContent(this, this@ReimbursementTagSelectFragment).invoke() }
            )
        }
    }

    /**
     * Returns this so it can be chained after newInstance and before showIn.
     */
    fun setListener(listener: () -> Unit): ReimbursementTagSelectFragment {
        this.listener = listener
        return this
    }

    /**
     * The private setter leaves setListener as the only way to assign it, and it is not restored
     * after recreation.
     */
    var listener: (() -> Unit)? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ReimbursementTagSelectContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Lets a tap outside the sheet dismiss it.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheetView ->
                runCatching {
                    // runCatching guards the case where the found view has no BottomSheetBehavior,
                    // because BottomSheetBehavior.from throws there; the peek height is then left
                    // unchanged.
                    BottomSheetBehavior.from(bottomSheetView)
                }.onSuccess { behavior ->
                    behavior.peekHeight = ScreenUtils.getScreenHeight() / 2
                }
            }
        // Runs before the list loads, so the reimbursement's current tag is shown as selected from
        // the first render.
        tag?.let { viewModel.selectedTags.add(it) }
        viewModel.loadReimbursementTagList()
        lifecycleScope.launch {
            // Collection restarts each time the lifecycle reaches STARTED and is cancelled when it
            // drops below, so results are not handled while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 设置标签的结果：提示，成功时通知调用方并关闭
                launch(block = CollectResults(this@ReimbursementTagSelectFragment))
            }
        }
        // Bound to the view lifecycle so the observer is removed when the view is destroyed.
        sharedViewModel.reimbursementTagUpdate.observe(viewLifecycleOwner) {
            viewModel.loadReimbursementTagList()
        }
    }

    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            // Shows nothing if the activity is not a FragmentActivity.
            show(it.supportFragmentManager, "reimbursement_select_tag")
        }
    }


}
