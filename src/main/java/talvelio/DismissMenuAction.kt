/*
 * Callback that closes a menu by writing false to its shared visibility flag.
 */
package talvelio

import androidx.compose.runtime.MutableState

class DismissMenuAction(
    private val state: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        dismissMenu()
    }

    fun dismissMenu() {
        state.value = false
    }
}
