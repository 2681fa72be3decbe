/*
 * A function object that, when invoked, sets isTeamModeEnabled on the main ViewModel to false.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.MainViewModel

/** 点击导入菜单顶部的“导入数据”：收起导入菜单。 */
class ImportDataAction(
    private val context: Context,
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.isTeamModeEnabled = false
    }
}
