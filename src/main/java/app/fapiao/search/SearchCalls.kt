/*
 * Renames ViewModel members for the search list: extension functions and properties forward to
 * MainViewModel, TagViewModel, ReimbursementViewModel, RefreshLayoutState and InvoiceState without
 * adding logic.
 */
package app.fapiao.search

import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel

// 搜索页列表对各 ViewModel 的调用方式

/** 按页签（报销状态）、标签、关键字刷新发票列表 */
fun MainViewModel.refreshFapiaoList(
    type: PageState,
    tagIdSet: List<TagBean>?,
    keyword: String? = null,
    reimbursementStatus: Int,
) = refreshFapiaoList(type, tags = tagIdSet, keywords = keyword, status = reimbursementStatus)

/** 用户的标签（筛选用） */
fun TagViewModel.getTags(): List<TagBean> = tags

/** 当前显示的页签（只刷新当前页签的列表） */
val MainViewModel.submitting: Int get() = reimbursementStatus

/** 刷新后同步首页数据（发票数等） */
fun MainViewModel.appendFapiao() = refreshHomeInfo()

/**
 * True only while the refresh state equals Refreshing; every other state reads as false.
 */
fun MainViewModel.isFapiaoListRefreshing(): Boolean = fapiaoRefreshState == RefreshContentStateEnum.Refreshing

/**
 * Same check, made against the load-more state.
 */
fun MainViewModel.isFapiaoListLoadingMore(): Boolean = fapiaoLoadMoreState == RefreshContentStateEnum.Refreshing

/**
 * Reports the ViewModel's general isLoading flag, not a state specific to appending.
 */
fun MainViewModel.isFapiaoListAppending(): Boolean = isLoading

/** 发票列表下拉刷新的状态 */
fun MainViewModel.getFapiaoListFlow(): RefreshContentStateEnum = fapiaoRefreshState

/** 按 ViewModel 的加载状态展开 / 收起刷新区域 */
fun RefreshLayoutState.setRefreshing(state: RefreshContentStateEnum) = setRefreshState(state)

/** 搜索中（显示加载） */
var InvoiceState.loading: Boolean
    get() = isLoading
    set(value) {
        // Writes straight through to isLoading; no other state changes.
        isLoading = value
    }

/** 按关键字刷新 / 加载更多报销单 */
fun ReimbursementViewModel.refreshReimbursements(type: PageState, keyword: String) =
    getReimbursementsList(type, keyword = keyword)

fun ReimbursementViewModel.getReimbursedList() = reimbursedList

/** 三个发票页签的搜索结果（页签上显示数量） */
fun InvoiceState.getFapiaoResponse(): FapiaoFirstResponse? = notReimbursedList
/**
 * Returns reimbursingList, the reimbursing tab's results, not tag data.
 */
fun InvoiceState.getReimbursementTags(): FapiaoFirstResponse? = reimbursingList
/**
 * Returns reimbursedList, the third tab's results.
 */
fun InvoiceState.getSelectedResponse(): FapiaoFirstResponse? = reimbursedList
