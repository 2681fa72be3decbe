/*
 * Composable content for the invoice summary: inside the given ConstraintLayout scope it draws a
 * label and, beside it, a count read from the main view model's home data on every recomposition.
 */
package com.nortator.fapiaohezi

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope
import valbevik.NumberUtils
import ui.theme.White
import app.util2.FPText
import app.util2.fpSp

/**
 * 发票统计区：标签 + 发票数量
 */
internal class FapiaoCountContentLambda(
    private val constraintState: ConstraintLayoutScope,
    private val flags: Int,
    private val onChanged: () -> Unit,
    private val activity: MainActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        with(constraintState) {
            // createRefs hands back a group of references that is destructured here; only the
            // first two are used, one for the label and one for the count.
            val constrainScope = createRefs()
            val labelRef = constrainScope.component1()
            val countRef = constrainScope.component2()
            Text(
                text = stringResource(R.string.pending_reimbursement),
                modifier = Modifier.constrainAs(labelRef, ConstraintAlignLambda),
                color = White,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Medium
            )
            val homeInfo = activity.mainViewModel.systemHome
            // A null home object gives a null count, which passes through orZero before toString.
            val countStr = NumberUtils.orZero(homeInfo?.fapiao_count).toString()
            // remember keyed on labelRef keeps the same constraint lambda across recompositions
            // until the label reference changes.
            val value = remember(labelRef) { ConstraintLayoutLambda(labelRef) }
            FPText(
                text = countStr,
                modifier = Modifier.constrainAs(countRef, value),
                color = White,
                fontSize = 12.fpSp,
                fontWeight = FontWeight.Medium,
                // 文本过长时自动缩小的下限字号
                minFontSize = 6.fpSp,
                maxLines = 1
            )
        }
    }
}
