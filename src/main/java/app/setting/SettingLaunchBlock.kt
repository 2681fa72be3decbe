/*
 * Starts collecting the fragment's setting-update flow and hands each result to a
 * SettingUpdateCollector bound to the same fragment.
 */
package app.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.nortator.fapiaohezi.setting.settingUpdates

class SettingLaunchBlock(
    private val fragment: CommonSettingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launch returns at once, so invoke does not wait for collection, which runs as long as
        // the given scope.
        scope.launch {
            fragment.settingViewModel.settingUpdates().collect(SettingUpdateCollector(fragment))
        }
    }
}
