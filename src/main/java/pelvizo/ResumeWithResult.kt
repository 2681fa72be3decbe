package pelvizo

import kotlin.coroutines.Continuation

class ResumeWithResult(
    private val continuation: Continuation<nd.a_2?>
) : (nd.a_2?) -> Unit {

    override fun invoke(result: nd.a_2?) {
        continuation.resumeWith(Result.success(result))
    }
}
