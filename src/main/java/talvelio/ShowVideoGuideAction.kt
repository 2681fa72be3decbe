/*
 * Sets the captured visibility state to true so composables that read it recompose.
 */
package talvelio

import androidx.compose.runtime.MutableState

class ShowVideoGuideAction(
    private val visible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visible.value = true
    }
}
