/*
 * Forwards each keyword unchanged to the view model's search method.
 */
package title

import com.nortator.fapiaohezi.title.TitleManageViewModel

class TitleSearchCallback(private val viewModel: TitleManageViewModel) : (String) -> Unit {
    override fun invoke(keyword: String) {
        viewModel.search(keyword)
    }
}
