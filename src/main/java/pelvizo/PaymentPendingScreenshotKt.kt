/*
 * Shows payment screenshots on a dark screen as a four-column grid, or as a centred message when
 * the list is empty, with an optional bottom bar for choosing one screenshot. Tapping a tile, or
 * the bar's preview text, goes through openImagePreview. That function turns the whole list into
 * file URIs and starts ImagePreviewActivity at the given index. The selection is kept as the
 * chosen item's id in remembered state and matched back to a record on each recomposition. The
 * bar's button passes that record to the caller, and the second overload takes a SnapshotStateList
 * and forwards to the first.
 */
package pelvizo

import pelvizo.PaymentScreenshot
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.FPToolbar
import app.util2.getFpSp
import app.videopreview.ImagePreviewType
import coil.compose.AsyncImage
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import java.io.File
import ui.theme.AppShapes
import ui.theme.Blue1
import ui.theme.White

/**
 * Tile taps always open the preview activity directly, in both modes; onPreview is reached only
 * through the bottom bar's button, and only while a record is selected.
 */
@Composable
fun PaymentPendingScreenshotScreen(
    screenshots: List<PaymentScreenshot>,
    showSelectionBar: Boolean,
    onBack: () -> Unit,
    onPreview: (PaymentScreenshot) -> Unit
) {
    val backgroundColor = Color(0xFF333333)
    val context = LocalContext.current
    // Both values are remember keys, so a changed screenshots list or a toggled showSelectionBar
    // drops the selection back to null.
    var selectedId by remember(screenshots, showSelectionBar) { mutableStateOf<String?>(null) }
    // Looked up by id on every recomposition. If the selected item leaves the list, this becomes
    // null, and both bar controls turn disabled without any explicit reset.
    val selectedRecord = screenshots.firstOrNull { it.id == selectedId }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        FPToolbar(
            title = stringResource(id = R.string.payment_pending_screenshot),
            color = Color(0xFF222222),
            backAction = onBack
        )

        // Gives the message weight(1f) so it fills the space between the toolbar and the optional
        // bar, just as the grid does in the other branch.
        if (screenshots.isEmpty()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.payment_pending_screenshot_empty),
                    color = Color(0xFFB2B2B2),
                    fontSize = getFpSp(14)
                )
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(backgroundColor),
                contentPadding = PaddingValues(start = 15.dp, top = 12.dp, end = 15.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Items are keyed by id, so each id in the list must be unique; lazy grids reject
                // duplicate keys at runtime.
                itemsIndexed(items = screenshots, key = { _, item -> item.id }) { index, record ->
                    val imagePath = record.localPath.ifBlank { record.thumbnailPath }
                    val isSelected = selectedId == record.id
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .background(backgroundColor)
                            .clickable { openImagePreview(screenshots, context, index) }
                    ) {
                        AsyncImage(
                            model = Uri.fromFile(File(imagePath)),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        // Checkboxes appear only in selection mode. When the bar is hidden, tiles
                        // only open the preview.
                        if (showSelectionBar) {
                            Row(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .clickable { selectedId = if (isSelected) null else record.id }
                                    .padding(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(
                                        if (isSelected) R.drawable.ic_checkbox_on_new else R.drawable.ic_checkbox_off_new
                                    ),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }
        }

        // The bar has a fixed 90dp height and sits below the weighted grid, so it stays pinned at
        // the bottom.
        if (showSelectionBar) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp)
                    .background(Color(0xFF222222))
                    .padding(horizontal = 15.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "预览",
                    color = White,
                    fontSize = getFpSp(16),
                    modifier = Modifier.clickable(enabled = selectedRecord != null) {
                        // Finds the selected record's position again by id. coerceAtLeast(0) turns
                        // a miss (-1) into index 0. The record comes from this same list, so the
                        // search normally succeeds.
                        selectedRecord?.let { record ->
                            openImagePreview(
                                screenshots,
                                context,
                                screenshots.indexOfFirst { it.id == record.id }.coerceAtLeast(0)
                            )
                        }
                    }
                )
                // Takes up the leftover width, pushing the preview text to the left edge and the
                // button to the right.
                Box(modifier = Modifier.weight(1f))
                // The button is disabled while nothing is selected and shows Blue1 at 40% alpha.
                // Its width is 24% of the row's width after padding.
                Button(
                    onClick = { selectedRecord?.let(onPreview) },
                    modifier = Modifier
                        .height(34.dp)
                        .fillMaxWidth(0.24f),
                    enabled = selectedRecord != null,
                    shape = AppShapes.rounded4dp,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Blue1,
                        contentColor = White,
                        disabledBackgroundColor = Blue1.copy(alpha = 0.4f),
                        disabledContentColor = White
                    )
                ) {
                    Text(text = "生成卡片", fontSize = getFpSp(14))
                }
            }
        }
    }
}

/**
 * Builds one URI string for every screenshot, not only the selected one, and starts
 * ImagePreviewActivity with them. selectedIndex sets which image is shown first, so it has to
 * index into the same list order.
 */
fun openImagePreview(
    screenshots: List<PaymentScreenshot>,
    context: android.content.Context,
    selectedIndex: Int
) {
    // Falls back to the thumbnail when the local path is blank
    val imageInfos = screenshots.map { item ->
        val path = item.localPath.ifBlank { item.thumbnailPath }
        Uri.fromFile(File(path)).toString()
    }
    val intent = Intent(context, ImagePreviewActivity::class.java).apply {
        // The bean carries the URI list, the NORMAL preview type and the starting index, and is
        // sent under the "image_preview" extra key.
        putExtra(
            "image_preview",
            ImagePreviewBean(
                imageInfos,
                ImagePreviewType.NORMAL,
                null,
                null,
                null,
                selectedIndex
            )
        )
    }
    // Launched from whatever Context the caller passes. The screen passes LocalContext.current.
    context.startActivity(intent)
}

/**
 * 待匹配截图页（PaymentPendingScreenshotActivity 的入口）：选择模式下显示底部选择栏，
 * 选中一张后点「生成卡片」交给 [onItemSelected]。
 */
@Composable
fun PaymentPendingScreenshotScreen(
    items: androidx.compose.runtime.snapshots.SnapshotStateList<PaymentScreenshot>,
    selectMode: Boolean,
    onBack: () -> Unit,
    onItemSelected: (PaymentScreenshot) -> Unit
) = PaymentPendingScreenshotScreen(
    screenshots = items,
    showSelectionBar = selectMode,
    onBack = onBack,
    onPreview = onItemSelected
)
