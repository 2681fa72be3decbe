/*
 * Each invoke flips isTeamModeEnabled on the main view model.
 */
package talvelio

import com.nortator.fapiaohezi.MainViewModel

class ToggleSelectionAction(private val model: MainViewModel) : () -> Unit {
    override fun invoke() { model.isTeamModeEnabled = !model.isTeamModeEnabled }
}
