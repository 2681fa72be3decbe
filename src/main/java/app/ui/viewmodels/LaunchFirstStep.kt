package app.ui.viewmodels

import a1.z0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchFirstStep(private val scope: CoroutineScope, private val state: z0_2) :
   () -> Unit {
   override fun invoke() {
      scope.launch { state.F() }
   }
}
