/*
 * Function object that flips the wrapped boolean state each time it is invoked.
 */
package app.processdialog

import runtime.MutableState

class BooleanToggler(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = state.toggle()

    private fun MutableState<Boolean>.toggle() {
        // Stores the negation of isVisibleState() through setVisibleState.
        this.setVisibleState(!this.isVisibleState())
    }
}
