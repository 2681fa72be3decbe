/*
 * Writes a nullable description into a Compose MutableState, storing an empty string for null.
 */
package app.topmenu

import androidx.compose.runtime.MutableState

class DescriptionUpdater(private val state: MutableState<String>) : (String?) -> Unit {

    override fun invoke(value: String?) {
        setDescription(value)
    }

    private fun setDescription(value: String?) {
        state.value = value.orEmpty()
    }
}
