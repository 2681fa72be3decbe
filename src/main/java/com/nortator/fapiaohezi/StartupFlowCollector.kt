/*
 * Launches a separate child coroutine in the given scope for each observer and flow, so the
 * collections run concurrently and are cancelled along with that scope. invoke only launches them
 * and returns at once, without waiting for any collection to finish. Most observers are separate
 * objects built around the activity. Reimbursement results are handled inline.
 */
package com.nortator.fapiaohezi

import android.content.Intent
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在给定协程作用域内启动各业务流的采集。
 */
class StartupFlowCollector(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            scope.launch(block = ViewModelCollectCoroutine(activity))

            scope.launch(block = ClearListObserver(activity))

            scope.launch(block = ToastObserver(activity))

            scope.launch(block = DismissToastObserver(activity))

            scope.launch(block = ErrorStateObserver(activity))

            // Results from the talveLio flow go to their own collector object, which receives the
            // activity.
            scope.launch {
                (mainViewModel.talveLioFlow.collect(
                    TalveLioResultCollector(activity)
                ))
            }

            // Each submit result hides loading and shows its message. Only a success value of 1
            // clears the selected items and opens the reimbursement screen.
            scope.launch {
                (reimbursementViewModel.submitFlow.collect {
                        (success, message, reimbursement) ->
                    activity.hideLoading()
                    fpToast(message)
                    if (success == 1) {
                        appViewModel.selectedItems.clear()
                        val intent =
                            Intent(activity, ReimbursementActivity::class.java)
                        // The id is read from the emitted reimbursement, which may be null.
                        intent.putExtra("reimbursement_id", reimbursement?.id)
                        activity.startActivity(intent)
                    }
                })
            }
            // Toast and dismiss results are handled the same way: hide loading, show the message,
            // and ignore the first component.
            scope.launch {
                (reimbursementViewModel.toastFlow.collect { (_, message) ->
                    activity.hideLoading()
                    fpToast(message)
                })
            }
            scope.launch {
                (reimbursementViewModel.dismissFlow.collect { (_, message) ->
                    activity.hideLoading()
                    fpToast(message)
                })
            }

            scope.launch(block = ToastCollectCoroutine(activity))

            scope.launch(block = WechatImportCoroutine(activity))

            scope.launch(block = SplitPdfObserver(activity))

            scope.launch(block = RestartIntentObserver(activity))

            scope.launch(block = ResultToastObserver(activity))
        }
    }
}
