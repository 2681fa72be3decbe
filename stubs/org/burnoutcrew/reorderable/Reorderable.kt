// Stand-in for ComposeReorderable (org.burnoutcrew.composereorderable:reorderable, aclassen). The only build a
// registry serves is reorderable-jvm 0.9.6 (Compose desktop 1.2.1); it compiles against our androidx Compose but its
// ReorderableItem calls LazyItemScope.animateItemPlacement, which Compose 1.11 no longer has (NoSuchMethodError at
// run time). Written from this app's callers: rememberReorderableLazyListState / rememberReorderableLazyGridState
// (onMove, canDragOver, onDragEnd), Modifier.reorderable(state) on the lazy list / grid, the drag handles
// Modifier.detectReorder(state) (drag at once) and detectReorderAfterLongPress(state), ReorderableItem(state, key)
// { isDragging -> }, ItemPosition, ReorderableState, state.listState / state.gridState.
// A handle starts the drag; the list follows the pointer; when the dragged item's centre is over another item that
// canDragOver allows, onMove(from, to) is called (the caller moves its data); onDragEnd(startIndex, endIndex) when
// the pointer is lifted. The dragged item is drawn under the pointer, the others animate to their places.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.channels.Channel

/** 列表项的位置与 key */
data class ItemPosition(val index: Int, val key: Any?)

/** 可见项在列表坐标里的位置 */
class ReorderableItemInfo(val index: Int, val key: Any, val left: Int, val top: Int, val width: Int, val height: Int) {
    val center: Offset get() = Offset(left + width / 2f, top + height / 2f)
    fun contains(point: Offset): Boolean = point.x >= left && point.x < left + width && point.y >= top && point.y < top + height
}

internal class StartDrag(val id: PointerId, val offset: Offset = Offset.Zero)

abstract class ReorderableState<T>(
    internal var onMove: (ItemPosition, ItemPosition) -> Unit,
    internal var canDragOver: ((ItemPosition, ItemPosition) -> Boolean)?,
    internal var onDragEnd: ((Int, Int) -> Unit)?,
) {
    internal val interactions = Channel<StartDrag>(Channel.CONFLATED)

    /** 正在拖动的项 */
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set

    private var startIndex = -1
    private var startLeft = 0
    private var startTop = 0
    private var delta by mutableStateOf(Offset.Zero)

    protected abstract val visibleItems: List<ReorderableItemInfo>

    internal fun onDragStart(position: Offset): Boolean {
        val item = visibleItems.firstOrNull { it.contains(position) } ?: return false
        draggingItemKey = item.key
        draggingItemIndex = item.index
        startIndex = item.index
        startLeft = item.left
        startTop = item.top
        delta = Offset.Zero
        return true
    }

    /**
     * Nothing scrolls the list while dragging. The library scrolls the list when the dragged item
     * nears the viewport's edge, so here a drop target must already be visible.
     */
    internal fun onDrag(amount: Offset) {
        val key = draggingItemKey ?: return
        delta += amount
        val current = visibleItems.firstOrNull { it.key == key } ?: return
        val center = Offset(startLeft + delta.x + current.width / 2f, startTop + delta.y + current.height / 2f)
        val target = visibleItems.firstOrNull { it.key != key && it.contains(center) } ?: return
        val from = ItemPosition(current.index, current.key)
        val to = ItemPosition(target.index, target.key)
        if (canDragOver?.invoke(to, from) == false) return
        onMove(from, to)
        draggingItemIndex = target.index
    }

    /**
     * The dragged item's offset drops to zero at once, so it jumps back to its slot. The library
     * by default animates the released item back to its place with a spring.
     */
    internal fun onDragStop() {
        val end = draggingItemIndex
        if (draggingItemKey != null && end != null) onDragEnd?.invoke(startIndex, end)
        draggingItemKey = null
        draggingItemIndex = null
        delta = Offset.Zero
    }

    /** 拖动中的项相对它当前布局位置的偏移 */
    fun offsetByKey(key: Any?): Offset? {
        if (key == null || key != draggingItemKey) return null
        val current = visibleItems.firstOrNull { it.key == key } ?: return delta
        return Offset(startLeft + delta.x - current.left, startTop + delta.y - current.top)
    }
}

class ReorderableLazyListState(
    val listState: LazyListState,
    onMove: (ItemPosition, ItemPosition) -> Unit,
    canDragOver: ((ItemPosition, ItemPosition) -> Boolean)?,
    onDragEnd: ((Int, Int) -> Unit)?,
) : ReorderableState<LazyListState>(onMove, canDragOver, onDragEnd) {
    override val visibleItems: List<ReorderableItemInfo>
        get() {
            val info = listState.layoutInfo
            val vertical = info.orientation == androidx.compose.foundation.gestures.Orientation.Vertical
            val cross = if (vertical) info.viewportSize.width else info.viewportSize.height
            return info.visibleItemsInfo.map {
                if (vertical) ReorderableItemInfo(it.index, it.key, 0, it.offset, cross, it.size)
                else ReorderableItemInfo(it.index, it.key, it.offset, 0, it.size, cross)
            }
        }
}

