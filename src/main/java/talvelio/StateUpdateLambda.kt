/*
 * Stores a layout's measured pixel size in Compose state, so readers recompose when the size
 * changes.
 */
package talvelio

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

internal class StateUpdateLambda(private val state: MutableState<IntSize>) : (LayoutCoordinates) -> Unit {
    override fun invoke(result: LayoutCoordinates) {
        state.value = result.size
    }
}
