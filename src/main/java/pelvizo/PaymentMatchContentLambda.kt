/*
 * Renders the detail of one payment item as a composable function object: invoke forwards the
 * AnimatedVisibilityScope and nullable item id to renderItemContent. That method looks up the
 * stored screenshot by id and derives the fapiao picture path, amount text and date text from it,
 * each cached with remember keyed on the id. It stacks two equal panels (the screenshot, then the
 * fapiao picture or an empty layout built from amount and date) above a fixed-height row of two
 * action buttons. The dialog is passed to the image drag handlers and to both click handlers.
 */
package pelvizo

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.getFpSp
import valbevik.fpClickable
import ui.theme.AppShapes
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.White

/**
 * Content of the AnimatedContent inside PaymentMatchDetailContent: shows the screenshot
 * and the matched fapiao of one payment item, with buttons to mark the match as wrong
 * or correct.
 *
 * This class captures the context and dialog instance needed to render the
 * payment match UI composable.
 */
class PaymentMatchContentLambda(
    val context: Context,
    val dialog: PaymentMatchDetailBottomSheetDialog
) : @Composable (AnimatedVisibilityScope, String?) -> Unit {

    /**
     * Needed because the class implements the composable function type; the scope and id arrive as
     * p1 and p2.
     */
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope, p2: String?) {
        val scope = p1
        val itemId = p2
        this.renderItemContent(scope, itemId)
    }

    /**
     * Renders the payment match content for a given item ID.
     */
    @Composable
    fun renderItemContent(
        scope: AnimatedVisibilityScope,
        itemId: String?
    ) {
        val context = this.context
        val dialog = this.dialog
        // Linear scan of every stored screenshot for the first whose id equals itemId, so with
        // duplicate ids the earliest wins; a null id or no match gives null, which shows the
        // no-screenshot text.
        val shot = remember(itemId) {
            if (itemId != null) {
                val ref: Iterable<PaymentScreenshot> = PaymentScreenshotStore.getAll(context)
                var result: PaymentScreenshot? = null
                var iterator = ref.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == itemId) {
                        result = next
                        break
                    }
                }
                result
            } else {
                null
            }
        }
        val matchResult = shot?.matchResult
        val match = matchResult?.fapiao
        // Cached per itemId; the chain takes the first non-null URL, so a blank but non-null
        // big-picture URL still wins and leads to the empty layout below.
        val rawPath2 = remember(itemId) {
            // Largest available picture of the matched fapiao first
            val rawPath = match?.file?.formatted_big_pic_url
                ?: match?.file?.formatted_middle_pic_url
                ?: match?.file?.formatted_thumb_pic_url
                ?: match?.file?.formatted_url
                ?: match?.file?.url
            rawPath
        }
        // Both the fapiao total and the payment info's own amount may be null when no match or
        // screenshot exists; formatAmountYuan receives them as they are.
        val amountText = remember(itemId) {
            val total = match?.total_amount
            val extracted = shot?.paymentInfo
            formatAmountYuan(total, extracted?.amount)
        }
        // Prefers the fapiao date and falls back to the screenshot's extracted payment date,
        // ending in an empty string so the empty layout always gets a non-null value.
        val dateText = remember(itemId) {
            match?.date
                ?: shot?.paymentInfo?.date
                ?: ""
        }
        val modifier = Modifier
        val fillMaxSize = modifier.fillMaxSize()
        val alignment = Alignment.Start
        val arrangement = Arrangement
        Column(fillMaxSize, verticalArrangement = arrangement.Top, horizontalAlignment = alignment) {
        val modifier2 = modifier.fillMaxWidth().weight(1.0f)
        val dp = 10.dp
        val modifier3 = modifier2.padding(dp, dp, dp, dp)
        // Weight 1 makes this column take all height left above the 88dp button row.
        Column(modifier3, verticalArrangement = arrangement.Top, horizontalAlignment = alignment) {
        val modifier4 = modifier.fillMaxWidth().weight(1.0f)
        val color7 = Color(0xFF050505)
        val shape = AppShapes.rounded4dp
        val modifier5 = modifier4.background(color7, shape).clipToBounds()
        Box(modifier5) {
        if (shot == null) {
            val color8 = White
            val sp3 = getFpSp(14)
            val alignment3 = Alignment.Center
            Text("暂无截图",
                modifier.align(alignment3), color8, sp3
            )
        } else {
            // The stored localPath is parsed as a Uri string for the zoomable image.
            val localUri = Uri.parse(shot.localPath)
            ZoomableImage(localUri, DragEnabledHandler(dialog))
        }
        }
        Spacer(modifier.height(10.dp))
        // Matches the blank check below, so the empty layout sits on Black5 while a real picture
        // keeps the dark background of the screenshot panel.
        val color9 = if (rawPath2 == null || rawPath2.isBlank()) Black5 else Color(0xFF050505)
        val shape2 = AppShapes.rounded4dp
        // Both panels have weight 1, so after the 10dp spacer they split the remaining height
        // equally.
        val modifier6 = modifier.fillMaxWidth().weight(1.0f).background(color9, shape2).clipToBounds()
        Box(modifier6) {
        if (rawPath2 == null || rawPath2.isBlank()) {
            EmptyFapiaoLayout(amountText, dateText)
        } else {
            ZoomableImage(
                rawPath2, DragEnabledRelay(dialog)
            )
        }
        }
        }
        val modifier7 = modifier.fillMaxWidth()
        val height = modifier7.height(88.dp)
        val color10 = White
        val rowStart = 10.dp
        // 88dp minus the 24dp bottom padding leaves 64dp, in which the 42dp buttons are centred
        // vertically.
        val modifier8 = height.background(color10).padding(start = rowStart, end = rowStart, bottom = 24.dp)
        val horizontalArrangement = arrangement.Center
        val verticalAlignment = Alignment.CenterVertically
        Row(modifier8, horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment) {
        // Weights 120 and 230 share the width left after padding and the 16dp spacer; with 350dp
        // left the wrong button gets 120dp and the confirm button 230dp.
        val modifier9 = modifier.weight(120.0f)
        val height2 = modifier9.height(42.dp)
        val shape3 = AppShapes.rounded6dp
        // itemId may be null here; it is passed as is with the dialog to the handler.
        val lambda1 = SecondaryItemClick(itemId, dialog)
        FPText("错误", height2.border(1.dp, Blue1, shape3).fpClickable(onClick = lambda1),
            Blue1, getFpSp(16), alignment = Alignment.Center
        )
        RowSpacer(16.dp)
        val height3 = modifier.weight(230.0f).height(42.dp)
        val bg = height3.background(Blue1, AppShapes.rounded6dp)
        val lambda2 = PrimaryItemClick(itemId, dialog)
        FPText("匹配正确",
            bg.fpClickable(onClick = lambda2),
            White, getFpSp(16), alignment = Alignment.Center
        )
        }
        }
    }
}
