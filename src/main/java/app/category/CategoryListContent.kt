/*
 * Emits the content of the category flow row as a composable lambda object: a tappable "+新增" label
 * first, then one item per category held by the fragment's view model.
 */
package app.category

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.util2.FPText
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.Blue1
import com.nortator.fapiaohezi.category.response

internal class CategoryListContent(
    private val fragment: CategorySelectFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FPText(
            text = "+新增",
            modifier = Modifier.height(30.dp).fpClickable(onClick = OpenCategoryAction(fragment))
                .padding(end = 6.dp),
            color = Blue1,
            fontSize = 14.fpSp,
            alignment = Alignment.Center,
        )
        // Both null-safe calls mean only the label shows until a response with a category list
        // exists; the items follow the list's order.
        fragment.categoryViewModel.response?.categories?.forEach { bean ->
            fragment.CategoryItem(bean)
        }
    }
}
