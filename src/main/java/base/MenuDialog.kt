/*
 * Bottom-sheet menu for a web page, drawn with Compose. It shows one row per MenuType entry in
 * declaration order, each followed by a divider, then a padded divider and a cancel row. Callers
 * build it with create(url), attach callbacks through the chainable onItemClick and onSetFlag,
 * then call show. A tapped option goes through select, which handles it or hands it to a callback
 * and then dismisses the sheet.
 */
package base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.dialog.ToastHelper
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import ui.theme.Black1
import valbevik.fpClickable

/** 网页右上角菜单的选项 */
enum class MenuType(val titleRes: Int) {
    /** 刷新页面 */
    REFRESH(R.string.refresh),

    /** 复制链接 */
    COPY_LINK(R.string.webview_menu_copy_link),

    /** 在系统浏览器中打开 */
    OPEN_IN_BROWSER(R.string.open_in_browser),
}

/** 菜单中的一项 */
class MenuItem(val type: MenuType, val url: String?)

/**
 * 网页页面右上角的底部菜单：刷新（交给 onSetFlag）、复制链接（菜单自己处理）、在浏览器中打开（交给 onItemClick）。
 */
class MenuDialog : BaseBottomSheetDialogFragment() {

    /**
     * Set only through create; if it is null, copying puts an empty string on the clipboard and
     * the menu item carries null.
     */
    private var url: String? = null
    /**
     * Receives only the types select does not handle itself, which with the current entries is
     * OPEN_IN_BROWSER.
     */
    private var onItemClick: ((MenuItem) -> Unit)? = null
    /**
     * Called for REFRESH. If it is unset, choosing refresh only closes the sheet.
     */
    private var onSetFlag: (() -> Unit)? = null

    /**
     * Returns this so the setters can be chained after create.
     */
    fun onItemClick(action: (MenuItem) -> Unit): MenuDialog {
        onItemClick = action
        return this
    }

    /** 刷新：页面据此重新加载 */
    fun onSetFlag(action: () -> Unit): MenuDialog {
        onSetFlag = action
        return this
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "MenuDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MenuContent()
            }
        }
    }

    @Composable
    private fun MenuContent() {
        Column(modifier = Modifier.fillMaxWidth()) {
            // entries keeps declaration order, so a new MenuType adds a row at its position,
            // titled from titleRes.
            MenuType.entries.forEach { type ->
                MenuRow(stringResource(type.titleRes)) {
                    select(type)
                }
                FPHorizontalDivider()
            }
            // The top padding separates the cancel row from the option rows.
            FPHorizontalDivider(modifier = Modifier.padding(top = 8.dp))
            MenuRow(stringResource(R.string.cancel)) {
                dismiss()
            }
        }
    }

    @Composable
    private fun MenuRow(title: String, onClick: () -> Unit) {
        // Each row is 56 dp tall, full width and clickable over its whole area.
        FPText(
            text = title,
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .fpClickable { onClick() },
            alignment = Alignment.Center,
            color = Black1,
            fontSize = 17.fpSp
        )
    }

    private fun select(type: MenuType) {
        when (type) {
            MenuType.REFRESH -> onSetFlag?.invoke()
            MenuType.COPY_LINK -> {
                // Both the lookup and the cast tolerate null, so without a context or clipboard
                // the copy is skipped; the toast still shows.
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(ClipData.newPlainText("url", url.orEmpty()))
                ToastHelper.fpToast(R.string.webview_menu_link_copied)
            }
            else -> onItemClick?.invoke(MenuItem(type, url))
        }
        // Runs after every branch, including branches whose callback is unset.
        dismiss()
    }

    companion object {
        /**
         * The url is stored on the instance, not in fragment arguments.
         */
        fun create(url: String?): MenuDialog = MenuDialog().apply { this.url = url }
    }
}
