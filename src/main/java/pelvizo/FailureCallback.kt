package pelvizo

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation

class FailureCallback(
    private val continuation: Continuation<nd.a_2?>
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        continuation.resumeWith(Result.failure(exception))
    }
}
