package app.reimbursement.formstyle

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import app.util2.ColumnSpacer
import app.util2.fpSp
import coil.compose.AsyncImage
import com.google.accompanist.pager.PagerState
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.CoverBean
import kotlinx.coroutines.CoroutineScope
import valbevik.simpleClick
import valbevik.throttleClick
import reimbursement.ui.FormStyle
import ui.theme.Black2
import ui.theme.Blue1
import ui.theme.Rounded6dp as rounded6dp
internal class FormStyleListContent(
    private val dialog: ReimbursementFormStyleDialog,
    private val selection: PagerState,
    private val scope: CoroutineScope,
    private val recordTime: MutableState<Long>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val templateList = dialog.viewModel.formStyleList
        for ((index, styleBean) in templateList.withIndex()) {
            val isSelected = index == selection.currentPage
            val itemModifier = Modifier.simpleClick(
                onClick = FormStyleSelectAction(styleBean, dialog, scope, selection, index, recordTime)
            )
            // Column: thumbnail box, spacer and title
            Column(itemModifier, horizontalAlignment = Alignment.CenterHorizontally) {

            val sizeModifier = Modifier.size(Dp(70f))
            val borderColor =
                if (isSelected) Blue1 else Color.Transparent
            val modifier = sizeModifier.border(Dp(2f), borderColor, rounded6dp).clip(rounded6dp)

            // Box: style preview with the selection mark
            Box(modifier) {
            if (styleBean.formStyle == FormStyle.CUSTOM) {
                val coverBean: CoverBean? = styleBean.coverBean
                AsyncImage(
                    model = coverBean?.thumb_url,
                    contentDescription = null,
                    modifier = Modifier.size(Dp(70f))
                )
            } else {
                val painter: Painter = painterResource(styleBean.formStyle.drawableRes)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(Dp(70f))
                )
            }
            if (isSelected) {
                val checkmarkPainter: Painter = painterResource(R.drawable.ic_score_check)
                val checkBoxModifier = Modifier.align(Alignment.BottomEnd)
                val modifierPadded = checkBoxModifier.padding(end = Dp(4f), bottom = Dp(4f))
                Image(
                    painter = checkmarkPainter,
                    contentDescription = null,
                    modifier = modifierPadded
                )
            }
            }
            ColumnSpacer(Dp(4f))
            val displayText: String =
                if (styleBean.formStyle == FormStyle.CUSTOM) {
                    val coverBean2: CoverBean? = styleBean.coverBean
                    (coverBean2?.name) ?: ""
                } else {
                    styleBean.formStyle.title
                }
            val textColor =
                if (isSelected) Blue1 else Black2
            Text(
                text = displayText,
                color = textColor,
                fontSize = 12.fpSp,
                fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Light
            )
            }
        }

        // Trailing "more templates" entry
        val moreModifier = Modifier.throttleClick(onClick = MoreTemplatesAction(dialog))
        Column(moreModifier, horizontalAlignment = Alignment.CenterHorizontally) {

        Image(
            painter = painterResource(R.drawable.ic_more_commonly_styles_icon),
            contentDescription = null,
            modifier = Modifier.size(Dp(70f))
        )
        ColumnSpacer(Dp(4f))
        Text(
            text = "更多模板>",
            color = Black2,
            fontSize = 12.fpSp,
            textDecoration = TextDecoration.Underline
        )
        }
    }
}
