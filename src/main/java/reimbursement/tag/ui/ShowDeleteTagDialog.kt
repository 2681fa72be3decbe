/*
 * Shows a confirm dialog before a tag is deleted. Invoking it builds the title from the tag's name
 * and takes the body and button texts from string resources. Only the positive button, colored
 * red, calls onDelete with the tag's id.
 */
package reimbursement.tag.ui

import android.content.Context

import app.dialog.CommonAlertDialog

import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean

import valbevik.orZero

import ui.theme.Red1

internal class ShowDeleteTagDialog(
    private val context: Context,
    private val bean: ReimbursementTagBean,
    private val onDelete:(Long)->Unit
): () -> Unit {
    override fun invoke() {
        showConfirmDialog()
    }

    private fun showConfirmDialog() {
        // orEmpty puts an empty string into the title when the name is null.
        val title: String = context.resources.getString(R.string.feedback_text55, bean.name.orEmpty())
        val content: String = context.resources.getString(R.string.feedback_renzhenqueren)
        val negativeBtn: String = context.resources.getString(R.string.feedback_text157)
        val positiveBtn: String = context.resources.getString(R.string.feedback_text54)
        CommonAlertDialog
            .create(
                title = title,
                content = content,
                negativeBtn = negativeBtn,
                positiveBtn = positiveBtn,
                positiveBtnColor = Red1,
            )
            .withPositiveListener {
                onDelete(bean.id.orZero())
            }
            .showIn(activity = ActivityUtils.getTopActivity())
    }
}
