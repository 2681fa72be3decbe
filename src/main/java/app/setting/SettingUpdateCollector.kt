/*
 * Turns each setting-update result into toasts. While the fragment's auto-match flag is set, a
 * result may instead start a screenshot check, and the flag is then cleared.
 */
package app.setting

import app.dialog.ToastHelper
import com.nortator.fapiaohezi.login.UpdateSettingResult
import kotlinx.coroutines.flow.FlowCollector

class SettingUpdateCollector(
    private val fragment: CommonSettingFragment
) : FlowCollector<UpdateSettingResult> {
    override suspend fun emit(it: UpdateSettingResult) {
        if (fragment.autoMatchTriggered) {
            // Only code 1 in team mode counts as success here; any other result shows the server
            // message instead.
            if (it.code == 1 && fragment.settingViewModel.isTeamMode()) {
                ToastHelper.fpToast("开通成功，正在检测截图…")
                // The boolean argument keeps its default value
                fragment.mainViewModel.startScreenshotCheck(fragment.requireContext())
            } else {
                // A null or empty message shows no toast.
                it.msg?.takeIf { msg -> msg.isNotEmpty() }?.let { msg ->
                    ToastHelper.fpToast(msg)
                }
            }
            // Cleared after one result, so only the first update after the flag is set takes this
            // path.
            fragment.autoMatchTriggered = false
        } else {
            it.msg?.takeIf { msg -> msg.isNotEmpty() }?.let { msg ->
                ToastHelper.fpToast(msg)
            }
        }
    }
}
