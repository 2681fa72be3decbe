/*
 * Callback that opens the image picker with permission handling. The number of images allowed
 * comes from AccountStore's remaining slots, the selection goes to SelectedFilesHandler, and
 * cancelling shows CancelPickToast.
 */
package talvelio

import android.content.Context
import app.login.AccountStore
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

internal class ShowPickerDialog(private val context: Context, private val model: TalveLioViewModel) : () -> Unit {
    override fun invoke() {
        showPickerDialog()
    }

    fun showPickerDialog() {
        // Uses the same id != -1 filter as SelectedFilesHandler, so both steps count existing
        // receipts the same way.
        val remains = AccountStore.remainingSlots(model.receiptList.filter { it.id != -1L }.size)
        ImagePicker.pickImagesWithPermission(
            context, SelectedFilesHandler(context, model), CancelPickToast,
            maxCount = remains
        )
    }
}
