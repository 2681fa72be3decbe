/*
 * Click handler that switches the view model into attachment import mode and then opens the camera
 * through ImagePicker.
 */
package reimbursement.ui

import android.content.Context
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.fapiao.detail.ImportTipType
import app.videopreview.ImagePicker

class ImportAttachmentAction(
    private val model: TalveLioViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
        ImagePicker.openCamera(context)
    }
}
