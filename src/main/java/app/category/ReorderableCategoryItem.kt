/*
 * Draws one row of the reorderable category list as a composable that takes the BoxScope and the
 * row's dragging flag. The row's shadow elevation is animated from that flag. Its background shape
 * depends on where the row sits, and item placement animation is added through the captured
 * LazyItemScope. CategoryItem receives a modifier built with detectReorder(reorderState), plus
 * onSelect, and a divider follows each row except the last.
 */
package app.category

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder
import valbevik.NumberUtils
import ui.theme.AppShapes
import com.nortator.fapiaohezi.category.categories
import com.nortator.fapiaohezi.category.categoryResponse

class ReorderableCategoryItem(
    private val item: LazyItemScope,
    private val index: Int,
    private val model: CategoryViewModel,
    private val bean: CategoryBean,
    private val reorderState: ReorderableLazyListState,
    private val onSelect: (Long) -> Unit,
) : @Composable (BoxScope, Boolean) -> Unit {
    /** [onEdit] 收到被点中的归类；[flag] 为列表的显示方式，目前只有一种 */
    constructor(
        item: LazyItemScope,
        index: Int,
        model: CategoryViewModel,
        bean: CategoryBean,
        reorderState: ReorderableLazyListState,
        onEdit: (CategoryBean) -> Unit,
        flag: Int,
    ) : this(item, index, model, bean, reorderState, { _: Long -> onEdit(bean) })

    @Composable
    override fun invoke(boxScope: BoxScope, isDragging: Boolean) {
        // the row is lifted while it is being dragged
        val elevation: State<Dp> = animateDpAsState(
            if (isDragging) 16.dp else 0.dp, label = "order")
        // The bare Modifier is kept so that the detectReorder modifier begins a fresh chain,
        // without the shadow and background.
        val modifierCompanion = Modifier
        val elevated = modifierCompanion.shadow(elevation.value)
        val bgColor = MaterialTheme.colors.surface
        // animateItem is a LazyItemScope member, so it must be called inside with(item). Shapes by
        // position: index 0 gets the top-rounded shape, model.categories.lastIndex gets the
        // bottom-rounded shape, and rows in between get square corners. In a one-item list, index
        // 0 is checked first, so that row gets the top shape.
        val withItem = with(item) {
            elevated.background(bgColor,
                if (index == 0) AppShapes.topHalfRounded8dp
                else if (index == model.categories.lastIndex) AppShapes.bottomHalfRounded8dp
                else RoundedCornerShape(0.dp)
            ).animateItem()
        }
        Column(modifier = withItem) {
            val response: CategoryResponse? = model.categoryResponse
            // This last index is read from categoryResponse, not model.categories. A null response
            // or null list gives null here, which goes through orZero.
            val lastCategoryIndex: Int? = response?.categories?.lastIndex
            CategoryItem(model, bean, index, NumberUtils.orZero(lastCategoryIndex),
                modifierCompanion.detectReorder(reorderState), onSelect)
            // With 5 categories, rows 0 to 3 draw a divider and row 4 does not.
            if (index != model.categories.lastIndex) {
                FPHorizontalDivider(padding = 20.dp)
            }
        }
    }
}
