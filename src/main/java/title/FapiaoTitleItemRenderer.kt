/*
 * Renders one row of a lazy list of company titles by indexing into the item list and wrapping the
 * row's content in a surface-colored column. The outer corner shape and the trailing divider both
 * depend on where the index falls, with the last position taken from the unverified company list's
 * current value rather than from the item list.
 */
package title

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.title.TitleManageViewModel
import ui.theme.BottomHalfRounded8dp
import ui.theme.TopHalfRounded8dp

/**
 * Used as the item content lambda of a lazy list, so each call draws a single row.
 */
class FapiaoTitleItemRenderer(
    private val items: List<CompanyBean>,
    private val unverifiedCompanyList: State<List<CompanyBean>>,
    private val vm: TitleManageViewModel,
    private val state: (String?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws IndexOutOfBoundsException if index is outside the item list.
        val data: CompanyBean = this.items[index]
        Column(
            modifier = with(scope) {
                Modifier.background(
                    MaterialTheme.colors.surface,
                    // Only the first and last rows get rounded outer corners.
                    if (index == 0) TopHalfRounded8dp
                    else if (index == this@FapiaoTitleItemRenderer.unverifiedCompanyList.value.lastIndex) BottomHalfRounded8dp
                    else RoundedCornerShape(0.dp)
                ).animateItem()
            }
        ) {
            FapiaoTitleItem(
                vm,
                data,
                index,
                this@FapiaoTitleItemRenderer.unverifiedCompanyList.value.lastIndex,
                Modifier,
                state
            )
            // Each row except the last draws a divider below it, so there is never a line under
            // the final rounded corner.
            if (index != this@FapiaoTitleItemRenderer.unverifiedCompanyList.value.lastIndex) {
                FPHorizontalDivider(marginHorizontal = 20.dp)
            }
        }
    }
}
