/*
 * Shows a dialog fragment in which the user edits the reimbursed amount of each invoice in a
 * reimbursement and then submits the change. A caller creates it with newInstance, which stores
 * the ReimbursementBean in a field, and shows it on a FragmentActivity through show or showIn.
 * onCreateView seeds the view model's total and renders Compose content. That content is a
 * scrollable table with one row per invoice, where every accepted edit is sent to the view model,
 * and a footer comparing the original total with the edited one. Confirming sends the
 * reimbursement id to the view model. The result comes back through resultFlow, collected while
 * the dialog is resumed, which shows a toast and closes the dialog on success.
 */
package reimbursement.singlemodify

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.dialog.fpToast
import app.dialog.dismissLoading
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.getFpSp
import com.blankj.utilcode.util.ScreenUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.singlemodify.ReimbursementSingleModifyViewModel
import valbevik.noRippleClickable
import valbevik.toSafeBigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Red5
import ui.theme.White
import ui.theme.Rounded8dp
class ReimbursementSingleModifyDialog : ReimbursementBaseDialog() {

    /**
     * Set only by newInstance, not stored in the fragment arguments, so it is null after the
     * system recreates the fragment; every read below is null-safe and then renders empty text or
     * no rows.
     */
    var reimbursement: ReimbursementBean? = null
    val viewModel by viewModels<ReimbursementSingleModifyViewModel>()

    fun show(activity: Activity) = showIn(activity)

    /**
     * An activity that is not a FragmentActivity is silently ignored and no dialog is shown.
     */
    fun showIn(activity: Activity) {
        (activity as? FragmentActivity)?.also {
            show(it.supportFragmentManager, "reimbursement_single_modify")
        }
    }

