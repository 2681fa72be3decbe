/*
 * A view model that loads a team reimbursement's detail, pages through the attachment log of
 * generated PDF collections, and starts PDF attachment uploads. It reports results in two ways:
 * one-shot events through shared flows, and Compose state that the screen reads (uiState,
 * refreshState, loadMoreState, loading, attachmentLogs). All calls to getAttachmentLog share the
 * mutable page counter. The wrapper methods near the end map the page's refresh triggers and its
 * export action onto these calls.
 */
package com.nortator.fapiaohezi.zallerio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.zallerio.ZalleRioRepository
import app.zallerio.UploadResult
import app.util2.PdfConfiguration
import app.util2.swapList
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.base.InitLoad
import com.nortator.fapiaohezi.base.LoadMore
import com.nortator.fapiaohezi.base.PageMessageState
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.base.PullRefresh
import com.nortator.fapiaohezi.base.LocalRefresh
import com.nortator.fapiaohezi.base.RemoteRefresh
import com.nortator.fapiaohezi.base.PageStateIdle
import com.nortator.fapiaohezi.base.RetryLoad
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import valbevik.orFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum

class PDFCollectionViewModel(internal val repository: ZalleRioRepository) : JobCacheViewModel() {

    /**
     * Each result is emitted as a Triple of code, message and data: Failure uses -9999, Error
     * passes the server code, and Success uses 1 with an empty message.
     */
    fun getTeamReimbursementDetail(id: Long) {
        viewModelScope.launch {
            val result = repository.getTeamReimbursementDetail(reimId = id)
            when (result) {
                is ApiResult.Failure -> {
                    resultFlow.emit(Triple(-9999, result.msg,null))
                }

                is ApiResult.Error -> {
                    resultFlow.emit(Triple(result.code, result.msg,null))
                }

                is ApiResult.Success -> {
                    resultFlow.emit(Triple(1, "", result.data))
                }
            }
        }
    }

    fun uploadTeamReimbursementAttachments(
        reimbursementResponse: ReimbursementBean?,
        pdfConfiguration: PdfConfiguration,
        selectedFapiaoIdList: List<Long>
    ) {
        // The flag is set on the caller's thread before the coroutine starts, so it is already
        // true when this method returns.
        pdfConfiguration.uploading = true
        // The block runs on Dispatchers.IO and receives this view model, so the upload code can
        // reach its members.
        viewModelScope.launch(
            Dispatchers.IO,
            block = UploadAttachmentsCoroutine(
                pdfConfiguration,
                reimbursementResponse,
                selectedFapiaoIdList,
                this@PDFCollectionViewModel
            )
        )
    }

    var reimbursement: ReimbursementBean? = null

    /**
     * With the default MutableSharedFlow settings there is no replay, so an event emitted while
     * nothing is collecting is dropped.
     */
    val resultFlow =
        MutableSharedFlow<Triple<Int, String, ReimbursementResponse?>>()
    val reimbursementFlow = MutableSharedFlow<ReimbursementBean>()
    var uiState by mutableStateOf<PageMessageState>(PageMessageState.LoadingStatus())

    val attachmentLogs = mutableStateListOf<ReimAttachmentLogBean>()

