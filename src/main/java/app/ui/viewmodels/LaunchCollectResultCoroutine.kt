/*
 * Starts a coroutine that collects the view model's result flow until the scope is cancelled, and
 * hides the loading indicator for each result. It then either opens the import log list or shows
 * the message as a toast.
 */
package app.ui.viewmodels

import app.dialog.fpToast
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.AppNavigator

class LaunchCollectResultCoroutine(
   private val fragment: TextRecognitionFragment,
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      scope.launch {
         fragment.viewModel.resultFlow.collect { (code, msg) ->
            fragment.hideLoading()
            // Only code 1 opens the list, and every other code shows msg. The dialog is dismissed
            // only after navigation reports success.
            if (code == 1) {
               AppNavigator.openImportLogList(fragment.activity,
                  callback = object : CallbackAdapter() {
                     override fun onSuccess(result: RouterResult) {
                        // 关闭dialog
                        fragment.dismiss()
                     }
                  })
            } else {
               fpToast(msg)
            }
         }
      }
   }
}
