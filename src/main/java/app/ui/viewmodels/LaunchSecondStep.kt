/*
 * Hides the bottom sheet in a new coroutine, because hide suspends while invoke does not.
 */
package app.ui.viewmodels

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchSecondStep(private val scope: CoroutineScope, private val state: ModalBottomSheetState) :
   () -> Unit {
   override fun invoke() {
      scope.launch { state.hide() }
   }
}
