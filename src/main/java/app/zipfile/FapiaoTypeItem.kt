/*
 * Draws one selectable export option inside a shared ConstraintLayoutScope. It shows a check icon,
 * a title with the number of files available for the given InvoiceMode, a description line and a
 * mode image at the right. Each pass resets the scope, creates fresh references and attaches a
 * Constrain* block to each child. The title and description form a packed vertical chain, and a
 * barrier after both anchors the image. Colours and drawables switch between selected and
 * unselected variants. If the scope's helpers hash differs after composing, onLayoutChanged is
 * called so the owner can lay out again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zipfile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.getFpSp
import com.nortator.fapiaohezi.R
import talvelio.InvoiceMode
import valbevik.orZero
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1

/**
 * 导出类型选择 item
 */
class FapiaoTypeItem(
    private val state: ConstraintLayoutScope,
    private val outerChanged: Int,
    private val onLayoutChanged: () -> Unit,
    private val selected: Boolean,
    private val mode: InvoiceMode,
    private val dialog: ZipFileSelectionDialog
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderItem()
    }

    @Composable
    private fun renderItem() {
        with(state) {
            // The hash is captured before reset so that the check at the end can tell whether the
            // chain or barrier helpers came out different this pass.
            val oldHash = helpersHashCode
            state.reset()
            val (checkView, titleView, contentView, rightImage) = createRefs()
            // The packed chain keeps the title and description together as one block and supplies
            // the title's vertical position, since the title's own block sets only its start.
            createVerticalChain(titleView, contentView, chainStyle = ChainStyle.Packed)
            // 标题与描述右侧的屏障，右侧图标从这里开始布局
            val end = createEndBarrier(titleView, contentView)
            val checkedImage = if (selected) {
                R.drawable.app_icon_selected_new
            } else {
                R.drawable.app_icon_selected_normal
            }
            val checkedPainter = painterResource(checkedImage)
            // Keyed on the reference, so the same constraint object is reused across
            // recompositions as long as the reference stays equal.
            val it = remember(titleView) { ConstrainIconStart(titleView) }
            Image(
                painter = checkedPainter,
                contentDescription = null,
                modifier = Modifier.constrainAs(checkView, it).size(16.dp)
            )
            // Each mode counts differently. FAPIAO counts entries whose file has a non-empty
            // formatted_url, and XML counts entries with a non-empty xml_path. RECEIPT sums
            // receipt list sizes, with a null list counted as 0, so lists of sizes 2, null and 1
            // give 3. The count is passed as the format argument of mode.title.
            val fileCount: String = when (mode) {
                InvoiceMode.FAPIAO -> stringResource(
                    mode.title,
                    dialog.fapiaos.count { !it.file?.formatted_url.isNullOrEmpty() }
                )

                InvoiceMode.RECEIPT -> stringResource(
                    mode.title,
                    dialog.fapiaos.sumOf { it.receipts?.size.orZero() }
                )

                InvoiceMode.XML -> stringResource(
                    mode.title,
                    dialog.fapiaos.count { !it.xml_path.isNullOrEmpty() }
                )
            }
            // The title's start follows the check icon's end, so the icon stays to its left.
            val byRef = remember(checkView) { ConstrainTitleTop(checkView) }
            Text(
                fileCount,
                Modifier.constrainAs(titleView, byRef),
                color = if (selected) {
                    Blue1
                } else {
                    Black2
                },
                fontSize = getFpSp(16),
                fontWeight = FontWeight.Medium
            )

            val formatDesc = stringResource(mode.desc)
            val scriptFile = remember(titleView) { ConstrainDescBottom(titleView) }
            Text(
                formatDesc,
                Modifier.constrainAs(contentView, scriptFile),
                color = if (selected) {
                    Black1
                } else {
                    Black3
                },
                fontSize = getFpSp(14)
            )
            // An unselected option shows the mode's gray drawable instead of the normal one.
            val selectedPaintRes = if (selected) {
                mode.drawableRes
            } else {
                mode.grayDrawableRes
            }
            val selectedPainter = painterResource(selectedPaintRes)
            // Keyed on the barrier anchor, so the image constraints are rebuilt only when the
            // barrier changes.
            val startRef = remember(end) { ConstrainImageEnd(end) }
            Image(
                painter = selectedPainter,
                contentDescription = null,
                modifier = Modifier.constrainAs(rightImage, startRef),
                contentScale = ContentScale.FillWidth
            )
            // The callback fires only when the chain or barrier helpers differ from the previous
            // pass. An unchanged hash skips it.
            if (helpersHashCode != oldHash) {
                onLayoutChanged()
            }
        }
    }
}
