/*
 * Property-style read-only views over ReimbursementTagViewModel getters, plus moveTag, which
 * delegates to moveTagOrder. Each read calls the getter again, so callers always see the current
 * value, never a cached copy.
 */
package reimbursement.tag.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import app.category.CategoryPage
import app.fapiao.detail.LoadState
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagResponse

/*
 * 报销集标签页面读取的 ViewModel 状态（当前值）。
 */

val ReimbursementTagViewModel.viewMode: CategoryPage get() = getViewMode()

val ReimbursementTagViewModel.filterStatus: LoadState get() = getFilterStatus()

/**
 * The list is a SnapshotStateList, so composables reading it recompose when items are added,
 * removed or reordered.
 */
val ReimbursementTagViewModel.tagList: SnapshotStateList<ReimbursementTagBean> get() = getTagList()

val ReimbursementTagViewModel.tagEditState: TextFieldValue get() = getTagEditState()

val ReimbursementTagViewModel.tagColor: TagColor get() = getTagColor()

val ReimbursementTagViewModel.tag: ReimbursementTagBean? get() = getTag()

val ReimbursementTagViewModel.selectedTags: SnapshotStateList<ReimbursementTagBean> get() = getSelectedTags()

// 拖动排序：把 fromId 的标签移到 toId 的位置
fun ReimbursementTagViewModel.moveTag(fromId: Long, toId: Long) = moveTagOrder(fromId, toId)

/**
 * Nullable: null when the view model returns no response.
 */
val ReimbursementTagViewModel.tagResponse: ReimbursementTagResponse? get() = getTagResponse()
