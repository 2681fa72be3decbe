/*
 * Holds the Compose-observable state for the reimbursement list and detail screens and starts
 * every FapiaoRepository call inside viewModelScope. Each mutating call turns its ApiResult into a
 * code and message pair on a MutableSharedFlow. The code is -9999 for Failure, the server code for
 * Error and 1 for Success. On success it also posts an action type to the shared view model's
 * reimbursementEvent. Detail loads flatten the fapiao sets into one id-deduplicated list and
 * derive the title field, sort order and form style from the response. Calls that use
 * reimbursementId need it set first, and most members after the precheck are alternate names over
 * the same state.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.dialog.fpToast
import app.fapiao.detail.PdfType
import app.network.ApiResult
import app.util2.AppSettings
import app.util2.PdfConfiguration
import app.util2.ReimbursementPdfGenerator
import app.util2.swapList
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.DialogRefresh
import com.nortator.fapiaohezi.base.ForceRefresh
import com.nortator.fapiaohezi.base.LoadMore
import com.nortator.fapiaohezi.base.PageMessageState
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.base.Refresh
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import talvelio.FapiaoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.isNotNullOrZero
import valbevik.orZero
import valbevik.sharedViewModel
import valbevik.toIntOrDefault
import valbevik.toSafeString
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import reimbursement.ui.FormStyle
import reimbursement.ui.GroupingType
import reimbursement.ui.ReimbursementAction
import reimbursement.ui.ReimbursementStatus
import reimbursementmodel.ReimbursementStore
import reimbursement.ui.SelectMode
import reimbursement.ui.SortOrder
import reimbursement.ui.isEmptyFapiao
import splitties.init.appCtx
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.fapiao.detail.SharedViewModel

/**
 * Screen state lives in snapshot state and lists so Compose recomposes on change, while one-shot
 * outcomes go through shared flows.
 */
class ReimbursementViewModel(val repository: FapiaoRepository) : JobCacheViewModel() {

    /**
     * The getter is renamed because its default JVM name would clash with the getReimbursementId()
     * function below. The value 0 means unset: the status change skips its reload when it is zero,
     * while the order and audit-remark calls send it as it is.
     */
    @get:JvmName("reimbursementIdValue")
    var reimbursementId: Long = 0L

    /**
     * Success paths post a ReimbursementAction type to this object's reimbursementEvent with
     * postValue, which is allowed from any thread.
     */
    private val sharedViewModel = sharedViewModel<SharedViewModel>()

    /**
     * Obtained once per view model from ReimbursementStore.getInstance(); cacheStore below returns
     * this same reference.
     */
    val reimbursementStore = ReimbursementStore.getInstance()

    val cacheStore: ReimbursementStore get() = reimbursementStore

    // 是否正在加载
    var isLoading by mutableStateOf(true)

    /**
     * Replaced on each detail load by the server's order_by/sort pair, or KAIPIAO_ASC when
     * SortOrder.findByOrder finds no match.
     */
    var sortOrder by mutableStateOf(SortOrder.KAIPIAO_ASC)

    // 是否正在加载
    var loadState by mutableStateOf(RefreshContentStateEnum.Stop)

    /**
     * Also exposed as selectedFapiaoSets. A status change that falls into the reimbursed branch
     * clears it.
     */
    val selectedIds = mutableStateListOf<Long>()

    /**
     * Also exposed as selectedFapiaos; nothing in this class writes to it.
     */
    val pendingIds = mutableStateListOf<Long>()

    // 添加报销后的事件
    val createResult = MutableSharedFlow<Triple<Int, String, ReimbursementBean?>>()

    // 取消报销单的flow
    val cancelResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Same code convention as the other result flows. With the default replay of 0, anything
     * emitted while no screen is collecting is lost.
     */
    val renameResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Collected under the alias errorToastResultB.
     */
    val statusChangeResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Collected under the alias errorToastResultC.
     */
    val deleteResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Fed by insertFapiaoToReimbursements and collected under the alias clearCacheResult.
     */
    val uploadResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Carries the PdfConfiguration next to the code and message so the collector knows which PDF
     * type finished. It is exposed as resultFlow.
     */
    val pdfResult = MutableSharedFlow<Triple<Int, String, PdfConfiguration>>()

