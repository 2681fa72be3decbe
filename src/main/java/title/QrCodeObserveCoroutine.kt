/*
 * Collects the QR code results from the fragment's view model. For each result it hides the
 * loading indicator, shows any non-empty message as a toast, and passes a non-empty code to the
 * fragment's update callback.
 */
package title

import kotlinx.coroutines.CoroutineScope
import app.dialog.dismissLoading
import app.dialog.fpToast

class QrCodeObserveCoroutine(val fragment: TitleShowDialogFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.qrCodeResult.collect { result ->
            fragment.dismissLoading()
            if (result.second.isNotEmpty()) {
                fpToast(result.second)
            }
            // Skipped when third is null or its qrcode is null or empty.
            if (!result.third?.qrcode.isNullOrEmpty()) {
                fragment.onQrCodeUpdated?.invoke(result.third?.qrcode)
            }
        }
    }
}
