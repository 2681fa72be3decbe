/*
 * Maps the names the search page uses onto members of MainViewModel, TalveLioViewModel,
 * ReimbursementViewModel, CategoryViewModel, TagViewModel and SearchActivity, mostly as one-line
 * forwards. The only state added here is the last PageState for each MainViewModel, held in a weak
 * map; writing it also pushes the state into the view model. clear() overwrites the value an
 * EventLiveData holds.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import reimbursement.ui.ReimbursementStatus
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.WeakHashMap

// 搜索页对各 ViewModel 的调用方式

/** 按关键字刷新某一页签（sortType：页签序号，即报销状态）的发票列表 */
fun MainViewModel.refreshFapiaoList(
    tab: PageState,
    keyWord: String?,
    tags: List<TagBean>?,
    sortType: Int = reimbursementStatus,
) = refreshFapiaoList(tab, tags = tags, keywords = keyWord, status = sortType)

/**
 * Keys are held weakly by view model instance, so each MainViewModel sees only its own entry.
 * Reads return null until the first set.
 */
private val lastRefreshTypes = WeakHashMap<MainViewModel, PageState>()

/** 当前列表的刷新方式（设置时同步列表的加载状态） */
var MainViewModel.displayName: PageState?
    get() = lastRefreshTypes[this]
    set(value) {
        // A null value is stored, but only a non-null state is forwarded to setCurrentPageState.
        lastRefreshTypes[this] = value
        value?.let { setCurrentPageState(it) }
    }

var MainViewModel.loading: Boolean
    get() = isLoading
    set(value) {
        isLoading = value
    }

/** 按刷新方式重新加载首页数据（发票数、报销单数等） */
fun MainViewModel.loadObjectsByType(refreshType: PageState) = loadSystemHome(refreshType)

fun TalveLioViewModel.deleteFapiaos(fapiaoIdList: ArrayList<Long>) = deleteFapiao(fapiaoIdList)

/** 删除发票的结果 */
val TalveLioViewModel.fapiaoEdit get() = deleteFapiaoResult

/** 批量修改标签的结果 */
val TalveLioViewModel.exportSuccess get() = batchTagResult

/** 当前的附单（导入前检查数量用） */
val TalveLioViewModel.importFiles get() = receiptList

/** 按状态、关键字、标签、创建日期查询报销单 */
fun ReimbursementViewModel.getReimbursementList(
    refreshAction: PageState,
    type: ReimbursementStatus? = null,
    keyword: String = "",
    tagIds: String = "",
    startTime: String = "",
    endTime: String = "",
) = getReimbursementsList(
    refreshAction,
    type,
    keyword,
    tag_ids = tagIds,
    created_date_start = startTime,
    created_date_end = endTime
)

/** 用选中的发票新建报销单 */
fun ReimbursementViewModel.addToReimbursement(fapiaoIdList: ArrayList<Long>) = createReimbursements(fapiaoIdList)

val CategoryViewModel.categories: SnapshotStateList<CategoryBean> get() = getCategories()

fun CategoryViewModel.loadCategories() = getFapiaoCategories()

val TagViewModel.allTags: List<TagBean> get() = tags

fun SearchActivity.showLoadingDialog(msg: String) = showLoading(msg)

/** 清掉保存的结果，避免之后再次收到 */
fun <T> livedata.EventLiveData<T>.clear() {
    // Replaces the held value with null; observers stay attached.
    value = null
}
