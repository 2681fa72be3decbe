/*
 * Loads one page of invoices for the list screen from either the team repository or the personal
 * one, building the same fifteen filter arguments from the view model's current state plus the
 * constructor's tags, status, month, keyword and lastId. A failure or error stops both loading
 * indicators, decrements fapiaoPage if this was a load-more, emits -1 with the page state on
 * refreshFlow, and returns. On success the page state decides whether items and fapiaoListResponse
 * are replaced or extended. The response then goes out on fapiaoListFlow tagged with a status, and
 * refreshFlow gets 1 with the page state. The view model is shared mutable state that is read and
 * written throughout.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.base.LaunchReloadPage
import com.nortator.fapiaohezi.base.LoadMorePage
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.base.RefreshPage
import com.nortator.fapiaohezi.base.ReloadPage
import com.nortator.fapiaohezi.base.StatusChangePage
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.tag.TagBean
import app.network.ApiResult
import app.fapiao.search.ReimbursementStatus
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import valbevik.toSafeString
import valbevik.orZero
import kotlinx.coroutines.CoroutineScope

class FetchFapiaoList(
    val isTeamMode: Boolean,
    val viewModel: MainViewModel,
    val tags: List<TagBean>?,
    val status: Int?,
    val month: String?,
    val keyword: String?,
    val lastId: Long?,
    val pageState: PageState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both branches pass identical arguments; only the repository and the category and tag
        // id-to-string transforms differ.
        val fapiaoCardResult: ApiResult<FapiaoFirstResponse> = if (isTeamMode) {
            // A company id of -999 sends an empty company filter, while a null tag list is passed
            // as null rather than as an empty string.
            viewModel.zalleRioRepository.getTeamFapiaoList(
                viewModel.fapiaoPage,
                viewModel.selectedCategories.joinToString(",", transform = CategoryIdToString),
                if (viewModel.selectedCompany.id == -999L) "" else viewModel.selectedCompany.id.toSafeString(),
                viewModel.sortType.type,
                viewModel.sortType.order,
                month,
                status.orZero(),
                tags?.joinToString(",", transform = TagIdToString),
                viewModel.searchInput.text,
                viewModel.fileNameInput.text,
                keyword,
                viewModel.uploadSource,
                viewModel.notInTeam,
                viewModel.earliest,
                lastId,
            )
        } else {
            viewModel.repository.getFapiaoList(
                viewModel.fapiaoPage,
                viewModel.selectedCategories.joinToString(",", transform = CategoryIdToStringAlt),
                if (viewModel.selectedCompany.id == -999L) "" else viewModel.selectedCompany.id.toSafeString(),
                viewModel.sortType.type,
                viewModel.sortType.order,
                month,
                status.orZero(),
                tags?.joinToString(",", transform = TagIdToStringAlt),
                viewModel.searchInput.text,
                viewModel.fileNameInput.text,
                keyword,
                viewModel.uploadSource,
                viewModel.notInTeam,
                viewModel.earliest,
                lastId,
            )
        }

        when (fapiaoCardResult) {
            is ApiResult.Failure, is ApiResult.Error -> {
                // Only LoadMorePage decrements the counter, so a failed refresh or reload leaves
                // fapiaoPage as it was.
                if (pageState == LoadMorePage) viewModel.fapiaoPage--
                viewModel.loadListState = RefreshContentStateEnum.Stop
                viewModel.loadMoreState = RefreshContentStateEnum.Stop
                viewModel.refreshFlow.emit(Pair(-1, pageState))
                return
            }
            is ApiResult.Success -> {

                // Any value other than 1, including a missing body, counts as not all loaded.
                viewModel.isAllLoaded = fapiaoCardResult.data?.is_all_loaded == 1

                // The server's current_page overwrites the local counter; with no page info it
                // falls back to 1.
                val flag = fapiaoCardResult.data?.fapiao_lists?.current_page ?: 1
                viewModel.fapiaoPage = flag
                // Of all the branches, only RefreshPage stops loadListState, and only LoadMorePage
                // stops loadMoreState.
                if (pageState == RefreshPage) {
                    val head = fapiaoCardResult.data?.fapiao_lists?.data
                    viewModel.items = head
                    viewModel.loadListState = RefreshContentStateEnum.Stop
                    viewModel.fapiaoListResponse = fapiaoCardResult.data
                } else if (pageState == LoadMorePage) {
                    viewModel.loadMoreState = RefreshContentStateEnum.Stop

                    // shallow copy: the appended items also land in the previous response's list
                    val oldV0 = viewModel.fapiaoListResponse?.copy()
                    val oldList = oldV0?.fapiao_lists
                    // With no earlier response, oldV0 is null, so the new page is dropped and both
                    // items and fapiaoListResponse become null.
                    oldList?.data?.addAll(fapiaoCardResult.data?.fapiao_lists?.data ?: emptyList())
                    viewModel.items = oldList?.data

                    viewModel.fapiaoListResponse = oldV0

                } else if (pageState == LaunchReloadPage) {
                    val head = fapiaoCardResult.data?.fapiao_lists?.data
                    viewModel.items = head

                    viewModel.fapiaoListResponse = fapiaoCardResult.data
                    // Only the launch reload sets needEmbeddingLaunchAD.
                    viewModel.needEmbeddingLaunchAD = true
                } else if (pageState == ReloadPage) {
                    val head = fapiaoCardResult.data?.fapiao_lists?.data
                    viewModel.items = head

                    viewModel.fapiaoListResponse = fapiaoCardResult.data
                } else if (pageState == StatusChangePage) {
                    //刷新未报销tab
                    if (status == ReimbursementStatus.NOT_REIMBURSED.index) {
                        val head = fapiaoCardResult.data?.fapiao_lists?.data
                        viewModel.items = head
                    }

                    // The response is stored for every status, but items change only for the
                    // not-reimbursed status.
                    viewModel.fapiaoListResponse = fapiaoCardResult.data
                } else {
                    val head = fapiaoCardResult.data?.fapiao_lists?.data
                    viewModel.items = head

                    viewModel.fapiaoListResponse = fapiaoCardResult.data
                }

                // A null status falls back to the view model's reimbursementStatus, and the
                // success path later also emits 1 on refreshFlow.
                viewModel.fapiaoListFlow.emit(Pair(status ?: viewModel.reimbursementStatus, viewModel.fapiaoListResponse))
            }
        }


        //常规逻辑 刷新结束，完成刷新状态
        viewModel.refreshFlow.emit(Pair(1, pageState))
    }
}
