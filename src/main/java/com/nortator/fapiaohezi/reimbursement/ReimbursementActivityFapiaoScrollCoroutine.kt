/*
 * Scrolls the reorderable list to the fapiao held in the given state. It does nothing when that
 * value is null or is not found in the current reimbursement. In category mode it finds the
 * fapiao's category set and its place within that set. Otherwise it joins all sets in order and
 * uses the position in the joined list. Each mode keeps a view-model collection of ids it has
 * already scrolled to, and it waits 500 ms only the first time it scrolls to a given id.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log
import androidx.compose.runtime.State
import valbevik.orZero
import com.nortator.fapiaohezi.network.response.FapiaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.burnoutcrew.reorderable.ReorderableLazyListState

class ReimbursementActivityFapiaoScrollCoroutine(
    private val activity: ReimbursementActivity,
    private val listHolder: ReorderableLazyListState,
    private val index: Int,
    private val fapiao: State<FapiaoBean?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fapiao.value == null) return
        if (activity.viewModel.isCateMode()) {
            // Locate the fapiao's category section and its position inside it.
            val bean = activity.viewModel.reimbursement()
            val sets = bean?.fapiao_sets
            // When the reimbursement or its sets are missing, index0 is 0. If no set matches,
            // index0 is -1, but then set is null and the return below fires.
            val index0 = if (bean != null && sets != null) {
                sets.indexOfFirst { it.cate_id == fapiao.value?.category?.id }
            } else {
                0
            }
            val set = sets?.firstOrNull { it.cate_id == fapiao.value?.category?.id }
            val list = set?.fapiao_list.orEmpty()
            val index1 = list.indexOfFirst { it.id == fapiao.value?.id }
            // Returns when the fapiao is not in its category's list, and also when that set is
            // missing and the list is empty.
            if (index1 == -1) return
            val ids = activity.viewModel.scrolledCategoryIds()
            val cateId = fapiao.value?.category?.id.orZero()
            if (!ids.contains(cateId)) {
                ids.add(cateId)
                delay(500)
            }
            val h = listHolder.listState
            // The item index is the set position plus 3, so set 2 scrolls to item 5. The offset
            // passed is index1 multiplied by index.
            h.animateScrollToItem(index0 + 3, index1 * index)
        } else {
            val bean = activity.viewModel.reimbursement()
            val sets = bean?.fapiao_sets
            // Joins every set's fapiao_list in set order, so the position counts across sets. For
            // example, four items in set one followed by the second item of set two gives position
            // 5.
            val list = if (sets != null) {
                val merged = mutableListOf<FapiaoBean>()
                for (set in sets) {
                    merged.addAll(set.fapiao_list)
                }
                merged
            } else {
                emptyList()
            }
            val i = list.indexOfFirst { it.id == fapiao.value?.id }
            Log.d("dana_scroll", "ReimbursementContent index: $i")
            if (i == -1) return
            val ids = activity.viewModel.scrolledFapiaoIds()
            val id = fapiao.value?.id.orZero()
            if (!ids.contains(id)) {
                ids.add(id)
                delay(500)
            }
            val h = listHolder.listState
            // Uses the same plus-3 shift as category mode, so flat position 5 scrolls to item 8.
            h.animateScrollToItem(3 + i)
            delay(500)
            // Only this mode clears targetFapiao, and it does so 500 ms after the scroll animation
            // finishes.
            activity.sharedViewModel.targetFapiao.value = null
        }
    }
}
