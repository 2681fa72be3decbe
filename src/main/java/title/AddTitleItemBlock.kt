/*
 * Turns the add-new-title row into a lazy-list item; the item scope is unused, and only the view
 * model goes to AddNewFapiaoTitleItem.
 */
package title

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.title.TitleManageViewModel

class AddTitleItemBlock(private val viewModel: TitleManageViewModel) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        AddNewFapiaoTitleItem(viewModel)
    }
}
