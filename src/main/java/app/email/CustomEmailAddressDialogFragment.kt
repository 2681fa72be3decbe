/*
 * Hosts the shared custom-email Compose content as an expanded bottom sheet: onCreate starts both
 * loads on a ViewModel made by BaseDialog's Hilt-backed factory, and onCreateView draws the
 * content in dialog mode with a close action that dismisses the sheet.
 */
package app.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.attachment.BaseDialog
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel
import email.CustomEmailAddressDialogContent
import email.HostType

/**
 * 收票邮箱设置的弹窗形式（与 CustomEmailAddressActivity 同一内容，宿主为弹窗）
 */
class CustomEmailAddressDialogFragment : BaseDialog() {

    companion object {
        fun newInstance(): CustomEmailAddressDialogFragment = CustomEmailAddressDialogFragment()
    }

    /**
     * Scoped to this fragment, so the loaded data goes away when the sheet is destroyed.
     */
    val viewModel: CustomEmailAddressViewModel by viewModels()

    override fun isBottomSheet(): Boolean = true

    fun showIn(context: Context) {
        // A context that is not a FragmentActivity, such as the application context, shows
        // nothing.
        val activity = context as? FragmentActivity ?: return
        show(activity.supportFragmentManager, "custom_email_address_dialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loading here rather than in onCreateView runs the requests once per fragment instance,
        // not on every view rebuild.
        super.onCreate(savedInstanceState)
        // 加载系统基础数据
        viewModel.loadSystemBaseData()
        viewModel.loadUserCustomEmail()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CustomEmailAddressDialogContent(
                    type = HostType.DIALOG,
                    viewModel = viewModel,
                    onClose = { dismiss() }
                )
            }
        }
    }
}