class ReorderableLazyGridState(
    val gridState: LazyGridState,
    onMove: (ItemPosition, ItemPosition) -> Unit,
    canDragOver: ((ItemPosition, ItemPosition) -> Boolean)?,
    onDragEnd: ((Int, Int) -> Unit)?,
) : ReorderableState<LazyGridState>(onMove, canDragOver, onDragEnd) {
    override val visibleItems: List<ReorderableItemInfo>
        get() = gridState.layoutInfo.visibleItemsInfo.map {
            ReorderableItemInfo(it.index, it.key, it.offset.x, it.offset.y, it.size.width, it.size.height)
        }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
): ReorderableLazyListState {
    val state = remember(listState) { ReorderableLazyListState(listState, onMove, canDragOver, onDragEnd) }
    state.onMove = onMove
    state.canDragOver = canDragOver
    state.onDragEnd = onDragEnd
    return state
}

@Composable
fun rememberReorderableLazyGridState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    gridState: LazyGridState = rememberLazyGridState(),
    canDragOver: ((draggedOver: ItemPosition, dragging: ItemPosition) -> Boolean)? = null,
    onDragEnd: ((startIndex: Int, endIndex: Int) -> Unit)? = null,
): ReorderableLazyGridState {
    val state = remember(gridState) { ReorderableLazyGridState(gridState, onMove, canDragOver, onDragEnd) }
    state.onMove = onMove
    state.canDragOver = canDragOver
    state.onDragEnd = onDragEnd
    return state
}

/** 放在 LazyColumn / LazyVerticalGrid 上：由拖动手柄开始后跟随手指 */
fun Modifier.reorderable(state: ReorderableState<*>): Modifier = this.then(
    Modifier.pointerInput(state) {
        while (true) {
            val start = state.interactions.receive()
            // the gesture the handle started, once (awaitEachGesture would loop on it and never take the next start)
            awaitPointerEventScope {
                val down = currentEvent.changes.firstOrNull { it.id == start.id }
                if (down != null && down.pressed && state.onDragStart(down.position)) {
                    if (start.offset != Offset.Zero) state.onDrag(start.offset)
                    while (true) {
                        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                        // the start event again: a dispatcher that resumes at once (the test's) hands it to the list too; counted
                        val again = change.uptimeMillis == down.uptimeMillis
                        if (!change.pressed || (change.isConsumed && !again)) break
                        if (!again) state.onDrag(change.position - change.previousPosition)
                        change.consume()
                    }
                    state.onDragStop()
                }
            }
        }
    }
)

/** 拖动手柄：按下并移动即开始拖动 */
fun Modifier.detectReorder(state: ReorderableState<*>): Modifier = this.then(
    Modifier.pointerInput(state) {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            var overSlop = Offset.Zero
            val drag = awaitTouchSlopOrCancellation(down.id) { change, over ->
                change.consume()
                overSlop = over
            }
            if (drag != null) state.interactions.trySend(StartDrag(down.id, overSlop))
        }
    }
)

/** 拖动手柄：长按后开始拖动 */
fun Modifier.detectReorderAfterLongPress(state: ReorderableState<*>): Modifier = this.then(
    Modifier.pointerInput(state) {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            if (awaitLongPressOrCancellation(down.id) != null) state.interactions.trySend(StartDrag(down.id))
        }
    }
)

@Composable
fun LazyItemScope.ReorderableItem(
    reorderableState: ReorderableState<*>,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    orientationLocked: Boolean = true,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    // The index argument is not used, and an item counts as dragging only by its key, so an item
    // with a null key never shows as dragging. The library compares index with draggingItemIndex
    // when an index is given.
    val dragging = key != null && key == reorderableState.draggingItemKey
    val itemModifier = if (dragging) Modifier else Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
    DraggableBox(reorderableState, key, dragging, orientationLocked, modifier.then(itemModifier), content)
}

@Composable
fun LazyGridItemScope.ReorderableItem(
    reorderableState: ReorderableState<*>,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val dragging = key != null && key == reorderableState.draggingItemKey
    val itemModifier = if (dragging) Modifier else Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
    DraggableBox(reorderableState, key, dragging, false, modifier.then(itemModifier), content)
}

@Composable
private fun DraggableBox(
    state: ReorderableState<*>,
    key: Any?,
    dragging: Boolean,
    orientationLocked: Boolean,
    modifier: Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val currentState by rememberUpdatedState(state)
    val draggingModifier = if (dragging) {
        Modifier.zIndex(1f).graphicsLayer {
            val offset = currentState.offsetByKey(key) ?: Offset.Zero
            // When orientation is locked, this keeps the vertical shift and drops the horizontal
            // one whatever the list's direction. In a horizontal list the dragged item therefore
            // moves across the row. The library keeps the shift along the list's own axis.
            translationX = if (orientationLocked) 0f else offset.x
            translationY = offset.y
        }
    } else Modifier
    Box(modifier.then(draggingModifier)) {
        content(dragging)
    }
}
