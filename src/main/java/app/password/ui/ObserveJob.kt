/*
 * Connects the fragment to two view-model flows. For each emission it hides the loading indicator,
 * shows the second element as a toast, and then treats the first element as a code.
 */
package app.password.ui

import app.dialog.fpToast
import app.dialog.hideLoading
import com.nortator.fapiaohezi.setting.account.resultFlow
import com.nortator.fapiaohezi.setting.account.dismissFlow
import com.nortator.fapiaohezi.setting.account.setResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Запускает сбор результатов из viewModel в отдельных корутинах. */
internal class ObserveJob(
    private val fragment: ChangePasswordFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each collector runs in its own launch, so both flows are collected at the same time and
        // invoke returns at once instead of suspending on the first flow.
        scope.launch {
            fragment.viewModel.resultFlow.collect { value ->
                fragment.hideLoading()
                // The toast appears for every emission, whatever the code is.
                fpToast(value.second)
                // при коде 1 сбрасывает состояние результата
                if (value.first == 1) {
                    fragment.viewModel.setResultState(0)
                }
            }
        }

        scope.launch {
            fragment.viewModel.dismissFlow.collect { value ->
                fragment.hideLoading()
                fpToast(value.second)
                // при коде 1 закрывает диалог
                if (value.first == 1) {
                    fragment.dismiss()
                }
            }
        }
    }
}
