/*
 * Reads the title, message and button labels from string resources and shows the dialog on
 * whichever activity is on top. The confirm button text is colored red. Nothing happens until the
 * user confirms.
 */
package title

import android.content.Context
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.title.TitleManageViewModel
import app.dialog.CommonAlertDialog
import ui.theme.Red1

/**
 * Asks for confirmation before deleting a title; on confirmation reports a message and deletes it.
 */
class ConfirmDeleteDialog(
    private val context: Context,
    private val bean: CompanyBean,
    private val onMessage: (String) -> Unit,
    private val viewModel: TitleManageViewModel
) : () -> Unit {
    override fun invoke() {
        val title = context.resources.getString(2131820787)
        // A null company name is replaced with an empty string, so the message still formats.
        val content = context.resources.getString(2131820786, bean.company_name ?: "")
        val cancelText = context.resources.getString(2131820703)
        val confirmText = context.resources.getString(2131820758)
        CommonAlertDialog.newInstance(
            title = title,
            content = content,
            cancelText = cancelText,
            confirmText = confirmText,
            confirmTextColor = Red1,
            contentGravity = 3
        ).setOnConfirmListener {
            // The message is reported before deletion starts, and cancelling skips both.
            onMessage(context.resources.getString(2131821018))
            // The numeric id is converted to a string for deleteTitle.
            viewModel.deleteTitle(bean.id.toString())
        }.show(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }
}