    // 报销单数据
    var reimbursement by mutableStateOf<ReimbursementBean?>(null)

    /**
     * Detail loads deduplicate by cate_id and keep the first set per category. Delete and insert
     * responses are stored without that step.
     */
    val fapiaoSets = mutableStateListOf<FapiaoSetBean>()
    /**
     * Flat list of every fapiao across all sets, deduplicated by id. Its order is the source for
     * updateReimbursementFapiaoOrder.
     */
    val fapiaos = mutableStateListOf<FapiaoBean>()
    /**
     * Holds the title together with its cursor position. renameReimbursement sends its text and
     * restores it from reimbursement when the call fails.
     */
    var titleValue by mutableStateOf(TextFieldValue(""))
    var customDate by mutableStateOf<String?>(null)
    /**
     * Defaults to DEFAULT1_A4_VERTICAL until a detail load reads attachment.list_template. Only
     * the CUSTOM style keeps a coverBean.
     */
    var formStyle by mutableStateOf(FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL))
    var auditRemark by mutableStateOf<String?>(null)

    /**
     * Seeded from AppSettings.isFapiaoSelected and read or written through the editable property.
     */
    var isEditable by mutableStateOf(AppSettings.isFapiaoSelected)

    /**
     * Seeded from AppSettings.isReceiptSelected and read or written through the showGroup
     * property.
     */
    var isShowGroup by mutableStateOf(AppSettings.isReceiptSelected)

    // 页面状态
    var uiState by mutableStateOf<PageMessageState>(PageMessageState.LoadingStatus())

    // 加载报销单状态
    var listLoadState by mutableStateOf(RefreshContentStateEnum.Stop)

    /**
     * Despite its name, this is the spinner state that getReimbursementsList drives for LoadMore.
     */
    var detailLoadState by mutableStateOf(RefreshContentStateEnum.Stop)

    /**
     * True only when the list response has is_all_loaded == 1; a null response counts as false.
     */
    var isAllLoaded by mutableStateOf(false)

    /**
     * Replaced on Refresh and ForceRefresh, and extended in place with the next page on LoadMore.
     */
    var reimbursedList by mutableStateOf<ReimbursedResponse?>(null)

    /**
     * The settings default holds only until a detail load sets it from is_group == 1.
     */
    var isGroupReimbursement by mutableStateOf(AppSettings.isGroupReimbursementDefault())

    /**
     * Success emits 1 with an empty message. The local auditRemark field is not updated.
     */
    val updateRemarkResult = MutableSharedFlow<Pair<Int, String>>()

    // 加载页面滑动分页
    var pageIndex = 1
        /**
         * Starts at 1 and changes only inside getReimbursementsList, so the page sent to the
         * server cannot be set from outside.
         */
        private set

    /* 选择模式 */
    var listMode by mutableStateOf(SelectMode.NORMAL)
    /**
     * Nothing in this class changes detailMode or listMode; updateSelectMode and setUploadMode
     * both change uploadMode.
     */
    var detailMode by mutableStateOf(SelectMode.NORMAL)
    var uploadMode by mutableStateOf(SelectMode.NORMAL)

    val reimbursementsList = mutableStateListOf<ReimbursementBean>()

    /**
     * Launches UpdateReimbursementCoroutine with the grouping type and this view model as the
     * coroutine block.
     */
    fun updateByType(updateType: GroupingType) {
        viewModelScope.launch(block = UpdateReimbursementCoroutine(updateType, this))
    }

    /**
     * The refresh action picks the indicator. ForceRefresh and DialogRefresh switch the page to
     * its loading status, Refresh only starts the pull spinner, and other actions change neither.
     * The response then fills every detail field in one pass.
     */
    fun getReimbursementDetail(id: Long, refreshAction: PageState = Refresh) {
        if (refreshAction == ForceRefresh || refreshAction == DialogRefresh) {
            uiState = PageMessageState.LoadingStatus()
        } else if (refreshAction == Refresh) {
            loadState = RefreshContentStateEnum.Refreshing
        }
        viewModelScope.launch {
            // Failure and Error are handled the same way: a toast with the message, then the
            // failed page status.
            when (val result = repository.getReimbursementDetail(id)) {
                is ApiResult.Failure -> {
                    fpToast(result.msg)
                    uiState = PageMessageState.LoadFailedStatus()
                }
                is ApiResult.Error -> {
                    fpToast(result.msg)
                    uiState = PageMessageState.LoadFailedStatus()
                }
                is ApiResult.Success -> {
                    uiState = PageMessageState.BlankStatus
                    // A missing attachment is filled from AppSettings before the bean is
                    // published. This lets the later list_template and cover_data lookups, and the
                    // PDF export, read a template.
                    if (result.data?.reimbursement?.attachment == null) result.data?.reimbursement?.attachment = AppSettings.getReimbursementAttachment()
                    isGroupReimbursement = result.data?.reimbursement?.is_group == 1
                    reimbursement = result.data?.reimbursement

                    // Example: sets with cate_id 1, 1, 2 leave two entries, the first set for
                    // category 1 and the set for category 2.
                    fapiaoSets.swapList(result.data?.reimbursement?.fapiao_sets?.distinctBy { it.cate_id } ?: emptyList())

                    // Flattens every set's fapiao_list in order and keeps the first occurrence of
                    // each id. Example: sets [a,b] and [b,c] give [a,b,c].
                    val allFapiaos = result.data?.reimbursement?.fapiao_sets?.map { it.fapiao_list.toMutableList() }?.let {
                        ArrayList<FapiaoBean>().apply {
                            it.forEach {
                                addAll(it)
                            }
                        }
                    }?.distinctBy {
                        it.id
                    }

                    fapiaos.swapList(allFapiaos ?: emptyList())

                    val order = SortOrder.findByOrder(result.data?.reimbursement?.order_by, result.data?.reimbursement?.sort)
                    sortOrder = order ?: SortOrder.KAIPIAO_ASC
                    // Puts the cursor at the end of the title. For "abc" the range is 3; a null
                    // title gives "" with the cursor at 0.
                    titleValue =
                        TextFieldValue(
                            reimbursement?.title ?: "",
                            TextRange(reimbursement?.title?.length.orZero())
                        )
                    customDate = reimbursement?.custom_date
                    // A CUSTOM template keeps the server's cover_data. Any other template is
                    // looked up, and an unknown one falls back to DEFAULT1_A4_VERTICAL.
                    if (reimbursement?.attachment?.list_template == FormStyle.CUSTOM.listTemplate) {
                        formStyle = FormStyleBean(
                            formStyle = FormStyle.CUSTOM,
                            coverBean = reimbursement?.attachment?.cover_data
                        )
                    } else {
                        formStyle =
                            FormStyleBean(FormStyle.findByListTemplate(reimbursement?.attachment?.list_template) ?: FormStyle.DEFAULT1_A4_VERTICAL)
                    }
                }
            }
            // Runs after every branch, so the pull spinner stops on failure too. The failed page
            // status set above stays in place.
            loadState = RefreshContentStateEnum.Stop
        }
    }

    /**
     * Pages through the reimbursement lists. The refresh action decides which spinner runs,
     * whether pageIndex resets or advances, and whether the response replaces or extends
     * reimbursedList.
     */
    fun getReimbursementsList(
        refreshAction: PageState,
        type: ReimbursementStatus? = null,
        keyword: String = "",
        title: String = "",
        tag_ids: String = "",
        created_date_start: String = "",
        created_date_end: String = ""
    ) {
        // A forced refresh goes back to the first page without starting either spinner.
        if (refreshAction == ForceRefresh) {
            pageIndex = 1
        } else if (refreshAction == Refresh) {
            listLoadState = RefreshContentStateEnum.Refreshing
            pageIndex = 1
        } else if (refreshAction == LoadMore) {
            detailLoadState = RefreshContentStateEnum.Refreshing
            // The page number is advanced before the request so the next page is fetched. A failed
            // LoadMore undoes the step below, so page 2 going to 3 and failing returns to 2.
            pageIndex += 1
        }
        viewModelScope.launch {
            when (
                val result = repository.getReimbursementsList(
                    pageIndex,
                    type?.status,
                    keyword,
                    title,
                    tag_ids,
                    created_date_start,
                    created_date_end
                )
            ) {
                is ApiResult.Success -> {
                    isAllLoaded = result.data?.is_all_loaded == 1
                    if (refreshAction == Refresh) {
                        reimbursedList = result.data?.reimbursement_lists
                        listLoadState = RefreshContentStateEnum.Stop
                    } else if (refreshAction == LoadMore) {
                        // The new page's items are appended to the existing data. If
                        // reimbursedList is still null, the result stays null and nothing is
                        // appended.
                        reimbursedList = reimbursedList?.copy()?.apply {
                            data?.addAll(result.data?.reimbursement_lists?.data ?: emptyList())
                        }
                        detailLoadState = RefreshContentStateEnum.Stop
                    } else {
                        // This branch covers ForceRefresh and any other action. It stops loadState
                        // rather than either list spinner.
                        reimbursedList = result.data?.reimbursement_lists
                        loadState = RefreshContentStateEnum.Stop
                    }
                }
                else -> {
                    // A failed ForceRefresh changes no state and shows nothing.
                    if (refreshAction == Refresh) {
                        listLoadState = RefreshContentStateEnum.Stop
                    } else if (refreshAction == LoadMore) {
                        detailLoadState = RefreshContentStateEnum.Stop
                        pageIndex -= 1
                    }
                }
            }
        }
    }

    /**
     * Weights run from the list size down to 1, so for three fapiaos the first gets 3 and the last
     * gets 1. The result is only logged, and local state is not updated from it.
     */
    fun updateReimbursementFapiaoGroupOrder(groupFapiaoList: List<FapiaoBean>) {
        viewModelScope.launch {
            val request = ReimbursementFapiaoOrderRequestBody(
                groupFapiaoList.mapIndexed { index, fapiaoBean -> FapiaoOrderBean(fapiaoBean.id, groupFapiaoList.size - index) }
            )
            when (val result = repository.updateReimbursementFapiaoGroupOrder(reimbursementId, request)) {
                is ApiResult.Success -> {
                    Log.d("dev_reim", "updateReimbursementFapiaoGroupOrder: ${result.data}")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Uses the same descending weights taken from the current fapiaos order. On success it
     * rebuilds fapiaos from the response but leaves fapiaoSets as it was.
     */
    fun updateReimbursementFapiaoOrder() {
        viewModelScope.launch {
            val request = ReimbursementFapiaoOrderRequestBody(
                fapiaos.mapIndexed { index, fapiaoBean -> FapiaoOrderBean(fapiaoBean.id, fapiaos.size - index) }
            )
            when (val result = repository.updateReimbursementFapiaoOrder(reimbursementId, request)) {
                is ApiResult.Success -> {
                    Log.d("dev_reim", "updateReimbursementFapiaoOrder: ${result.data}")
                    reimbursement = result.data?.reimbursement
                    val allFapiaos = result.data?.reimbursement?.fapiao_sets?.map { it.fapiao_list.toMutableList() }?.let {
                        ArrayList<FapiaoBean>().apply {
                            it.forEach {
                                addAll(it)
                            }
                        }
                    }?.distinctBy {
                        it.id
                    }
                    fapiaos.swapList(allFapiaos ?: emptyList())
                    auditRemark = result.data?.reimbursement?.attachment?.url
                }
                else -> {
                }
            }
        }
    }

    // 新建报销单
    fun createReimbursements(fapiaoIdList: ArrayList<Long>) {
        // Success emits code 1 together with the new ReimbursementBean, which the collector can
        // use to open it.
        viewModelScope.launch {
            when (val result = repository.createReimbursements(fapiaoIdList)) {
                is ApiResult.Failure -> {
                    createResult.emit(Triple(-9999, result.msg, null))
                }
                is ApiResult.Error -> {
                    createResult.emit(Triple(result.code, result.msg, null))
                }
                is ApiResult.Success -> {
                    createResult.emit(Triple(1, appCtx.resources.getString(R.string.reimbursement_create_success), result.data?.reimbursement))
                    sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.CREATE.type)
                }
            }
        }
    }

    // 取消报销单
    fun cancelReimbursements(reimIdList: List<Long>) {
        // deleteReimbursement also ends up here with a single id, so its outcome arrives on
        // cancelResult.
        viewModelScope.launch {
            when (val result = repository.cancelReimbursement(reimIdList)) {
                is ApiResult.Failure -> {
                    cancelResult.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    cancelResult.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    cancelResult.emit(Pair(1, appCtx.resources.getString(R.string.reimbursement_cancel_success)))
                    sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.CANCEL.type)
                }
            }
        }
    }

    // 改名
    fun renameReimbursement(id: Long) {
        viewModelScope.launch {
            // Sends whatever is in the title field. On failure the field is reset to the last
            // loaded title so the UI does not keep a name the server rejected.
            when (val result = repository.renameReimbursementTitle(id, titleValue.text)) {
                is ApiResult.Failure -> {
                    titleValue = TextFieldValue(reimbursement?.title ?: "", TextRange(reimbursement?.title?.length.orZero()))
                    renameResult.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    titleValue = TextFieldValue(reimbursement?.title ?: "", TextRange(reimbursement?.title?.length.orZero()))
                    renameResult.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    // getReimbursementDetail launches its own coroutine, so the success message
                    // below is emitted without waiting for the reload.
                    getReimbursementDetail(id)
                    renameResult.emit(Pair(1, appCtx.resources.getString(R.string.reimbursement_edit_success)))
                    sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.RENAME.type)
                }
            }
        }
    }

    // 修改报销状态
    fun changeReimbursementStatus(
        reimIdList: List<Long>,
        reimbursementStatus: ReimbursementStatus,
        isBatch: Boolean = false
    ) {
        viewModelScope.launch {
            // The status is converted with toIntOrDefault before it is sent for every id in the
            // list.
            when (val result = repository.changeReimbursementStatus(reimIdList, reimbursementStatus.status.toIntOrDefault())) {
                is ApiResult.Failure -> {
                    statusChangeResult.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    statusChangeResult.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    // Reloads the open detail only when an id is set, for example after a status
                    // change from the list with no detail open.
                    if (reimbursementId.isNotNullOrZero()) getReimbursementDetail(reimbursementId)
                    val msg = when (reimbursementStatus) {
                        ReimbursementStatus.IN_PROGRESS -> {
                            sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.MARK_AS_IN_PROGRESS.type)
                            appCtx.resources.getString(R.string.reimbursement_change_status_to_be_reimbursed)
                        }
                        ReimbursementStatus.ARCHIVED -> {
                            sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.MARK_AS_ARCHIVED.type)
                            appCtx.resources.getString(R.string.reimbursement_change_status_to_archived)
                        }
                        else -> {
                            // Only statuses other than IN_PROGRESS and ARCHIVED clear the
                            // selection. isBatch picks the batch or single success message.
                            selectedIds.clear()
                            sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.MARK_AS_REIMBURSED.type)
                            if (isBatch) appCtx.resources.getString(R.string.reimbursement_batch_reimbursed_success) else appCtx.resources.getString(R.string.reimbursement_change_status_to_reimbursed)
                        }
                    }
                    statusChangeResult.emit(Pair(1, msg))
                }
            }
        }
    }

    /**
     * On success the detail state is replaced from the returned reimbursement. fapiaoSets is taken
     * as is, not deduplicated by cate_id.
     */
    fun deleteReimbursementFapiao(id: Long, fapiaoIdList: ArrayList<Long>) {
        viewModelScope.launch {
            when (val result = repository.deleteReimbursementFapiao(id, fapiaoIdList)) {
                is ApiResult.Failure -> {
                    deleteResult.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    deleteResult.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    reimbursement = result.data?.reimbursement
                    fapiaoSets.swapList(result.data?.reimbursement?.fapiao_sets ?: emptyList())
                    val allFapiaos = result.data?.reimbursement?.fapiao_sets?.map { it.fapiao_list.toMutableList() }?.let {
                        ArrayList<FapiaoBean>().apply {
                            it.forEach {
                                addAll(it)
                            }
                        }
                    }?.distinctBy {
                        it.id
                    }
                    fapiaos.swapList(allFapiaos ?: emptyList())
                    deleteResult.emit(Pair(1, appCtx.resources.getString(R.string.delete_success)))
                    sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.DELETE_FAPIAO.type)
                }
            }
        }
    }

    /**
     * Mirrors the delete flow but reports on uploadResult and posts INSERT_FAPIAO.
     */
    fun insertFapiaoToReimbursements(id: Long, fapiaoIdList: ArrayList<Long>) {
        viewModelScope.launch {
            when (val result = repository.insertFapiaoToReimbursement(id, fapiaoIdList)) {
                is ApiResult.Failure -> {
                    uploadResult.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    uploadResult.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    reimbursement = result.data?.reimbursement
                    fapiaoSets.swapList(result.data?.reimbursement?.fapiao_sets ?: emptyList())
                    val allFapiaos = result.data?.reimbursement?.fapiao_sets?.map { it.fapiao_list.toMutableList() }?.let {
                        ArrayList<FapiaoBean>().apply {
                            it.forEach {
                                addAll(it)
                            }
                        }
                    }?.distinctBy {
                        it.id
                    }
                    fapiaos.swapList(allFapiaos ?: emptyList())
                    uploadResult.emit(Pair(1, appCtx.resources.getString(2131820956)))
                    sharedViewModel.reimbursementEvent.postValue(ReimbursementAction.INSERT_FAPIAO.type)
                }
            }
        }
    }

    /**
     * Uses the stored reimbursementId rather than taking an id parameter.
     */
    fun updateAuditRemark(auditRemark: String) {
        viewModelScope.launch {
            when (val result = repository.updateReimbursementAuditRemark(reimbursementId, auditRemark)) {
                is ApiResult.Failure -> {
                    updateRemarkResult.emit(Pair(-9999, result.msg))
                }
                is ApiResult.Error -> {
                    updateRemarkResult.emit(Pair(result.code, result.msg))
                }
                is ApiResult.Success -> {
                    updateRemarkResult.emit(Pair(1, ""))
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.IO because the generator writes a PDF file. It first resolves the form
     * style to pass to the callback, then derives the file path from the PDF type.
     */
    fun uploadReimbursementAttachment(pdfConfiguration: PdfConfiguration, selectedFapiaoIdList: List<Long>) {
        viewModelScope.launch(Dispatchers.IO) {
            // A custom cover without an image falls back to the default layout
            val fs: FormStyleBean = if (formStyle.formStyle == FormStyle.CUSTOM) {
                if (formStyle.coverBean?.url.isNullOrEmpty()) {
                    FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL)
                } else {
                    formStyle
                }
            } else {
                formStyle
            }
            // Example with id 42: MAIN_PDF writes ".../attachments//42.pdf" and EXTRA_PDF writes
            // ".../attachments//42_extra.pdf" under the internal files path.
            val it = pdfConfiguration.pdfType
            val path = when (it) {
                PdfType.MAIN_PDF -> {
                    com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + reimbursement?.id.toSafeString() + ".pdf"
                }
                PdfType.EXTRA_PDF -> {
                    com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + reimbursement?.id.toSafeString() + "_extra.pdf"
                }
            }
            // With no loaded reimbursement, no file is generated and the callback is never
            // created.
            reimbursement?.let { bean ->
                ReimbursementPdfGenerator.generatePdf(
                    bean, selectedFapiaoIdList, path, pdfConfiguration,
                    callback = PdfGeneratedCallback(this@ReimbursementViewModel, pdfConfiguration, fs, selectedFapiaoIdList)
                )
            }
        }
    }

    /**
     * Builds the precheck flag and message from the loaded sets. Fapiaos are flattened without
     * deduplication, so a fapiao listed in two sets is counted twice.
     */
    fun getPrecheckWarning(): Pair<Boolean, String> {
        val allFapiaos = reimbursement?.fapiao_sets?.map { it.fapiao_list.toMutableList() }?.let {
            ArrayList<FapiaoBean>().apply {
                it.forEach {
                    addAll(it)
                }
            }
        }
        val useIds = allFapiaos?.count { isEmptyFapiao(it) }
        // Counts per key through CompanyKeyedIterable.eachCount(). More than one key in the
        // resulting map raises the multiple-titles warning.
        val aliasIds = allFapiaos?.let { CompanyKeyedIterable(it).eachCount() }
        val hasUseIds = useIds.orZero() > 0
        val hasAliasIds = aliasIds?.size.orZero() > 1

        // The combined warning wins when both checks hit. Example: one fapiao passing
        // isEmptyFapiao and two keys gives the first message; neither gives (false, "").
        return when {
            hasUseIds && hasAliasIds -> Pair(true, "智能预检：有发票缺失及多个抬头现象，请检查")
            hasUseIds -> Pair(true, "智能预检：有发票缺失，请检查")
            hasAliasIds -> Pair(true, "智能预检：混入多个抬头，请检查")
            else -> Pair(false, "")
        }
    }

    /* ---- 页面和弹窗使用的名称 ---- */

    // 列表多选中的报销单
    val selectedItems = mutableStateListOf<ReimbursementBean>()

    /**
     * Every selected-items accessor below returns this same live list.
     */
    val selectedReimbursements: SnapshotStateList<ReimbursementBean> get() = selectedItems

    fun selectedReimbursements(): SnapshotStateList<ReimbursementBean> = selectedItems

    fun getSelectedList(): SnapshotStateList<ReimbursementBean> = selectedItems

    /**
     * Renamed on the JVM because the default name would clash with the getter of the selectedIds
     * property.
     */
    @JvmName("selectedItemList")
    fun getSelectedIds(): SnapshotStateList<ReimbursementBean> = selectedItems

    // 滚动定位过的发票 / 分类，只自动定位一次
    private val scrolledFapiaoIdList = mutableStateListOf<Long>()
    /**
     * Both scrolled lists are returned as the live lists, so callers record ids by adding to them
     * directly.
     */
    private val scrolledCategoryIdList = mutableStateListOf<Long>()

    fun scrolledFapiaoIds(): MutableList<Long> = scrolledFapiaoIdList

    fun scrolledCategoryIds(): MutableList<Long> = scrolledCategoryIdList

    /**
     * Callable as a function because the property getter was given another JVM name.
     */
    fun getReimbursementId(): Long = reimbursementId

    fun reimbursement(): ReimbursementBean? = reimbursement

    fun currentReimbursement(): ReimbursementBean? = reimbursement

    /**
     * Renamed on the JVM because the default name would clash with the setter of the reimbursement
     * property.
     */
    @JvmName("updateReimbursement")
    fun setReimbursement(bean: ReimbursementBean?) {
        reimbursement = bean
    }

    // 按分类分组显示
    val isGrouped: Boolean get() = isGroupReimbursement

    /**
     * isGrouped, isGroupMode and isCateMode all read isGroupReimbursement.
     */
    val isGroupMode: Boolean get() = isGroupReimbursement

    fun isCateMode(): Boolean = isGroupReimbursement

    val fapiaoSetList: SnapshotStateList<FapiaoSetBean> get() = fapiaoSets

    val fapiaoList: SnapshotStateList<FapiaoBean> get() = fapiaos

    // 拖动排序时收起展开的分类、清除勾选的发票
    val selectedFapiaoSets: SnapshotStateList<Long> get() = selectedIds

    /**
     * Alias of pendingIds.
     */
    val selectedFapiaos: SnapshotStateList<Long> get() = pendingIds

    /**
     * The setter is renamed because isEditable's own setter already has the JVM name setEditable.
     */
    @set:JvmName("updateEditable")
    var editable: Boolean
        get() = isEditable
        set(value) {
            isEditable = value
        }

    /**
     * The setter is renamed for the same reason, since isShowGroup's setter is setShowGroup.
     */
    @set:JvmName("updateShowGroup")
    var showGroup: Boolean
        get() = isShowGroup
        set(value) {
            isShowGroup = value
        }

    val formStyle2: FormStyleBean get() = formStyle

    /**
     * The getter is renamed to avoid clashing with getPrecheckWarning(). The check is recomputed
     * on every read.
     */
    @get:JvmName("precheckWarningValue")
    val precheckWarning: Pair<Boolean, String> get() = getPrecheckWarning()

    /**
     * Read-only view of the detail pull-refresh state.
     */
    val refreshBean: RefreshContentStateEnum get() = loadState

    fun pageState(): PageMessageState = uiState

    // 底部菜单：isLoading 为 true 时收起
    fun updateSheetCollapsed(collapsed: Boolean) {
        // Collapsed maps straight to isLoading, so true collapses the sheet.
        isLoading = collapsed
    }

    /**
     * Renamed because the isLoading property's setter already has the JVM name setLoading.
     */
    @JvmName("updateLoading")
    fun setLoading(collapsed: Boolean) {
        isLoading = collapsed
    }

    /**
     * Inverts its argument: expanded true sets isLoading false, and isFlagOn reads the same
     * inverse.
     */
    fun setFlagOn(expanded: Boolean) {
        isLoading = !expanded
    }

    fun isFlagOn(): Boolean = !isLoading

    /**
     * The detail-load aliases below all end in getReimbursementDetail. Those that omit an action
     * use Refresh.
     */
    fun loadReimbursementDetail(reimbursementId: Long, refreshAction: PageState = Refresh) {
        getReimbursementDetail(reimbursementId, refreshAction)
    }

    fun loadReimbursement(id: Long) {
        getReimbursementDetail(id, Refresh)
    }

    fun reloadList(id: Long) {
        getReimbursementDetail(id)
    }

    /**
     * The current page state is only logged. The reload always uses the stored reimbursementId.
     */
    fun setPageState(current: PageMessageState, refreshAction: PageState) {
        Log.d("dev_reim", "setPageState: $current -> $refreshAction")
        getReimbursementDetail(reimbursementId, refreshAction)
    }

    /**
     * These list aliases pass only the action and status, so the keyword, title, tag and date
     * filters stay empty.
     */
    fun loadReimbursements(loadState: PageState, status: ReimbursementStatus? = null) {
        getReimbursementsList(loadState, status)
    }

    fun fetchReimbursements(loadState: PageState, status: ReimbursementStatus? = null) {
        getReimbursementsList(loadState, status)
    }

    fun updatePageState(loadState: PageState, status: ReimbursementStatus? = null) {
        getReimbursementsList(loadState, status)
    }

    fun updateGrouping(type: GroupingType) = updateByType(type)

    fun updateFapiaoOrder() = updateReimbursementFapiaoOrder()

    fun updateFapiaoGroupOrder(groupFapiaoList: List<FapiaoBean>) = updateReimbursementFapiaoGroupOrder(groupFapiaoList)

    fun updateReimbursementStatus(reimIdList: List<Long>, status: ReimbursementStatus, isBatch: Boolean = false) =
        changeReimbursementStatus(reimIdList, status, isBatch)

    /**
     * Both this and setUploadMode change only uploadMode.
     */
    fun updateSelectMode(mode: SelectMode) {
        uploadMode = mode
    }

    /**
     * Renamed because the uploadMode property's setter already has the JVM name setUploadMode.
     */
    @JvmName("updateUploadMode")
    fun setUploadMode(mode: SelectMode) {
        uploadMode = mode
    }

    /**
     * Copies the ids into an ArrayList because the insert call takes that type.
     */
    fun appendFapiaoIds(id: Long, fapiaoIdList: List<Long>) = insertFapiaoToReimbursements(id, ArrayList(fapiaoIdList))

    // 解散报销单
    fun deleteReimbursement(id: Long) = cancelReimbursements(listOf(id))

    // 按配置生成 PDF
    fun export(pdfConfiguration: PdfConfiguration, printFapiaoIdList: List<Long>) =
        uploadReimbursementAttachment(pdfConfiguration, printFapiaoIdList)

    /**
     * Alias of pdfResult.
     */
    val resultFlow get() = pdfResult

    // 详情页收集的结果
    val finishResult get() = cancelResult
    /**
     * Each alias below returns the same flow instance as the result it names, so collecting either
     * name sees the same emissions.
     */
    val errorToastResult get() = renameResult
    val errorToastResultB get() = statusChangeResult
    val errorToastResultC get() = deleteResult
    val clearCacheResult get() = uploadResult
}
