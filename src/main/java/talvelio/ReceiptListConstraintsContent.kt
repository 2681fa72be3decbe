/*
 * Renders the receipts in model.receiptOrders as a four-column grid inside a BoxWithConstraints,
 * and lets the user reorder them by dragging after a long press. invoke sizes the grid from the
 * available width, starts a load effect keyed on the receipt list and the invoice's xml_path, and
 * builds a reorderable grid state. That state's move callback rewrites receiptOrders in memory,
 * and its drag-end callback calls model.updateReceiptOrder. itemContent draws each cell, and the
 * private extension properties at the bottom read a category label's colors from its layout.
 */
package talvelio

import com.nortator.fapiaohezi.network.response.ComposeLayoutBean

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.ReceiptBean
import valbevik.fpClickable
import valbevik.toComposeColor
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyGridState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyGridState
import org.burnoutcrew.reorderable.reorderable
import ui.theme.Black10
import ui.theme.Black14
import ui.theme.Black4
import ui.theme.Rounded4dp
import ui.theme.Rounded6dp
import app.util2.FPText
import app.util2.fpSp
import app.util2.swapList

/** Content of the BoxWithConstraints: a reorderable grid of receipts. */
class ReceiptListConstraintsContent(
    private val model: TalveLioViewModel,
    private val showDialog: MutableState<Boolean>,
    private val context: Context,
    private val onShowToast: () -> Unit,
    private val fapiaoId: Long?,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    /**
     * Recomposes whenever the model state it reads changes, rebuilding the grid at a height
     * computed from the current number of orders.
     */
    @Composable
    override operator fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        // 固定高度：每行4个，根据模型中receiptOrders的大小计算
        val rows = (model.receiptOrders.size + 3) / 4
        // Scrolling is disabled, so every row must fit at once; rows is a ceiling division. For
        // example, 5 orders give (5+3)/4 = 2 rows, and with a 360dp maxWidth the cells are 90dp,
        // giving a 180dp grid. With no orders the height is 0dp.
        val cellSize = boxWithConstraintsScope.maxWidth / 4
        // Cells are treated as square, so the height is the row count times the width of one
        // column.
        val fixedHeight: Dp = cellSize * rows
        val serverList = model.receiptList
        // toList produces a fresh list that compares equal by content, so the effect below
        // restarts only when the receipts themselves change.
        val type = serverList.toList()
        val fapiaoBean = model.fapiaoBean
        // LoadReceiptsCoroutine(model) is the effect's block. It is cancelled and relaunched
        // whenever the receipt contents or the invoice's xml_path change.
        LaunchedEffect(type, fapiaoBean?.xml_path, LoadReceiptsCoroutine(model))

        // 创建可拖拽的网格状态
        val gridState = rememberReorderableLazyGridState(
            onMove = { from, to ->
                val fromIndex = from.index
                val toIndex = to.index
                val currentOrders = model.receiptOrders
                // 移动位置
                val newOrders = currentOrders.toMutableList()
                newOrders.add(toIndex, newOrders.removeAt(fromIndex))
                model.receiptOrders.swapList(newOrders)
            },
            canDragOver = { draggedOver, _ ->
                // id为-1、-2的特殊项不可作为拖放目标
                val id = model.receiptOrders.getOrNull(draggedOver.index)?.id
                id != -1L && id != -2L
            },
            onDragEnd = { _, _ ->
                model.updateReceiptOrder()
            }
        )

        // 创建固定4列的网格配置
        val gridCells = GridCells.Fixed(4)

        // onMove works on a copy of the orders. For example, moving from 0 to 2 in [A,B,C,D]
        // removes A and reinserts it to give [B,C,A,D]. The copy is then passed to swapList.
        // updateReceiptOrder runs only at drag end, not on each intermediate move. canDragOver
        // refuses the -1 and -2 tiles as targets.
        LazyVerticalGrid(
            columns = gridCells,
            modifier = Modifier
                .fillMaxWidth()
                .height(fixedHeight)
                .reorderable(gridState),
            state = gridState.gridState,
            contentPadding = PaddingValues(start = 8.dp, end = 8.dp),
            userScrollEnabled = false
        ) {
            // Each cell's ReorderableItem is keyed by the receipt id, which the reorder state uses
            // to follow the dragged cell. Ids in receiptOrders therefore need to be distinct.
            val receiptOrdersListLocal = model.receiptOrders

            // 添加网格项
            itemsIndexed(receiptOrdersListLocal, key = ReceiptIdSelector) { index, localItem ->
                ReorderableItem(gridState, key = localItem.id) { isDragging ->
                    itemContent(
                        isDragging = isDragging,
                        lazyGridItemScope = this@itemsIndexed,
                        item = localItem,
                        index = index,
                        reorderableLazyGridState = gridState
                    )
                }
            }
        }

        // Composed alongside the grid on every pass, receiving the showDialog state that was
        // passed into the constructor.
        FapiaoReceiptDialog(showDialog)
    }

    /**
     * 构建Item的Content
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun itemContent(
        isDragging: Boolean,
        lazyGridItemScope: LazyGridItemScope,
        item: ReceiptBean,
        index: Int,
        reorderableLazyGridState: ReorderableLazyGridState
    ) {
        val id = item.id
        // Ids -2 and -1 mark fixed action tiles rather than receipts. Neither tile gets
        // detectReorderAfterLongPress, so neither can start a drag.
        if (id == -2L) {
            Image(
                painter = painterResource(R.drawable.more_files),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .clip(Rounded6dp)
                    .aspectRatio(1.0f)
                    .fpClickable(onClick = OpenFileDetailAction(model, context)),
                contentScale = ContentScale.Inside
            )
        } else if (id == -1L) {
            // The -1 tile shows the add_upload image and, on click, runs
            // ShowReceiptLimitDialogAction with the toast callback.
            Image(
                painter = painterResource(R.drawable.add_upload),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .aspectRatio(1.0f)
                    .fpClickable(onClick = ShowReceiptLimitDialogAction(context, model, onShowToast))
            )
        } else {
            // The shadow elevation animates from 0dp to 16dp while this cell is dragged, then back
            // down.
            val offset by animateDpAsState(
                targetValue = if (isDragging) 16.dp else 0.dp,
                label = "order"
            )

            // Modifier order matters here: the long-press drag detector wraps the cell first, then
            // the shadow and the rounded surface background are drawn.
            val mergeModifier = Modifier
                .detectReorderAfterLongPress(reorderableLazyGridState)
                .shadow(offset)
                .background(MaterialTheme.colors.surface, Rounded6dp)
            // animateItem is a member of LazyGridItemScope, so it needs the scope passed in. It
            // animates the cell's placement as neighbouring cells shift during a drag.
            val modifier = with(lazyGridItemScope) { mergeModifier.animateItem() }

            // 使用一个Box组件作为图片和标签的容器，便于堆叠
            Box(modifier = modifier) {
                // The preview receives the item's position in model.receiptList, found by indexOf,
                // rather than its grid index. That gives -1 when the item is absent from that
                // list.
                AsyncImage(
                    model = item.formatted_big_pic_url,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .clip(Rounded6dp)
                        .border(1.dp, Black4, Rounded6dp)
                        .aspectRatio(1.0f)
                        .fpClickable(onClick = OpenReceiptPreviewAction(model, context, fapiaoId, item, model.receiptList.indexOf(item))),
                    contentScale = ContentScale.Inside
                )

                // The label appears only when both attachment_type and category are non-null. A
                // null category name renders as empty text.
                item.attachment_type?.category?.let { category ->

                    // 获取标签颜色相关参数
                    val textColor = category.layout?.text_color.toComposeColor(Black14)

                    // If the layout or a color field is missing, the text and border fall back to
                    // Black14 and the background to Black10.
                    val borderColor = category.layout?.border_color.toComposeColor(Black14)

                    val bgColor = category.layout?.bg_color.toComposeColor(Black10)

                    // 构建标签展示
                    FPText(
                        category.name ?: "",
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(start = 3.dp, end = 3.dp, bottom = 13.dp)
                            .border(1.dp, borderColor, Rounded4dp)
                            .background(bgColor, Rounded4dp)
                            .padding(start = 2.dp, top = 1.dp, end = 2.dp, bottom = 1.dp),
                        textColor,
                        12.fpSp,
                        6.fpSp,
                        contentAlignment = Alignment.Center
                    )
                }
            }
        }
    }

}

// 附件分类标签的配色（分类 layout 里的 JSON 字段）
private val ComposeLayoutBean.text_color: String?
    get() = this["text_color"] as? String

/**
 * The as? cast turns a missing or non-string value into null, which sends the caller to its
 * default color.
 */
private val ComposeLayoutBean.border_color: String?
    get() = this["border_color"] as? String

private val ComposeLayoutBean.bg_color: String?
    get() = this["bg_color"] as? String
