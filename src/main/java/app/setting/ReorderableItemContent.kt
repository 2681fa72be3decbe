/*
 * Draws one row of a reorderable list of export filename settings and handles its taps and drags.
 * A lazy list item supplies the scope, the bean and the shared reorder state, and the caller
 * invokes the row with a flag saying whether it is being dragged. Tapping the row passes the bean
 * to the view model, except for required beans, which only show a toast. Dragging begins from the
 * handle, and the drag flag drives the shadow animation.
 */
package app.setting

import androidx.compose.runtime.Composable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dialog.fpToast
import ui.theme.Black1
import ui.theme.BottomHalfRounded8dp
import ui.theme.TopHalfRounded8dp
import ui.theme.White
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean
import valbevik.fpClickable
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import com.nortator.fapiaohezi.setting.exportFilenames

/**
 * Implements the composable function type itself, so an instance can be handed over wherever a
 * (BoxScope, Boolean) content lambda is expected. The constructor captures the row's position,
 * model and list scope.
 */
@OptIn(ExperimentalFoundationApi::class)
class ReorderableItemContent(
    val index:Int,
    val model: CommonSettingViewModel,
    val itemScope: LazyItemScope,
    val bean:ExportFilenameSettingBean,
    val reorderState: ReorderableLazyListState) : @Composable (BoxScope, Boolean) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope, isDragging: Boolean) {
        // Animates the shadow elevation up to 16dp while the row is dragged and back to 0dp after
        // it is dropped.
        val order by animateDpAsState(if (isDragging) 16.dp else 0.dp, label = "order")
        // Only the first and last rows get rounded corners
        val shape = when (index) {
            // Index 0 is checked first, so when the list holds a single item it gets the
            // top-rounded shape.
            0 -> {
                TopHalfRounded8dp
            }

            // In a list of five items, lastIndex is 4, so only the row at index 4 takes this
            // branch.
            model.exportFilenames.lastIndex -> {
                BottomHalfRounded8dp
            }

            else -> {
                RectangleShape
            }
        }

        // animateItem is an extension on LazyItemScope, hence the with block; it animates the row
        // to its new slot when the list order changes.
        Row(modifier = with(itemScope) {
                Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .shadow(order)
                    .background(White, shape)
                    .animateItem()
            }
            .fpClickable {
                // Required beans cannot be toggled, so the tap only shows a toast containing the
                // bean's title.
                if (bean.is_required) {
                    fpToast("【${bean.title}】是必选项")
                } else {
                    // The model decides how the bean's selection changes; the row only forwards
                    // the tapped bean.
                    model.updateExportFilename(bean)
                }
            }.padding(start = 16.dp)
        ,
            verticalAlignment = Alignment.CenterVertically){

            // The icon reflects is_selected, which the click handler above asks the model to
            // change.
            Image(
                painter = painterResource(id = if (bean.is_selected)
                    R.drawable.checkbox_multi_selected else
                    R.drawable.icon_option_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = bean.title,
                modifier = Modifier
                    .padding(start = 12.dp),
                color = Black1,
                fontSize = 16.fpSp
            )

            // Takes up the remaining width, which pushes the reorder handle to the right edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            if (bean.sortable) {
                // A drag starts only after a long press on this handle, so beans that are not
                // sortable have no way to start one.
                Image(
                    painterResource(id = R.drawable.icon_reorder_multi),
                    contentDescription = null,
                    modifier = Modifier
                        .detectReorderAfterLongPress(reorderState)
                        .fillMaxHeight()
                        .padding(start = 20.dp, end = 20.dp),
                    contentScale = ContentScale.Inside
                )
            }

        }


        // Half-transparent overlay marks required items
        if (bean.is_required) {
            // Matches the row's 52dp height and corner shape, so the overlay lines up with the
            // row's edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .alpha(0.5f)
                    .background(White, shape)
            )
        }
    }
}
