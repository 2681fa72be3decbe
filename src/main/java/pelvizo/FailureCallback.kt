/*
 * Turns a failed Play services task into a failure result for a coroutine that is suspended while
 * waiting for ML Kit text, passing the exception through unchanged.
 */
package pelvizo

import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.text.Text
import kotlin.coroutines.Continuation

class FailureCallback(
    private val continuation: Continuation<Text?>
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        continuation.resumeWith(Result.failure(exception))
    }
}
