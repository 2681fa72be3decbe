/*
 * Callback that puts the view model into attachment-import mode and then opens the image selector.
 * The number of images that can be picked is capped by getValidReceiptCount().
 */
package talvelio

import android.content.Context
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.getValidReceiptCount
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.talvelio.setImportMode

internal class ImportAttachmentAction(private val model: TalveLioViewModel, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        importAttachment()
    }

    fun importAttachment() {
        // The mode is set before the selector opens, so it is already in place when selection
        // starts.
        model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
        ImagePicker.openImageSelector(
            context, maxCount = getValidReceiptCount()
        )
    }
}
