/*
 * Wraps a pair as a callable that passes its string to fpToast.
 */
package talvelio

import app.dialog.fpToast

class ToastMessageLambda(
    private val result: Pair<Boolean, String>
) : () -> Unit {
    override operator fun invoke() {
        fpToast(result.second)
    }
}
