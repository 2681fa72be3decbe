/*
 * Opens the gallery picker for one fapiao. Chosen files go to LocalFilesSelectedHandler, and a
 * cancel shows CancelPickToast.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.login.AccountStore
import app.videopreview.ImagePicker
import valbevik.orZero

class ShowPhotoPickerAction(private val activity: FragmentActivity, private val bean: FapiaoBean, private val
fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        // The selection cap comes from AccountStore.remainingSlots, given the bean's current
        // receipt count.
        ImagePicker.pickImagesWithPermission(
            activity,
            LocalFilesSelectedHandler(activity, bean, fragment),
            CancelPickToast,
            maxCount = AccountStore.remainingSlots(bean.receipts?.size.orZero())
        )
    }
}
