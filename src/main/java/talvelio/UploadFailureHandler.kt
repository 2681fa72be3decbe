/*
 * Handles one failed upload by showing the pair's second value as a toast and adding one to
 * completedCount, treating null as 0. It calls onLastFailure with that failure only when the count
 * equals localFiles.size.
 */
package talvelio

import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import java.util.concurrent.atomic.AtomicReference
import app.dialog.ToastHelper

class UploadFailureHandler(
    private val completedCount: AtomicReference<Int?>,
    private val localFiles: List<LocalFileInfo>,
    private val onLastFailure: ((Pair<String, String>) -> Unit)?
) : (Pair<String, String>) -> Unit {
    override fun invoke(failure: Pair<String, String>) {
        ToastHelper.fpToast(failure.second)
        completedCount.set((completedCount.get() ?: 0) + 1)
        if (completedCount.get() == localFiles.size) {
            onLastFailure?.invoke(failure)
        }
    }
}
