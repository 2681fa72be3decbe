/*
 * Layout callback that writes the node's measured size, in pixels, into sizeState on every
 * invocation.
 */
package talvelio

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class ValueSyncCallback(private val sizeState: MutableState<IntSize>) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        StateUtil.set(sizeState, it.size)
    }
}
