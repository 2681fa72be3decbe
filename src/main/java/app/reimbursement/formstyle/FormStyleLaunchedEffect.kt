/*
 * Scrolls the dialog's pager to the page holding the view model's current form style when run as a
 * suspending effect. It searches the view model's form style list for a match and, if one is
 * found, starts an animated scroll in the scope given at construction. The effectScope argument is
 * unused.
 */
package app.reimbursement.formstyle

import android.util.Log
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import reimbursement.ui.FormStyle

// Scrolls the style pager to the currently selected form style of ReimbursementFormStyleDialog.
@OptIn(ExperimentalPagerApi::class)
class FormStyleLaunchedEffect(private val dialog: ReimbursementFormStyleDialog, private val scope: CoroutineScope, private val pagerState: PagerState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        Log.d("sam_form", "LaunchedEffect: ${dialog.viewModel.formStyles.size}")
        if (dialog.viewModel.formStyles.isNotEmpty()) {
            val styleIndex =
                dialog.viewModel.formStyles.indexOfFirst { formStyleBean ->
                    if (formStyleBean.formStyle == FormStyle.CUSTOM) {
                        formStyleBean.coverBean?.id ==
                            dialog.viewModel.currentFormStyle?.coverBean?.id
                    } else {
                        formStyleBean.formStyle ==
                            dialog.viewModel.currentFormStyle?.formStyle
                    }
                }
            Log.d(
                "sam_form",
                "currentFormStyleBean: ${dialog.viewModel.currentFormStyle?.formStyle}, styleIndex: $styleIndex",
            )
            // indexOfFirst gives -1 when nothing matches, and the pager then stays put.
            if (styleIndex != -1) {
                // launch returns at once, so invoke ends without waiting for the scroll animation.
                scope.launch {
                    pagerState.animateScrollToPage(styleIndex)
                }
            }
        }
    }
}
