/*
 * Opens the image picker for a fapiao, sending the picked images to ImagesPickedLambda and a
 * cancel to PickCancelLambda.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import valbevik.orZero
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.login.AccountStore
import app.videopreview.ImagePicker

class AlbumPickLambda(
    val activity: FragmentActivity,
    val bean: FapiaoBean,
    val fragment: FapiaoSelectFragment
) : () -> Unit {

    override fun invoke() {
        // The pick limit comes from AccountStore.remainingCount, given the fapiao's current
        // receipt count via orZero.
        ImagePicker.pickImages(
            activity,
            ImagesPickedLambda(activity, bean, fragment),
            PickCancelLambda,
            maxCount = AccountStore.remainingCount(bean.receipts?.size.orZero())
        )
    }
}
