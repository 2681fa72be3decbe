/*
 * Resumes a suspended coroutine successfully with the recognized ML Kit text, which may be null,
 * so null is a valid success.
 */
package pelvizo

import com.google.mlkit.vision.text.Text
import kotlin.coroutines.Continuation

class ResumeWithResult(
    private val continuation: Continuation<Text?>
) : (Text?) -> Unit {

    override fun invoke(result: Text?) {
        continuation.resumeWith(Result.success(result))
    }
}
