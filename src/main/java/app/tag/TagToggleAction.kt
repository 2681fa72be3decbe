/*
 * Click handler that toggles one tag in the view model's selected list. A selected tag is removed
 * by id, and an unselected one is added unless the non-VIP limit is reached, when a VIP dialog is
 * shown instead. Each completed change then passes the fragment's selectedTags to updateSelected.
 */
package app.tag

import com.nortator.fapiaohezi.tag.selectedTags
import com.nortator.fapiaohezi.tag.updateSelected
import androidx.compose.ui.text.buildAnnotatedString
import app.login.AccountStore
import app.vip.VIPAlertDialog
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.tag.TagBean

class TagToggleAction(
    private val isSelected: Boolean,
    private val fragment: TagSelectFragment,
    private val tag: TagBean
) : () -> Unit {

    override fun invoke() {
        if (isSelected) {
            // Matches by id rather than identity, so an equal-id TagBean instance is still
            // removed; no match leaves the list unchanged.
            val tagBean = fragment.tagViewModel.selectedTags.find {
                it.id == this.tag.id
            }
            tagBean?.let {
                fragment.tagViewModel.selectedTags.remove(it)
            }
            fragment.tagViewModel.updateSelected(fragment.selectedTags)
            return
        }
        // Without VIP at most three tags can be selected
        if (!AccountStore.isVipActive() && fragment.tagViewModel.selectedTags.size > 2) {
            // Without an attached activity no dialog appears, but the add is still refused.
            fragment.activity?.let { activity ->
                val title = activity.resources.getString(R.string.dialog_tag_max_size_title)
                val msg1 = activity.resources.getString(R.string.dialog_tag_max_size_msg)
                val msg2 = activity.resources.getString(R.string.dialog_tag_max_size_msg2)
                VIPAlertDialog.create(
                    title,
                    msg1,
                    msg2,
                    contents = listOf(
                        buildAnnotatedString {
                            append("基础版仅可{创建or使用}4个标签\n升级会员解锁更多标签")
                        }
                    ),
                    source = "会员弹窗|更多标签"
                ).showFromActivity(activity)
            }
            return
        }
        fragment.tagViewModel.selectedTags.add(tag)
        fragment.tagViewModel.updateSelected(fragment.selectedTags)
    }
}
