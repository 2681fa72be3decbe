/*
 * Clears the title search by passing an empty keyword to the view model's search.
 */
package title

import com.nortator.fapiaohezi.title.TitleManageViewModel

/** 清除搜索词，列表恢复显示全部抬头 */
fun resetSearch(viewModel: TitleManageViewModel) {
    viewModel.search("")
}
