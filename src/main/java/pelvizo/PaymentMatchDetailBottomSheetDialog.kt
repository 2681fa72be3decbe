/*
 * Shows a Compose-drawn bottom sheet for one item id, with a title bar, a close button and an
 * animated content area. The id comes in through the fragment arguments at creation and later
 * through loadItem, and both routes land in itemIdState, which the composable observes. loadItem
 * raises loadingState before it swaps the id, so the swap slides vertically, and an effect keyed
 * on the id clears the flag once the new id has composed. The sheet's BottomSheetBehavior is
 * captured in onViewCreated, so drag control only works after the view exists.
 */
package pelvizo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Blue5
import ui.theme.TopHalfRounded10dp
class PaymentMatchDetailBottomSheetDialog : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * The key written here must match the one read in onCreate, or itemId stays null.
         */
        fun newInstance(itemId: String): PaymentMatchDetailBottomSheetDialog {
            return PaymentMatchDetailBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString("arg_item_id", itemId)
                }
            }
        }
    }

    /**
     * Holds only the id from the arguments; loadItem updates itemIdState but not this field.
     */
    var itemId: String? = null
    var primaryListener: ((String) -> Unit)? = null
    var secondaryListener: ((String) -> Unit)? = null
    /**
     * Null until onViewCreated finds the sheet view, and it stays null if the dialog is not a
     * BottomSheetDialog.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Compose state read by PaymentMatchDetailContent; writing a new value recomposes the content
     * area.
     */
    val itemIdState = mutableStateOf<String?>(null)
    val loadingState = mutableStateOf(false)

    // 打开页面
    fun showDialog(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "payment_match_detail")
    }
    // 加载页面数据
    fun loadItem(itemId: String?) {
        // A null, empty or whitespace-only id closes the sheet instead of loading.
        if (itemId.isNullOrBlank()) {
            dismissAllowingStateLoss()
            return
        }
        // Set before the id changes, so the transition built for that change sees true and picks
        // the slide. If the same id is passed again, the state value does not change, the keyed
        // effect does not rerun, and this flag stays true.
        loadingState.value = true
        itemIdState.value = itemId
    }
    //开放监听事件 - 主按钮
    fun setPrimaryListener(listener: (String) -> Unit): PaymentMatchDetailBottomSheetDialog {
        primaryListener = listener
        return this
    }
    //开放监听事件 - 次按钮
    fun setSecondaryListener(listener: (String) -> Unit): PaymentMatchDetailBottomSheetDialog {
        secondaryListener = listener
        return this
    }
    // 禁止下拉 打开true 关闭false
    fun setDragEnabled(enabled: Boolean) {
        // A safe call, so before onViewCreated, or without a sheet view, this does nothing.
        bottomSheetBehavior?.isDraggable = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemId = arguments?.getString("arg_item_id")
        itemIdState.value = itemId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            PaymentMatchDetailContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up the Material sheet container by its library id to reach the behavior that
        // controls dragging.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val sheet = bottomSheetDialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.let { bottomSheetBehavior = BottomSheetBehavior.from(it) }
    }

    override fun isCancelable(): Boolean = true

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun PaymentMatchDetailContent() {
        val context = LocalContext.current
        // Read through delegates so that changes to either state recompose this function.
        val isLoading by loadingState
        val currentItemId by itemIdState

        // 条目切换后结束加载状态
        LaunchedEffect(currentItemId) {
            loadingState.value = false
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5, TopHalfRounded10dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(
                    text = "\u4ed8\u6b3e\u51ed\u8bc1\u5173\u8054\u5217\u8868",
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.Center)
                )
                // Takes the full bar height on the left, with 26dp of padding on each side
                // widening the tap area; a tap dismisses the sheet.
                Image(
                    painter = painterResource(2131231139),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .fpClickable {
                            dismiss()
                        }
                        .padding(start = 26.dp, end = 26.dp),
                )
            }

            AnimatedContent(
                targetState = currentItemId,
                transitionSpec = {
                    if (isLoading) {
                        slideInVertically(
                            initialOffsetY = { it }
                        ) with slideOutVertically(
                            targetOffsetY = { -it }
                        )
                    } else {
                        EnterTransition.None with ExitTransition.None
                    }
                },
                modifier = Modifier.weight(1f),
                content = { PaymentMatchContentLambda(context, this@PaymentMatchDetailBottomSheetDialog).invoke(this, it) }
            )
        }
    }

}
