package talvelio

import util.fpToast

class ToastMessageLambda(
    private val result: Pair<Boolean, String>
) : () -> Unit {
    override operator fun invoke() {
        fpToast(result.second)
    }
}
