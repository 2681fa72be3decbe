package excel.dialog

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.fragment.app.viewModels
import app.dialog.ToastHelper
import app.network.isVipLimit
import kotlinx.coroutines.flow.FlowCollector

class ExcelDialog : BaseDialogFragment() {

    private val viewModel: ExcelViewModel by viewModels()
    private var failedAction: ((Int) -> Any?)? = null

    private class ExportCollector(private val dialog: ExcelDialog) : FlowCollector<Pair<Int, String>> {
        override suspend fun emit(result: Pair<Int, String>) {
            if (result.first == 1) {
                dialog.viewModel.setExportState(ExportState.EXPORTING)
            } else if (isVipLimit(result.first)) {
                dialog.failedAction?.invoke(result.first)
            } else {
                ToastHelper.fpToast(result.second)
            }
        }
    }

    private class ImportCollector(private val dialog: ExcelDialog) : FlowCollector<Pair<Int, String>> {
        override suspend fun emit(result: Pair<Int, String>) {
            if (result.first == 1) {
                dialog.viewModel.setExportState(ExportState.DONE)
                dialog.openFile(dialog.viewModel.getExportFile())
            } else {
                ToastHelper.fpToast(result.second)
            }
        }
    }

    // New content slides in from below while the old content slides out upward.
    @OptIn(ExperimentalAnimationApi::class)
    private object ContentTransition : (AnimatedContentScope<ExportState>) -> ContentTransform {
        override fun invoke(animatedContentScope: AnimatedContentScope<ExportState>): ContentTransform {
            return slideInVertically { it } with slideOutVertically { -it }
        }
    }

}
