/*
 * Toggles one invoice in the view model's selection list, with the behaviour set by the selection
 * mode, then runs the optional onToggled callback. Single mode hands swapList a list holding only
 * this bean. Multi mode adds freely up to ten beans; beyond that it builds a VIP login chain whose
 * success step runs AddFapiaoWithLimitCheck. Any other mode changes nothing, but the callback
 * still runs.
 */
package talvelio

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import app.dialog.setLastShowFapiaoSelectionAlertCount
import app.fapiao.detail.FapiaoViewModel
import app.login.LoginInterceptorChain
import app.util2.swapList
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import splitties.init.appCtx
class FapiaoSelectionToggle(
    private val mode: SelectionMode,
    private val viewModel: FapiaoViewModel,
    private val bean: FapiaoBean,
    private val context: Context,
    private val onToggled: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            SelectionMode.SINGLE -> {
                if (viewModel.fapiaoList.contains(bean)) {
                    viewModel.fapiaoList.remove(bean)
                } else {
                    // swapList gets a new one-element list with only this bean, rather than the
                    // bean being appended to the current selection.
                    swapList(viewModel.fapiaoList, arrayListOf(bean))
                }
            }

            SelectionMode.MULTI -> {
                if (viewModel.fapiaoList.contains(bean)) {
                    viewModel.fapiaoList.remove(bean)
                    // Every multi-mode removal resets the stored last-shown alert count to 0.
                    setLastShowFapiaoSelectionAlertCount(0)
                } else {
                    // With 10 already selected, 10 + 1 = 11 > 10, so the eleventh pick goes
                    // through the VIP chain. With 9 selected, 10 is not over the limit and the
                    // bean is added directly.
                    if (viewModel.fapiaoList.size + 1 > 10) {
                        LoginInterceptorChain
                            .builder(context)
                            .withVip(
                                smallTitle = appCtx.resources.getString(R.string.fapiao_limit_dialog_small_title_128),
                                bigTitle = appCtx.resources.getString(R.string.fapiao_limit_dialog_big_title_128),
                                buttonText = appCtx.resources.getString(R.string.fapiao_limit_enter_to_experience_128),
                                contents = listOf(
                                    buildAnnotatedString {
                                        append("基础版仅可批量选10张发票/次\n升级会员解锁批量限制")
                                    },
                                ),
                                source = "会员弹窗|批量选择",
                            ).onSuccess(AddFapiaoWithLimitCheck(viewModel, bean))
                            .build()
                    } else {
                        // A bean added here skips both the VIP chain and the alert-dialog check.
                        viewModel.fapiaoList.add(bean)
                    }
                }
            }

            else -> {}
        }
        // Runs after every branch, including unhandled modes where nothing changed.
        onToggled?.invoke()
    }
}
