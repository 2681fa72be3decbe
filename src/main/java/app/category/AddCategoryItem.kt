/*
 * Supplies a lazy-list item as a composable function object taking the LazyItemScope; it shows
 * AddNewCategoryItem for the given CategoryViewModel followed by a 10 dp spacer.
 */
package app.category

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.util2.ColumnSpacer
import com.nortator.fapiaohezi.category.CategoryViewModel

class AddCategoryItem(
    private val model: CategoryViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // column holding the add button and a spacer below it
        Column {
            AddNewCategoryItem(model)
            ColumnSpacer(10.dp)
        }
    }
}
