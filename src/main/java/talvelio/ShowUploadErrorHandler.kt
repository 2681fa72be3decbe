/*
 * Reports an upload failure by toasting the second string of the pair; the first string is not
 * used here.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

class ShowUploadErrorHandler(
    private val context: Context
) : (Pair<String, String>) -> Unit {
    override fun invoke(p1: Pair<String, String>) {
        showUploadError(p1)
    }

    fun showUploadError(error: Pair<String, String>) {
        (context as? ActivityLoadingHelper)?.setLoadingVisible()
        ToastHelper.fpToast(error.second)
    }
}
