/*
 * Writes a nullable title into a Compose MutableState, storing an empty string for null.
 */
package app.topmenu

import androidx.compose.runtime.MutableState

class TitleUpdater(private val state: MutableState<String>) : (String?) -> Unit {

    override fun invoke(value: String?) {
        setTitle(value)
    }

    private fun setTitle(value: String?) {
        state.value = value.orEmpty()
    }
}
