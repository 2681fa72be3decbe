/*
 * Wraps a retry as a no-argument function value. Each call runs handyImport with false, both view
 * models and the stored id, which may be null and is passed on unchanged.
 */
package app.email.urlintercept

import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.email.intercept.UrlInterceptorViewModel

class RetryAction(
    private val interceptorViewModel: UrlInterceptorViewModel,
    private val attachmentViewModel: ImportLogAttachmentViewModel,
    private val id: Long?
) : () -> Unit {
    override fun invoke() {
        retry()
    }

    fun retry() {
        handyImport(
            false,
            interceptorViewModel,
            attachmentViewModel,
            id,
        )
    }
}