    var loadMoreState: RefreshContentStateEnum by mutableStateOf(RefreshContentStateEnum.Stop)
    var refreshState: RefreshContentStateEnum by mutableStateOf(RefreshContentStateEnum.Stop)
    var loading: Boolean by mutableStateOf(false)
    /**
     * Page number shared by every getAttachmentLog call: LoadMore increments it, and every other
     * action resets it to 1 before the fetch.
     */
    var page = 1
    fun getAttachmentLog(refreshAction: PageState, reimTitle: String = "") {
        viewModelScope.launch {
            when (refreshAction) {
                InitLoad, RetryLoad -> {
                    page = 1
                    uiState = PageMessageState.LoadingStatus()
                }

                PullRefresh -> {
                    page = 1
                    refreshState = RefreshContentStateEnum.Refreshing
                }

                LoadMore -> {
                    // The counter advances before the request, so the first LoadMore after an
                    // initial load asks for page 2.
                    page++
                    loadMoreState = RefreshContentStateEnum.Refreshing
                }

                else -> {
                    page = 1
                }
            }

            // The reimTitle filter is passed unchanged; loadAttachmentLog always sends the empty
            // default.
            val result = repository.getAttachmentLog(reimTitle, page)
            when (result) {
                is ApiResult.Failure -> {
                    // Failure and Error are handled the same way: a failed status with the
                    // message, and both indicators stopped.
                    uiState = PageMessageState.LoadFailedStatus(result.msg)
                    refreshState = RefreshContentStateEnum.Stop
                    loadMoreState = RefreshContentStateEnum.Stop
                }

                is ApiResult.Error -> {
                    uiState = PageMessageState.LoadFailedStatus(result.msg)
                    refreshState = RefreshContentStateEnum.Stop
                    loadMoreState = RefreshContentStateEnum.Stop
                }

                is ApiResult.Success -> {
                    refreshState = RefreshContentStateEnum.Stop
                    loadMoreState = RefreshContentStateEnum.Stop
                    val items = result.data?.reim_attachment_logs?.data
                    // True when the returned page has no items; isLoading exposes this to the
                    // screen as "no more data".
                    loading = items.isNullOrEmpty()
                    // Checks whether any returned item belongs to the current reimbursement; a
                    // null item list gives false through orFalse.
                    val hasReimbursement =
                        items?.any { it.reimbursement?.id == reimbursement?.id }.orFalse()
                    // A local copy lets the null check below smart-cast on a value that cannot
                    // change during the rest of the block.
                    val reimbursement = reimbursement
                    when (refreshAction) {
                        InitLoad, RetryLoad -> {
                            // Example: with reimbursement id 7 and a page holding ids 3 and 5, the
                            // else branch builds the list 7, 3, 5; if id 7 is already on the page,
                            // the items are shown as returned.
                            if (reimbursement == null || hasReimbursement) {
                                attachmentLogs.swapList(items.orEmpty())
                            } else {
                                // Put the current reimbursement in front when the log does not contain it yet
                                val reimAttachmentLogBean =
                                    ReimAttachmentLogBean(reimbursement = reimbursement)
                                val logs: MutableList<ReimAttachmentLogBean> = mutableListOf()
                                logs.add(reimAttachmentLogBean)
                                logs.addAll(items.orEmpty())
                                attachmentLogs.swapList(logs)
                            }
                        }

                        LoadMore -> {
                            // Appends the next page as it is, without the pinned-entry check.
                            attachmentLogs.addAll(items.orEmpty())
                        }

                        else -> {
                            attachmentLogs.swapList(items.orEmpty())
                        }
                    }
                    // Emptiness is checked after merging, so a pinned entry alone keeps the page
                    // out of the empty state.
                    uiState = if (attachmentLogs.isEmpty()) {
                        PageMessageState.EmptyStatus("您还未生成过PDF合集")
                    } else {
                        PageMessageState.BlankStatus
                    }

                    // Only InitLoad, not RetryLoad, emits the reimbursement that was inserted at
                    // the front, and it does so after a one-second delay.
                    if (refreshAction == InitLoad && reimbursement != null && !hasReimbursement) {
                        delay(1000)
                        reimbursementFlow.emit(reimbursement)
                    }
                }
            }
        }
    }

    val pdfResultFlow = MutableSharedFlow<UploadResult>()

    /** 列表加载：页面的刷新（下拉）对应 PullRefresh，上拉加载对应 LoadMore */
    fun loadAttachmentLog(loadState: PageState) {
        // LocalRefresh becomes PullRefresh and RemoteRefresh becomes LoadMore; any other state is
        // passed through unchanged.
        getAttachmentLog(
            when (loadState) {
                LocalRefresh -> PullRefresh
                RemoteRefresh -> LoadMore
                else -> loadState
            }
        )
    }

    fun loadTeamReimbursementDetail(id: Long) = getTeamReimbursementDetail(id)

    /** 没有更多数据（不能再上拉加载） */
    val isLoading: Boolean
        get() = loading

    /** 生成 / 上传 PDF 的进行状态 */
    var pdfPageState: PageState by mutableStateOf(PageStateIdle)

    /**
     * Stores the state in Compose state, so readers of pdfPageState recompose.
     */
    fun setPageState(state: PageState) {
        pdfPageState = state
    }

    // pdf: for PDFPreviewFragment
    /** 按打印文件配置导出团队报销单 PDF（生成并上传附件），结果见 configFlow */
    fun export(reimbursementBean: ReimbursementBean?, pdfConfiguration: PdfConfiguration, printFapiaoIdList: List<Long>) =
        uploadTeamReimbursementAttachments(reimbursementBean, pdfConfiguration, printFapiaoIdList)

    /**
     * Returns the same pdfResultFlow instance, so collecting either name observes the same events.
     */
    val configFlow get() = pdfResultFlow
}
