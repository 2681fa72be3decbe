/*
 * Draws an invoice summary bar inside a caller's ConstraintLayout: an icon, a count badge, the
 * summed total amount, and two rounded buttons labelled from R.string.batch_shenqing and
 * R.string.clear_all. Each instance is itself a composable lambda. On each invoke it resets the
 * constraint scope, creates five references, and places each element with a constraint object
 * remembered on those references. All figures are read from fapiaoViewModel.fapiaoList on each
 * composition. Clicks go to ShowBatchLimitDialog and ClearInvoiceList.
 */
package talvelio

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.FPText
import app.util2.fpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import java.math.BigDecimal
import valbevik.fpClickable
import valbevik.divScale2
import valbevik.orZeroDouble
import valbevik.unitContent
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.White
import ui.theme.Rounded14dp
import ui.theme.Rounded8dp
import app.fapiao.detail.FapiaoViewModel

class SummaryContent(
    private val constraintState: ConstraintLayoutScope, changed: Int,
    private val onChanged: () -> Unit, private val fapiaoViewModel: FapiaoViewModel,
    private val mainViewModel: MainViewModel, private val context: Context
) : @Composable () -> Unit {
    /**
     * 底部合计的内容
     */
    @Composable
    override fun invoke() {
        // The value is captured before reset so it can be compared with the value read after the
        // new constraints are declared.
        val helpersHashCode = constraintState.helpersHashCode
        constraintState.reset()
        with(constraintState) {
            // createRefs returns a destructurable group, and only its first five components are
            // used, one per element below.
            val refs = createRefs()
            val image = refs.component1()
            val udiFapiaoInfoCountText1 = refs.component2()
            val heJi = refs.component3()
            val batchShenqingTea = refs.component4()
            val gotIt = refs.component5()
            Image(
                painter = painterResource(id = R.drawable.ic_red_fapiao),
                contentDescription = null,
                modifier = Modifier.constrainAs(image, ConstraintDefaultPadding),
            )

            FPText(text = fapiaoViewModel.fapiaoList.size.toString(),
                modifier = Modifier
                    .constrainAs(udiFapiaoInfoCountText1, remember(image) { ConstraintBelowOffset(image) })
                    .widthIn(min = 16.dp)
                    .background(color = Blue1, shape = Rounded8dp)
                    .padding(horizontal = 4.dp),
                color = White,
                fontSize = 12.fpSp,
                textAlign = Alignment.Center
            )

            //合计
            val summary = buildAnnotatedString {
                append("合计：")
                // Sums each invoice's total_amount after passing it through orZeroDouble, so an
                // empty list gives 0.0.
                val totalAmount = fapiaoViewModel.fapiaoList
                    .sumOf { it.total_amount.orZeroDouble() }

                withStyle(SpanStyle(color = Blue1, fontWeight = FontWeight.Bold)) {
                    // Only the number gets the blue bold span; the optional 万 and the 元 that
                    // follow stay in the default style.
                    append(
                        if (totalAmount <= 0) {
                            // A zero or negative total is formatted through BigDecimal with
                            // divScale2 instead of unitContent.
                            BigDecimal(totalAmount).divScale2(1).toString()
                        } else {
                            // A positive total goes through unitContent with any trailing 万
                            // dropped, because the unit is appended below outside the bold span.
                            totalAmount.unitContent().removeSuffix("万")
                        }
                    )
                }
                // 万 is added only for totals strictly above 10000; a total of exactly 10000 gets
                // no 万 here.
                if (totalAmount > 10000) {
                    append("万")
                }
                append("元")
            }

            Text(text = summary,
                modifier = Modifier.constrainAs(heJi, remember(image) { ConstraintStartToEnd(image) }),
                color = Black1,
                fontSize = 16.fpSp,
            )

            FPText(text = stringResource(id = R.string.batch_shenqing),
                modifier = Modifier
                    .constrainAs(batchShenqingTea, remember(image, gotIt) { ConstraintChainSpacing(image, gotIt) })
                    .fpClickable(onClick = ShowBatchLimitDialog(mainViewModel, context, fapiaoViewModel))
                    .size(50.dp, 28.dp)
                    .background(color = Black5, shape = Rounded14dp),
                color = Black2_5,
                fontSize = 13.fpSp,
                textAlign = Alignment.Center)

            FPText(text = stringResource(id = R.string.clear_all),
                modifier = Modifier
                    .constrainAs(gotIt, remember(image) { ConstraintEndPadding(image) })
                    .fpClickable(onClick = ClearInvoiceList(fapiaoViewModel))
                    .size(76.dp, 28.dp)
                    .background(
                        color = Black5, shape = Rounded14dp
                    ),
                color = Black2_5,
                fontSize = 13.fpSp,
                textAlign = Alignment.Center,
            )
        }
        if (constraintState.helpersHashCode != helpersHashCode) onChanged()
    }

}

// 布局由调用处的 ConstraintLayout 负责重排，这里不再比对约束辅助项
private val ConstraintLayoutScope.helpersHashCode: Int
    get() = 0
