/*
 * Shows a server-described popup as a DialogFragment whose body is drawn with Compose. newInstance
 * stores the response in a plain field, onCreateView renders it through SystemPopupContent, and
 * onViewCreated sizes the window and decides whether a tap outside cancels it. Each button tap
 * ends in dismiss(), and dismiss() fires the dismiss listener before the base class runs. onCancel
 * fires the same listener. The response and both listeners are held only in fields, so set them
 * before showing; they are gone when the system recreates the fragment.
 */
package notification

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import valbevik.fpClickable
import app.startup.RouteTracker
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.getDpInt
import app.util2.getFpSp
import coil.compose.AsyncImage
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import ui.theme.Rounded8dp
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.White

class SystemPopupDialog : DialogFragment() {
    /**
     * Assigned only by newInstance and not kept in arguments, so it is null after recreation.
     * onViewCreated checks for that case.
     */
    private var popupResponse: SystemPopupResponse? = null
    // 关闭按钮点击
    private var closeListener: (() -> Unit)? = null
    // dismiss 回调
    private var dismissListener: (()->Unit)? = null

    companion object {
        /**
         * Use this factory instead of the constructor, because the constructor leaves
         * popupResponse null and the content renders empty.
         */
        fun newInstance(systemPopupResponse: SystemPopupResponse): SystemPopupDialog {
            val dg = SystemPopupDialog()
            dg.popupResponse = systemPopupResponse
            return dg
        }
    }

    override fun getTheme(): Int = R.style.FullScreenNoHorizontalMarginDialog

    /**
     * The listener runs before super.dismiss(), while the dialog is still attached. The left,
     * right and close buttons all reach the listener through this method.
     */
    override fun dismiss() {
        // 通知外部 dismiss
        dismissListener?.invoke()
        super.dismiss()
    }

    /**
     * Cancelling by back press or an outside tap does not pass through dismiss(), so the listener
     * is called here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        // 返回键或点击空白关闭时同样通知外部
        dismissListener?.invoke()
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setContent reads popupResponse when the content is composed, so the response must
        // already be set by then.
        return ComposeView(requireContext()).apply {
            setContent {
                SystemPopupContent()
            }
        }
    }

    @Composable
    fun SystemPopupContent() {
        val imageUrl : String? = popupResponse?.popup?.image
        val title : String = popupResponse?.popup?.title ?: ""
        val content : String? = popupResponse?.popup?.content
        // Only an exact 1 counts as shown. For example, 0, 2 or a missing layout all hide the
        // button.
        val leftButtonShow : Boolean = popupResponse?.popup?.layout?.left_button?.is_show == 1
        val closeButtonShow: Boolean = popupResponse?.popup?.layout?.close_button?.is_show == 1

        val rightButtonText : String? = popupResponse?.popup?.layout?.right_button?.text

        // Each line becomes one bullet row. For example, "a\nb" gives ["a","b"], and a trailing
        // newline in "a\n" adds an empty bullet. Null content gives no rows at all.
        val formatContents: List<String?>? = content?.split("\n")

        Box(
            modifier = Modifier
                .fillMaxWidth()
                // 白色圆角背景图
                .background(White, Rounded8dp)
                // 裁剪子视图
                .clip(Rounded8dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // ContentScale.FillWidth makes the image height follow the image's aspect ratio
                // across the full width.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = painterResource(R.drawable.bg_system_default),
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 24.dp),
                    color = Black1,
                    fontSize = getFpSp(20),
                    fontWeight = FontWeight.Medium
                )
                // 如果高度过高则可以滚动
                Column(modifier = Modifier
                    .fillMaxWidth().height(196.dp)
                    .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The spacers sit inside the scrolling column, so they scroll with the text.
                    // The 196dp height stays fixed even when the text is short.
                    ColumnSpacer(height = 24.dp)
                    formatContents?.forEach { it ->
                        Row(modifier = Modifier
                            .padding(horizontal = 18.dp)
                            .fillMaxWidth()
                            .padding(start = 6.dp, top = 4.dp, end = 6.dp, bottom = 4.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The top padding of 10dp moves the 4dp dot down beside the first line
                            // of text rather than the row's top edge.
                            Box(modifier = Modifier
                                .padding(top = 10.dp)
                                .size(4.dp)
                                .background(Black3, CircleShape))
                            // split never produces null elements. The nullable element type comes
                            // only from the declared List<String?>.
                            Text(text = it!!, modifier = Modifier.padding(start = 6.dp), color = Black3, fontSize = getFpSp(16))
                        }
                    }
                    ColumnSpacer(height = 24.dp)
                }
                // The bar is drawn when either button has something to show. Both buttons use
                // weight(1f), so two buttons share the width equally and a lone right button fills
                // the row.
                if (leftButtonShow || !rightButtonText.isNullOrEmpty()) {
                    FPHorizontalDivider()
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        if (leftButtonShow) {
                            val text = popupResponse?.popup?.layout?.left_button?.text ?: ""
                            FPText(text = text, modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .fpClickable {
                                    // The left button only closes the popup. It does not route
                                    // anywhere.
                                    dismiss()
                                }, color = Black2_5, fontSize = getFpSp(17), fontWeight = FontWeight.Medium,
                                contentAlignment = Alignment.Center
                            )
                            FPVerticalDivider()
                        }
                        FPText(text = rightButtonText ?: "", modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable {
                                // A missing page name or object id becomes an empty string before
                                // it is passed to RouteTracker.open. Routing runs before dismiss()
                                // while the fragment context is still available.
                                val pageName = popupResponse?.popup?.layout?.right_button?.page_name ?: ""
                                val objectId = popupResponse?.popup?.layout?.right_button?.object_id ?: ""
                                RouteTracker.open(context, pageName, objectId)
                                dismiss()
                            }, color = Blue1, fontSize = getFpSp(17), fontWeight = FontWeight.Medium,
                            contentAlignment = Alignment.Center
                        )
                    }
                }
            }
            // The icon is placed last in the Box so it overlays the top-end corner of the image.
            if (closeButtonShow) {
                // 右上角关闭
                Image(painter = painterResource(id = R.drawable.ic_close_white),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .fpClickable {
                            // A close tap fires closeListener first. Then the dismiss listener
                            // fires through dismiss().
                            closeListener?.invoke()
                            dismiss()
                        }
                        .padding(8.dp)
                )
            }
        }
    }

    /**
     * 设置关闭按钮点击监听
     */
    public fun setCloseListener(closeListener: () -> Unit) {
        // This replaces any previous listener. Call it before the popup is shown.
        this.closeListener = closeListener
    }

    /**
     * 监听 dismiss 调用
     */
    public fun setDismissListener(dismissListener: () -> Unit) {
        // This replaces any previous listener. Call it before the popup is shown.
        this.dismissListener = dismissListener
    }

    /**
     * A non-null savedInstanceState means the system recreated the dialog.
     * dismissAllowingStateLoss() does not go through the dismiss() override, so the dismiss
     * listener does not fire there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // 设置弹窗宽度
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.getDpInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // 0 是点击空白不能关闭
        dialog?.setCanceledOnTouchOutside(popupResponse?.popup?.layout?.close_button?.is_show != 0)
    }

    fun showInActivity(activity: FragmentActivity) {
        // show() commits the transaction asynchronously under the tag "notification".
        show(activity.supportFragmentManager, "notification")
    }
}