    override fun getTheme(): Int {
        return R.style.DialogFragmentTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every onCreateView, before the Compose tree exists, so the footer's first frame
        // already reads the reimbursement's total_real_amount as the edited total.
        viewModel.setTotalAmount(reimbursement?.total_real_amount)
        return ComposeView(requireContext()).apply {
            setContent {
                ReimbursementSingleModifyContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // The window width is the screen width less 48.dpInt, and the height wraps the Compose
        // content. This is set after the recreation check so a dialog about to be dismissed is not
        // resized.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - 48.dpInt,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        lifecycleScope.launch {
            // Collection starts each time the dialog reaches RESUMED and is cancelled when it
            // leaves that state, so results are not handled while it is paused.
            repeatOnLifecycle(
                Lifecycle.State.RESUMED,
                ViewCreatedCollectLambda(this@ReimbursementSingleModifyDialog)
            )
        }
    }

    @Composable
    fun ReimbursementSingleModifyContent() {
        val focusManager = LocalFocusManager.current

        // The Unit key keeps the pointer handler from restarting on recomposition, so the
        // focusManager captured at first composition stays in use.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = White, shape = Rounded8dp)
                .pointerInput(Unit, ContentPointerLambda(focusManager)),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                ColumnSpacer(40.dp)
                Text(
                    text = "逐项实报金额修改",
                    color = Black1,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = "点击费用项金额可修改单项实报金额",
                    color = Black3,
                    fontSize = getFpSp(16),
                    modifier = Modifier
                        .padding(top = 10.dp)
                )
                ColumnSpacer(20.dp)
                SingleModifyHeaderItem()
                // Each row is 44 dp tall and the list is capped at 220 dp, so about five invoices
                // are visible before it scrolls.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(max = 220.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Invoices from all sets are flattened into one list in set order. A null
                    // fapiao_sets renders an empty table.
                    reimbursement?.fapiao_sets?.also {
                        it.flatMap {
                            it.fapiao_list
                        }.forEach { bean ->
                            SingleModifyContentItem(bean)
                        }
                    }
                }
                ColumnSpacer(40.dp)
                FPHorizontalDivider()
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .padding(start = 16.dp, end = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "合计实报",
                        color = Black1,
                        fontSize = getFpSp(14)
                    )
                    Spacer(Modifier.weight(1f))
                    // This compares strings, so "100.00" and "100" count as different and the
                    // original total is shown struck through. When the two are equal, only the
                    // edited total appears.
                    if (reimbursement?.total_amount != viewModel.totalAmount) {
                        Text(
                            text = reimbursement?.total_amount ?: "",
                            color = Black2,
                            fontSize = getFpSp(14),
                            modifier = Modifier.padding(end = 16.dp),
                            textDecoration = TextDecoration.LineThrough
                        )
                    }
                    Text(
                        text = viewModel.totalAmount ?: "",
                        color = Blue1,
                        fontSize = getFpSp(22),
                        fontWeight = FontWeight.Medium
                    )
                }
                FPHorizontalDivider()
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    FPText(
                        text = "取消",
                        color = Black3,
                        fontSize = getFpSp(17),
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .noRippleClickable {
                                dismiss()
                            },
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center
                    )
                    FPVerticalDivider()
                    FPText(
                        text = "确认修改",
                        color = Blue1,
                        fontSize = getFpSp(17),
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .noRippleClickable {
                                this@ReimbursementSingleModifyDialog.dismissLoading()
                                // The id may be null if reimbursement is null. The outcome is not
                                // returned here; it arrives on viewModel.resultFlow and is handled
                                // by ViewCreatedCollectLambda.
                                viewModel.updateReimbursementRealAmount(reimbursement?.id)
                            },
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center
                    )
                }
            }
            Image(
                painter = painterResource(R.drawable.dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .noRippleClickable {
                        // Closes the dialog without submitting, the same as the cancel button.
                        dismiss()
                    }
                    .padding(8.dp)
            )
        }
    }

    @Composable
    fun SingleModifyHeaderItem() {
        Column(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            FPHorizontalDivider()

            Row(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
            ) {
                FPVerticalDivider()
                // The weights 142, 82 and 94 match those in SingleModifyContentItem, so header and
                // row columns line up. Only this header cell may shrink its font, down to 6, to
                // stay on one line.
                FPText(
                    text = "货品名称",
                    color = Black1,
                    fontSize = getFpSp(14),
                    modifier = Modifier
                        .weight(142f)
                        .padding(start = 14.dp),
                    minFontSize = getFpSp(6),
                    alignment = Alignment.CenterStart,
                    maxLines = 1
                )
                FPVerticalDivider()
                FPText(
                    text = "票面额",
                    color = Black1,
                    fontSize = getFpSp(14),
                    modifier = Modifier.weight(82f),
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    text = "实报额",
                    color = Black1,
                    fontSize = getFpSp(14),
                    modifier = Modifier.weight(94f),
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
            }

            FPHorizontalDivider()
        }
    }

    @Composable
    fun SingleModifyContentItem(
        fapiaoBean: FapiaoBean
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives the row all the height left after the bottom divider.
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
            ) {
                FPVerticalDivider()

                Text(
                    text = fapiaoBean.products?.joinToString(transform = ProductNameMapper) ?: "",
                    color = Black1,
                    fontSize = getFpSp(14),
                    modifier = Modifier
                        .weight(142f)
                        .padding(start = 14.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                FPVerticalDivider()

                Text(
                    text = fapiaoBean.total_amount ?: "",
                    color = Black1,
                    fontSize = getFpSp(14),
                    modifier = Modifier.weight(82f),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                FPVerticalDivider()
                Row(
                    Modifier
                        .weight(94f)
                        .fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // remember has no key, so the text is taken from real_amount only when the row
                    // first enters composition. Later changes to the bean do not reset what the
                    // user typed.
                    val value = remember {
                        mutableStateOf(fapiaoBean.real_amount ?: "")
                    }

                    val textColor = remember {
                        // The color is recomputed when the text state changes. Only value is
                        // observable state; bean.total_amount is read as a plain field.
                        derivedStateOf(AmountColorLambda(fapiaoBean, value))
                    }

                    BasicTextField(
                        value = value.value,
                        onValueChange = {
                            // at most two decimal places
                            if (it.toSafeBigDecimal().scale() > 2) {
                                return@BasicTextField
                            }
                            value.value = it
                            viewModel.updateRealAmountList(reimbursement, fapiaoBean, value.value)
                        },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(
                            color = textColor.value,
                            fontSize = getFpSp(14),
                            textAlign = TextAlign.End
                        )
                    )

                    Text(
                        text = ">",
                        fontSize = getFpSp(14),
                        modifier = Modifier.padding(end = 10.dp),
                        color = textColor.value
                    )
                }
                FPVerticalDivider()
            }

            FPHorizontalDivider()
        }
    }

    // Clears the focus whenever a pointer event arrives in the content.
    class ContentPointerLambda(private val focusManager: FocusManager) : suspend (PointerInputScope) -> Unit {
        /**
         * For each gesture, the handler waits for its first pointer event and then clears focus,
         * so touching anywhere in the dialog takes focus away from an amount field. The event is
         * not consumed, so clicks still reach the buttons.
         */
        override suspend fun invoke(scope: PointerInputScope) {
            scope.awaitEachGesture {
                awaitPointerEvent()
                focusManager.clearFocus()
            }
        }
    }

    object ProductNameMapper : (ProductBean) -> CharSequence {
        /**
         * A null product name becomes an empty string instead of the text "null" that joinToString
         * would otherwise produce.
         */
        override fun invoke(it: ProductBean): CharSequence = it.name ?: ""
    }

    // Red when the edited amount differs from the invoice amount, blue otherwise.
    class AmountColorLambda(
        private val bean: FapiaoBean,
        private val totalAmount: MutableState<String>,
    ) : () -> Color {
        /**
         * This is a string comparison. With total_amount "100.00", typing "80" turns the row Red5,
         * and typing "100.00" again turns it back to Blue1, but "100" stays red.
         */
        override fun invoke(): Color = if (totalAmount.value != bean.total_amount) Red5 else Blue1
    }

    // Shows the result message of a modification and closes the dialog on success (first == 1).
    class ViewCreatedCollectLambda(private val dialog: ReimbursementSingleModifyDialog) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // collect suspends until the lifecycle cancels it. Every result clears the loading
            // state and shows value.second as a toast; only first equal to 1 closes the dialog,
            // and any other value leaves the dialog open for another try.
            dialog.viewModel.resultFlow.collect { value ->
                dialog.dismissLoading()
                fpToast(value.second)
                if (value.first == 1) {
                    dialog.dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * Same result as newInstance. Both leave reimbursement in a plain field, so the dialog
         * must be shown right after creation and not restored from saved state.
         */
        fun getInstance(reimbursementBean: ReimbursementBean?): ReimbursementSingleModifyDialog = newInstance(reimbursementBean)

        fun newInstance(reimbursementBean: ReimbursementBean?): ReimbursementSingleModifyDialog {
            val dialog = ReimbursementSingleModifyDialog()
            dialog.reimbursement = reimbursementBean
            return dialog
        }
    }
}
