/*
 * Shows a bottom-sheet dialog where the user picks a reimbursement form style from a tab-driven
 * pager and chooses whether to show the audit log, then hands that choice to a caller-supplied
 * listener. A caller builds it with newInstance, can chain setConfirmListener, and shows it with
 * showFromActivity. onCreateView and onViewCreated pass the stored reimbursement to the
 * fragment-scoped view model and start loading styles. The Compose content reads formStyles,
 * selectedFormStyle, showAuditLog and pageLoadState from that view model, and writes back through
 * selectFormStyle and toggleShowAuditLog. Until confirm is pressed, the pager's current page holds
 * the working selection.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package app.reimbursement.formstyle

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ScreenUtils
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.FPPageLoadView
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.nortator.fapiaohezi.reimbursement.form_style.ReimbursementFormStyleViewModel
import valbevik.noRippleClickable
import valbevik.fpClickable
import kotlinx.coroutines.launch
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue5
import ui.theme.Rounded4dp
import ui.theme.TopHalfRounded10dp
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import app.util2.rememberFlingBehaviorMultiplier

class ReimbursementFormStyleDialog : BaseBottomSheetFragment() {

    /**
     * Set by newInstance before the dialog is shown. It may be null. It is passed to the view
     * model in both onCreateView and onViewCreated.
     */
    var reimbursement: ReimbursementBean? = null
    /**
     * Optional. When it is null, pressing confirm only dismisses the dialog and reports nothing.
     */
    private var confirmListener: ((FormStyleBean) -> Unit)? = null

    /**
     * Scoped to this fragment by viewModels(), so each dialog instance has its own model.
     */
    val viewModel: ReimbursementFormStyleViewModel by viewModels()

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun ReimbursementFormStyleContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Blue5,
                    shape = TopHalfRounded10dp
                )) {
            // Both the confirm button and the audit-log checkbox read currentPage from this state,
            // so the visible page decides what they act on.
            val pagerState = rememberPagerState()
            val scope = rememberCoroutineScope()
            Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.title_form),
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    color = Black1
                )
                Image(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .noRippleClickable {
                            // Closes without calling the listener, so nothing is reported back.
                            dismiss()
                        }
                        .padding(start = 26.dp, end = 26.dp),
                    painter = painterResource(id = R.drawable.icon_close),
                    contentDescription = "close")

                FPText(
                    text = stringResource(R.string.title_confirm),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .size(48.dp, 28.dp)
                        .border(
                            width = 1.dp,
                            color = Blue1,
                            shape = Rounded4dp
                        )
                        .fpClickable {
                            // Commits the visible page as the selected style first. getOrNull
                            // skips this when no style exists at that index, for example page 0
                            // with an empty list, and any earlier selection is then kept.
                            viewModel.formStyles.getOrNull(pagerState.currentPage)?.let { viewModel.selectFormStyle(it) }
                            val listener = confirmListener
                            if (listener != null) {
                                // Without a selected style the dialog stays open
                                val bean = viewModel.selectedFormStyle ?: return@fpClickable
                                // The checkbox flag is copied onto the bean, so the listener
                                // receives both choices in one object.
                                bean.showAuditLog = viewModel.showAuditLog
                                listener(bean)
                            }
                            // Also reached when no listener is set, so in that case the dialog
                            // closes even if nothing is selected.
                            dismiss()
                        },
                    color = Blue1,
                    fontSize = 14.fpSp,
                    fontWeight = FontWeight.SemiBold,
                    alignment = Alignment.Center
                )
            }
            // Holds the style picker in a 300dp-high area driven by pageLoadState. onRetry sends
            // the list request again.
            FPPageLoadView(
                modifier = Modifier.fillMaxWidth().height(300.dp),
                scope = this,
                state = viewModel.pageLoadState,
                onRetry = { viewModel.getCustomReimbursementsList() }
            ) {
                Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    // The key is a fresh toList() copy compared by equality. The effect therefore
                    // runs again whenever the loaded styles change, and it moves the pager back to
                    // the view model's selection.
                    LaunchedEffect(viewModel.formStyles.toList()) {
                        // For styles [A, B, C] with B selected, index is 1 and the pager jumps to
                        // page 1. A null or absent selection gives -1, and the page is left where
                        // it is.
                        val index = viewModel.formStyles.indexOf(viewModel.selectedFormStyle)
                        if (index >= 0) {
                            scope.launch { pagerState.scrollToPage(index) }
                        }
                    }
                    // Changing the timestamp gives the pager pages new keys
                    var timestamp by remember { mutableStateOf(System.currentTimeMillis()) }
                    // Swiping is disabled, so the page changes only through tab clicks and the
                    // effect above. Each page key joins its index with the timestamp, so a new
                    // timestamp makes every page get a new key instead of reusing the old one.
                    HorizontalPager(
                        count = viewModel.formStyles.size,
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .fillMaxWidth()
                            .weight(1f),
                        state = pagerState,
                        flingBehavior = rememberFlingBehaviorMultiplier(
                            2f,
                            PagerDefaults.flingBehavior(state = pagerState)
                        ),
                        key = { page -> "$page-$timestamp" },
                        userScrollEnabled = false
                    ) { page ->
                        FormStylePage(formStyle = viewModel.formStyles[page])
                    }
                    // The highlighted tab follows currentPage. The default indicator and divider
                    // are replaced with empty content.
                    ScrollableTabRow(
                        selectedTabIndex = pagerState.currentPage,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 12.dp),
                        backgroundColor = Color.Transparent,
                        edgePadding = 4.dp,
                        indicator = {},
                        divider = {}
                    ) {
                        // One tab per loaded style, in list order, so tab index and page index
                        // always match. A click updates the timestamp before it animates, so the
                        // target page is built under a new key.
                        viewModel.formStyles.forEachIndexed { index, formStyle ->
                            Tab(
                                selected = index == pagerState.currentPage,
                                onClick = {
                                    timestamp = System.currentTimeMillis()
                                    scope.launch { pagerState.animateScrollToPage(index) }
                                },
                                text = { Text(text = formStyle.name) }
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon mirrors the view model's flag. The click passes the current
                        // page index along with the toggle.
                        Image(
                            painter = painterResource(
                                id = if (viewModel.showAuditLog) R.drawable.icon_checkbox_checked
                                else R.drawable.icon_checkbox_unchecked
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .fpClickable {
                                    viewModel.toggleShowAuditLog(pagerState.currentPage)
                                }
                                .padding(start = 15.dp, top = 10.dp, end = 4.dp, bottom = 10.dp)
                        )
                        Text(
                            text = "展示审批流程&签名",
                            color = Black2,
                            fontSize = 14.fpSp
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = "了解企业版>",
                            modifier = Modifier
                                .fpClickable {
                                    // requireContext throws if the fragment is no longer attached
                                    // to a context.
                                    viewModel.openEnterpriseIntro(requireContext())
                                }
                                .padding(start = 4.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
                            color = Blue2,
                            fontSize = 14.fpSp,
                            textDecoration = TextDecoration.Underline
                        )
                    }
                    // Leaves space under the checkbox row at the bottom of the weighted column.
                    ColumnSpacer(60.dp)
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setConfirmListener(confirmListener: (FormStyleBean) -> Unit): ReimbursementFormStyleDialog {
        this.confirmListener = confirmListener
        return this
    }

    /**
     * Does nothing when the activity is null or is not a FragmentActivity, because show needs its
     * supportFragmentManager.
     */
    fun showFromActivity(activity: Activity?) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "form_style")
        }
    }

    /**
     * Gives the dialog style resource that DialogFragment uses to build the dialog.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogCorner30
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before setContent, so the view model has the reimbursement before any content is
        // composed.
        viewModel.setReimbursement(reimbursement)
        return ComposeView(requireContext()).apply {
            setContent {
                ReimbursementFormStyleContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the sheet cancels it, which skips the listener just like the close icon
        // does.
        dialog?.setCanceledOnTouchOutside(true)
        // Looks up the Material bottom-sheet container. runCatching absorbs
        // BottomSheetBehavior.from throwing when that view has no bottom-sheet behavior, and in
        // that case the peek height stays unchanged.
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                runCatching { BottomSheetBehavior.from(bottomSheet) }
                    .onSuccess {
                        // For a 2000-pixel screen and a 16.dpInt of 48, the peek height becomes
                        // 1952, so the sheet first opens almost to the top.
                        it.peekHeight = ScreenUtils.getScreenHeight() - 16.dpInt
                    }
            }
        // Set again right before reload and the list request, which run each time the view is
        // created.
        viewModel.setReimbursement(reimbursement)
        viewModel.reload()
        viewModel.getCustomReimbursementsList()
    }

    companion object {
        /**
         * The reimbursement is stored in a field, not in fragment arguments, and reaches the view
         * model only when the view is created.
         */
        fun newInstance(reimbursementBean: ReimbursementBean?): ReimbursementFormStyleDialog {
            return ReimbursementFormStyleDialog().apply {
                reimbursement = reimbursementBean
            }
        }
    }
}
