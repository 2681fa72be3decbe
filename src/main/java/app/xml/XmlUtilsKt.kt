/*
 * Helpers for XML items that turn a stored path into a full URL and ask the user to confirm a
 * deletion.
 */
package app.xml

import android.content.Context
import com.nortator.fapiaohezi.R
import app.dialog.MessageDialog

fun String?.getXmlFullPath(): String? {
    val xmlPath = this
    return when {
        xmlPath.isNullOrEmpty() -> ""
        xmlPath.startsWith("http://") || xmlPath.startsWith("https://") -> xmlPath
        else -> "https://img.assets.example/$xmlPath"
    }
}

fun showDeleteXMLConfirmDialog(context: Context?, onConfirm: () -> Unit) {
    // Without a context no dialog is shown and onConfirm never runs.
    context ?: return
    MessageDialog.Builder(context)
        .setTitle(R.string.xml_item_delete_title)
        .setMessage(R.string.xml_item_delete_content)
        .setPositiveButton(R.string.xml_title_edit)
        .setNegativeButton(R.string.common_delete, R.color.color_666666)
        .setOnNegativeClick {
            onConfirm()
        }.build().show()
}
