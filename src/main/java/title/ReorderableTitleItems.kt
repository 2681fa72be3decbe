/*
 * Each row's bean is looked up by index in items and wrapped in a reorderable item keyed by the
 * bean's id. The row is drawn with an animated drag shadow, a background shaped by its position
 * and an item animation. The last-row checks read titleListState's current list rather than items.
 * The drag-detection modifier is passed to FapiaoTitleItem.
 */
package title

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.title.TitleManageViewModel
import app.dialog.FPHorizontalDivider
import ui.theme.BottomHalfRounded8dp
import ui.theme.TopHalfRounded8dp
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder

/**
 * Renders one draggable title row; the first and last rows get rounded outer corners
 * and every row except the last is followed by a divider.
 */
class ReorderableTitleItems(
    private val items: List<CompanyBean>,
    private val reorderState: ReorderableLazyListState,
    private val titleListState: State<List<CompanyBean>>,
    private val viewModel: TitleManageViewModel,
    private val onMessage: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val bean = items[index]
        // The reorder state follows this row by bean.id rather than by its position, so the row
        // keeps its identity while it moves.
        scope.ReorderableItem(reorderState, key = bean.id) { isDragging ->
            val elevation = animateDpAsState(if (isDragging) 16.dp else 0.dp, label = "order")
            // with(scope) is needed because animateItem is a member of LazyItemScope.
            val itemModifier = with(scope) {
                Modifier
                    .shadow(elevation.value)
                    .background(
                        MaterialTheme.colors.surface,
                        when (index) {
                            // Index 0 is checked first. In a one-row list, lastIndex is also 0, so
                            // that row gets only top rounding.
                            0 -> TopHalfRounded8dp
                            titleListState.value.lastIndex -> BottomHalfRounded8dp
                            else -> RoundedCornerShape(0.dp)
                        }
                    )
                    .animateItem()
            }
            Column(modifier = itemModifier) {
                // FapiaoTitleItem receives the row index, the last index and the drag-detection
                // modifier tied to reorderState.
                FapiaoTitleItem(
                    viewModel,
                    bean,
                    index,
                    titleListState.value.lastIndex,
                    Modifier.detectReorder(reorderState),
                    onMessage
                )
                // With three rows, lastIndex is 2, so rows 0 and 1 get dividers and row 2 does
                // not.
                if (index != titleListState.value.lastIndex) {
                    FPHorizontalDivider(horizontalPadding = 20.dp)
                }
            }
        }
    }
}
