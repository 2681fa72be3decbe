/*
 * Keeps the paged list state for three email screens: forwarded inbox emails, third-party import
 * logs and spam emails, plus the system base data. Each list follows the same flow: a
 * get…List(PageState) call moves the page counter and load flags, launches one repository request,
 * undoes an optimistic page increment on failure, and on success replaces or extends a snapshot
 * list. The inbox and third-party sections also record the ids still being processed, and their
 * suspend loop… functions poll page 1 every two seconds until that id list is empty, posting a
 * create-fapiao update on the shared FapiaoViewModel whenever the count changes. processEmail
 * reports its outcome as (code, message) pairs on messageEvents, and errorFlow drops code 1.
 */
package com.nortator.fapiaohezi.email.inbox

import app.login.AccountStore
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.base.PageStateInit
import com.nortator.fapiaohezi.base.PageStateLoadMore
import com.nortator.fapiaohezi.base.PageStateRefresh
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import app.fapiao.detail.FapiaoViewModel
import valbevik.orZero
import valbevik.sharedViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.nortator.fapiaohezi.base.LoadState
import app.consume.EmailRepository
import app.network.ApiResult
import app.network.MainRepository
import talvelio.FapiaoOperation
import app.util2.swapList

/**
 * apiRepository is used only by getSystemBaseData, and every list, polling and processEmail
 * request goes through emailRepository.
 */
class InboxViewModel(private val apiRepository: MainRepository, private val emailRepository: EmailRepository) :
    JobCacheViewModel() {
    /**
     * The two polling loops post CREATE_FAPIAO updates to this object's fapiaoUpdate when
     * processing finishes, so other screens holding it can react.
     */
    val sharedEventHub: FapiaoViewModel = sharedViewModel()

    /**
     * Stays null until getSystemBaseData gets a Success; a failed request leaves the previous
     * value in place.
     */
    private val systemBaseData = mutableStateOf<SystemBaseDataResponse?>(null)

    fun getBaseData() = systemBaseData.value
    fun setSystemBaseData(data: SystemBaseDataResponse?) {
        systemBaseData.value = data
    }


    //region 转发邮箱
    private var _inboxCurrentPage = 1
    /**
     * The total item count reported by the server for the inbox list, with a missing total stored
     * as 0 through orZero.
     */
    private val _inboxTotal = mutableStateOf(0L)
    private val _emailList = mutableStateListOf<EmailBean>()
    private val _refreshedEmailList = mutableStateListOf<EmailBean>()
    private val _inboxRefreshState = mutableStateOf<LoadState>(LoadState.Stop)
    private val _inboxLoadMoreState = mutableStateOf<LoadState>(LoadState.Stop)
    private val _inboxLastPage = mutableStateOf(false)
    /**
     * Ids of inbox emails whose import_log.status is 0. loopInboxEmailList keeps polling only
     * while this list is non-empty, and getInboxEmailList and processEmail also rewrite it.
     */
    private val _processingEmailIds = mutableStateListOf<Long>()
    /**
     * Despite the name, after each poll this holds the ids that were processing before that poll
     * and are no longer reported with status 0, meaning the ones that finished in that round.
     */
    private val _pendingEmailIds = mutableStateListOf<Long>()
    private val _emailProgressMap = mutableStateMapOf<Long, Float>()


    val emailList: SnapshotStateList<EmailBean> get() = _emailList
    val refreshedEmailList: SnapshotStateList<EmailBean> get() = _refreshedEmailList
    /**
     * These getters read .value, so a composable that reads them is tracked by the snapshot system
     * and recomposes when a setter changes the state.
     */
    val inboxRefreshState: LoadState get() = _inboxRefreshState.value
    val inboxLoadMoreState: LoadState get() = _inboxLoadMoreState.value
    /**
     * _inboxCurrentPage is a plain var, not snapshot state, so reading this does not cause
     * recomposition when the page changes.
     */
    val inboxCurrentPage: Int get() = _inboxCurrentPage
    val inboxTotal: Long get() = _inboxTotal.value
    val isInboxLastPage: Boolean get() = _inboxLastPage.value
    val processingEmailIds: SnapshotStateList<Long> get() = _processingEmailIds
    val pendingEmailIds: SnapshotStateList<Long> get() = _pendingEmailIds

    fun setInboxRefreshState(state: LoadState) {
        _inboxRefreshState.value = state
    }

    fun setInboxLoadMoreState(state: LoadState) {
        _inboxLoadMoreState.value = state
    }

    fun setInboxCurrentPage(currentPage: Int) {
        _inboxCurrentPage = currentPage
    }

    fun setInboxTotal(total: Long) {
        this._inboxTotal.value = total
    }

    fun setInboxLastPage(isLastPage: Boolean) {
        this._inboxLastPage.value = isLastPage
    }


    /**
     * Init resets the page to 1 without touching the load flags. Refresh shows the refresh
     * indicator and resets to page 1. LoadMore shows the load-more indicator and increments the
     * page before the request, so on page 3 it asks for page 4. If the request fails, the page
     * goes back to 3.
     */
    fun getInboxEmailList(refreshActionType: PageState) {

        if (refreshActionType == PageStateInit) {
            this._inboxCurrentPage = 1
        } else if (refreshActionType == PageStateRefresh) {
            setInboxRefreshState(LoadState.Refreshing)
            this._inboxCurrentPage = 1
        } else if (refreshActionType == PageStateLoadMore) {
            setInboxLoadMoreState(LoadState.Refreshing)
            this._inboxCurrentPage += 1
        }
        viewModelScope.launch {
            val result = emailRepository.getInboxEmailList(_inboxCurrentPage)
            when (result) {
                is ApiResult.Failure -> {
                    // This rollback runs only for LoadMore, because Init and Refresh did not
                    // increment the page. Both flags are stopped whichever one was started.
                    if (refreshActionType == PageStateLoadMore) _inboxCurrentPage -= 1
                    setInboxRefreshState(LoadState.Stop)
                    setInboxLoadMoreState(LoadState.Stop)
                }

                is ApiResult.Error -> {
                    if (refreshActionType == PageStateLoadMore) _inboxCurrentPage -= 1
                    setInboxRefreshState(LoadState.Stop)
                    setInboxLoadMoreState(LoadState.Stop)
                }

                is ApiResult.Success -> {
                    val inboxListResponse = result.data
                    // The server's current_page replaces the local counter, and a missing value
                    // falls back to 1. The last-page check below reads this updated value.
                    this@InboxViewModel.setInboxCurrentPage(inboxListResponse?.email_lists?.current_page ?: 1)
                    this@InboxViewModel.setInboxTotal(orZero(inboxListResponse?.email_lists?.total))
                    // For example, last_page 5 and current_page 5 give true. If last_page is
                    // missing, the null comparison is false and more pages are still offered.
                    this@InboxViewModel.setInboxLastPage(inboxListResponse?.email_lists?.last_page == inboxCurrentPage)
                    setInboxRefreshState(LoadState.Stop)
                    setInboxLoadMoreState(LoadState.Stop)

                    val newDataList = inboxListResponse?.email_lists?.data ?: emptyList()

                    when (refreshActionType) {
                        PageStateRefresh -> {
                            // Refresh and Init both replace the list. LoadMore appends the new
                            // page and does not remove ids that are already present.
                            _emailList.swapList(newDataList)
                        }

                        PageStateLoadMore -> {
                            _emailList.addAll(newDataList)
                        }

                        else -> {
                            _emailList.swapList(newDataList)
                        }
                    }
                    // 添加需要轮询的邮件
                    val pendingIds = _emailList.filter { item -> item.import_log?.status == 0 }.map { it.id }
                    // The scan covers the whole accumulated list, not just the fetched page.
                    // Calling this while a loop is running changes which ids that loop is waiting
                    // on.
                    _processingEmailIds.swapList(pendingIds)
                }
            }

        }
    }

    /**
     * Must run inside a coroutine and suspends until no inbox email is left processing. It returns
     * at once when nothing is processing. Each round refetches page 1 only. A result that is not a
     * Success skips the update for that round and polling continues.
     */
    suspend fun loopInboxEmailList() {
        if (_processingEmailIds.isEmpty()) {
            return
        }
        var result = emailRepository.getInboxEmailList(1)

        while (true) {
            when (result) {
                is ApiResult.Success -> {
                    val inboxListResponse = result.data
                    val processLogIds =
                        inboxListResponse?.email_lists?.data?.filter { it.import_log?.status == 0 }?.map { it.id }
                            ?: emptyList()


                    // Example: processing [7, 8, 9] and page 1 still reports 8 with status 0, so
                    // the pending list becomes [7, 9].
                    _pendingEmailIds.swapList(_processingEmailIds.filter { it !in processLogIds })

                    val newDataList = inboxListResponse?.email_lists?.data ?: emptyList()

                    // refreshedEmailList receives the latest page-1 data on every successful
                    // round, even when nothing has finished.
                    _refreshedEmailList.swapList(newDataList)


                    // Only the sizes are compared. Three processing ids before and one now
                    // triggers the update and replaces the main list with page-1 data, which drops
                    // any later pages loaded through LoadMore.
                    if (processLogIds.size != _processingEmailIds.size) {
                        sharedEventHub.fapiaoUpdate.postValue(
                            UpdateFapiaoBean(FapiaoOperation.CREATE_FAPIAO.operationType, 1)
                        )
                        _emailList.swapList(newDataList)
                    }
                    // The next round compares against this new set, so each change produces one
                    // update post.
                    _processingEmailIds.swapList(processLogIds)
                }

                else -> {}
            }



            // The emptiness check comes after the delay, so a refresh or processEmail call during
            // the wait can end the loop or keep it going.
            delay(2000) // 间隔轮询
            if (_processingEmailIds.isEmpty()) break
            result = emailRepository.getInboxEmailList(1)
        }
    }

    //endregion

    //region 第三方发件箱
    private var _otherCurrentPage = 1
    /**
     * The total count of third-party import logs, taken from other_import_logs.total, with a
     * missing value stored as 0.
     */
    private val _otherTotal = mutableStateOf(0L)
    private val _otherImportLogList = mutableStateListOf<ImportLogBean>()
    /**
     * Filled by every successful round of loopOtherImportLogList with processing logs followed by
     * page-1 logs, whether or not anything finished.
     */
    private val _combinedOtherLogList = mutableStateListOf<ImportLogBean>()

    private val _otherRefreshState = mutableStateOf<LoadState>(LoadState.Stop)
    private val _otherLoadMoreState = mutableStateOf<LoadState>(LoadState.Stop)
    private val _otherLastPage = mutableStateOf(false)
    /**
     * Ids from other_processing_logs, unlike the inbox section, which filters by
     * import_log.status.
     */
    private val _otherProcessingIds = mutableStateListOf<Long>()
    /**
     * After each poll this holds the ids that left other_processing_logs since the previous round.
     * It is also exposed as otherCompletedIds.
     */
    private val _pendingOtherLogIds = mutableStateListOf<Long>()


    val otherImportLogList: SnapshotStateList<ImportLogBean> get() = _otherImportLogList
    val combinedOtherLogList: SnapshotStateList<ImportLogBean> get() = _combinedOtherLogList
    val otherRefreshState: LoadState get() = _otherRefreshState.value
    val otherLoadMoreState: LoadState get() = _otherLoadMoreState.value
    val otherCurrentPage: Int get() = _otherCurrentPage
    val otherProcessingIds: SnapshotStateList<Long> get() = _otherProcessingIds
    val pendingOtherLogIds: SnapshotStateList<Long> get() = _pendingOtherLogIds
    val otherTotal: Long get() = _otherTotal.value
    val isOtherLastPage: Boolean get() = _otherLastPage.value


    fun setOtherRefreshState(state: LoadState) {
        _otherRefreshState.value = state
    }

    fun setOtherLoadMoreState(state: LoadState) {
        _otherLoadMoreState.value = state
    }

    fun setOtherCurrentPage(currentPage: Int) {
        _otherCurrentPage = currentPage
    }

    fun setOtherTotal(total: Long) {
        this._otherTotal.value = total
    }

    fun setOtherLastPage(isLastPage: Boolean) {
        this._otherLastPage.value = isLastPage
    }

    /**
     * Uses the same page, flag and rollback rules as getInboxEmailList, applied to
     * other_import_logs, which also decide current page, total and last page.
     */
    fun getOtherImportLogList(refreshActionType: PageState) {

        if (refreshActionType == PageStateInit) {
            this._otherCurrentPage = 1
        } else if (refreshActionType == PageStateRefresh) {
            setOtherRefreshState(LoadState.Refreshing)
            this._otherCurrentPage = 1
        } else if (refreshActionType == PageStateLoadMore) {
            setOtherLoadMoreState(LoadState.Refreshing)
            this._otherCurrentPage += 1
        }

        viewModelScope.launch {

            val result = emailRepository.getOtherImportLogs(_otherCurrentPage)

            when (result) {
                is ApiResult.Failure -> {
                    if (refreshActionType == PageStateLoadMore) _otherCurrentPage -= 1
                    setOtherRefreshState(LoadState.Stop)
                    setOtherLoadMoreState(LoadState.Stop)
                }

                is ApiResult.Error -> {
                    if (refreshActionType == PageStateLoadMore) _otherCurrentPage -= 1
                    setOtherRefreshState(LoadState.Stop)
                    setOtherLoadMoreState(LoadState.Stop)
                }

                is ApiResult.Success -> {
                    val otherImportLogsResponse = result.data
                    this@InboxViewModel.setOtherCurrentPage(otherImportLogsResponse?.other_import_logs?.current_page ?: 1)
                    this@InboxViewModel.setOtherTotal(orZero(otherImportLogsResponse?.other_import_logs?.total))
                    this@InboxViewModel.setOtherLastPage(otherImportLogsResponse?.other_import_logs?.last_page == otherCurrentPage)
                    setOtherRefreshState(LoadState.Stop)
                    setOtherLoadMoreState(LoadState.Stop)

                    when (refreshActionType) {
                        // On Init and Refresh, the processing logs come first, followed by the
                        // first page of finished logs, so items still in progress show at the top.
                        PageStateInit, PageStateRefresh -> {
                            val list: MutableList<ImportLogBean> = mutableListOf()
                            val processingLogs = otherImportLogsResponse?.other_processing_logs
                            val importLogs = otherImportLogsResponse?.other_import_logs?.data
                            processingLogs?.let {
                                list.addAll(it)
                            }
                            importLogs?.let {
                                list.addAll(it)
                            }
                            _otherImportLogList.swapList(list)
                        }

                        // LoadMore appends only the next page of import logs. Processing logs are
                        // added only on a first page.
                        PageStateLoadMore -> {
                            val importLogs = otherImportLogsResponse?.other_import_logs?.data
                            importLogs?.let {
                                _otherImportLogList.addAll(it)
                            }
                        }

                        else -> {
                            // Any other PageState value replaces the list with page data alone,
                            // without the processing logs.
                            _otherImportLogList.swapList(otherImportLogsResponse?.other_import_logs?.data ?: emptyList())
                        }
                    }

                    // 第三方邮箱
                    val processLogIds = otherImportLogsResponse?.other_processing_logs?.map { it.id }
                    // A missing other_processing_logs leaves the list empty, so
                    // loopOtherImportLogList returns at once.
                    _otherProcessingIds.swapList(processLogIds ?: emptyList())
                }
            }

        }
    }

    /**
     * Mirrors loopInboxEmailList for third-party logs: it polls page 1 every two seconds while
     * _otherProcessingIds is non-empty and ignores rounds that are not a Success.
     */
    suspend fun loopOtherImportLogList() {
        if (_otherProcessingIds.isEmpty()) {
            return
        }
        var result = emailRepository.getOtherImportLogs(1)

        while (true) {
            when (result) {
                is ApiResult.Success -> {
                    val otherImportLogsResponse = result.data
                    val processLogIds =
                        otherImportLogsResponse?.other_processing_logs?.map { it.id } ?: emptyList()


                    // Example: the previous ids are [3, 4] and the server now lists only 4 as
                    // processing, so 3 is recorded as finished.
                    _pendingOtherLogIds.swapList(_otherProcessingIds.filter { it !in processLogIds })

                    val combinedList: MutableList<ImportLogBean> = mutableListOf()
                    val processingLogs = otherImportLogsResponse?.other_processing_logs
                    val importLogs = otherImportLogsResponse?.other_import_logs?.data
                    processingLogs?.let {
                        combinedList.addAll(it)
                    }
                    importLogs?.let {
                        combinedList.addAll(it)
                    }
                    _combinedOtherLogList.swapList(combinedList)

                    if (processLogIds.size != _otherProcessingIds.size) {
                        sharedEventHub.fapiaoUpdate.postValue(
                            UpdateFapiaoBean(FapiaoOperation.CREATE_FAPIAO.operationType, 1)
                        )
                        // The visible list is replaced only when the processing count changed, and
                        // it uses the same combined order of processing logs first, then page 1.
                        _otherImportLogList.swapList(combinedList)
                    }
                    // Replacing the ids here ends the loop on the next check once the server
                    // reports no processing logs.
                    _otherProcessingIds.swapList(processLogIds)
                }

                else -> {}
            }



            delay(2000) // 间隔轮询
            if (_otherProcessingIds.isEmpty()) break
            result = emailRepository.getOtherImportLogs(1)
        }
        //endregion
    }

    //发件箱--已认证转发邮箱
    fun processEmail(email_id: Long?) {
        // The null check runs inside the launched coroutine, so a null id only starts a coroutine
        // that ends at once.
        viewModelScope.launch {
            if (email_id == null) {
                return@launch
            }
            val result = emailRepository.processEmail(email_id)
            when (result) {
                is ApiResult.Failure -> {
                    // Failure carries no server code, so -9999 is used. Error forwards the
                    // server's own code. errorFlow passes both along.
                    messageEvents.emit(-9999 to result.msg)
                }

                is ApiResult.Error -> {
                    messageEvents.emit(result.code to result.msg)
                }

                is ApiResult.Success -> {
                    // The edit is made on a copy and handed to swapList as one list. The matching
                    // item is swapped for a copy with status 0 at the same index, so the order
                    // stays the same.
                    val items = ArrayList<EmailBean?>(_emailList);
                    val index = items.indexOfFirst { it?.id == email_id };
                    if (index != -1) {
                        val emailBean = items.getOrNull(index)
                        items.removeAt(index)
                        items.add(index, emailBean?.copy(status = 0))
                        _emailList.swapList(items as List<EmailBean>)
                    }

                    // This recomputes the processing ids from the top-level status field, not from
                    // import_log.status as getInboxEmailList does, so the item just submitted
                    // counts as processing.
                    val pendingIds = _emailList.filter { item -> item.status == 0 }.map { it.id }
                    _processingEmailIds.swapList(pendingIds)
                    // Code 1 means success and is filtered out by errorFlow, so it reaches only
                    // collectors of messageEvents.
                    messageEvents.emit(1 to "")
                }
            }
        }
    }
    //endregion

    //region 垃圾箱
    private var _spamCurrentPage = 1
    private val _spamTotal = mutableStateOf(0L)
    /**
     * The accumulated spam emails across every page loaded since the last Init or Refresh.
     */
    private val _spamEmailList = mutableStateListOf<EmailBean>()

    private val _spamRefreshState = mutableStateOf<LoadState>(LoadState.Stop)
    private val _spamLoadMoreState = mutableStateOf<LoadState>(LoadState.Stop)
    private val _spamLastPage = mutableStateOf(false)

    val spamEmailList: SnapshotStateList<EmailBean> get() = _spamEmailList
    val SpamRefreshState: LoadState get() = _spamRefreshState.value
    val spamLoadMoreState: LoadState get() = _spamLoadMoreState.value
    val spamCurrentPage: Int get() = _spamCurrentPage
    val spamTotal: Long get() = _spamTotal.value
    val isSpamLastPage: Boolean get() = _spamLastPage.value


    //垃圾箱
    fun setSpamRefreshState(state: LoadState) {
        _spamRefreshState.value = state
    }

    fun setSpamLoadMoreState(state: LoadState) {
        _spamLoadMoreState.value = state
    }

    fun setSpamCurrentPage(currentPage: Int) {
        _spamCurrentPage = currentPage
    }

    fun setSpamTotal(total: Long) {
        this._spamTotal.value = total
    }

    fun setSpamLastPage(isLastPage: Boolean) {
        this._spamLastPage.value = isLastPage
    }

    /**
     * Uses the same page counter and rollback rules as the inbox list, applied to spam_email_list.
     */
    fun getSpamEmailList(refreshActionType: PageState) {

        if (refreshActionType == PageStateInit) {
            this._spamCurrentPage = 1
        } else if (refreshActionType == PageStateRefresh) {
            setSpamRefreshState(LoadState.Refreshing)
            this._spamCurrentPage = 1
        } else if (refreshActionType == PageStateLoadMore) {
            setSpamLoadMoreState(LoadState.Refreshing)
            this._spamCurrentPage += 1
        }
        viewModelScope.launch {

            val result = emailRepository.getSpamEmailList(_spamCurrentPage);
            when (result) {
                is ApiResult.Failure -> {
                    if (refreshActionType == PageStateLoadMore) _spamCurrentPage -= 1
                    setSpamRefreshState(LoadState.Stop)
                    setSpamLoadMoreState(LoadState.Stop)
                }

                is ApiResult.Error -> {
                    if (refreshActionType == PageStateLoadMore) _spamCurrentPage -= 1
                    setSpamRefreshState(LoadState.Stop)
                    setSpamLoadMoreState(LoadState.Stop)
                }

                is ApiResult.Success -> {


                    val spamListResponse = result.data
                    this@InboxViewModel.setSpamCurrentPage(spamListResponse?.spam_email_list?.current_page ?: 1)
                    this@InboxViewModel.setSpamTotal(orZero(spamListResponse?.spam_email_list?.total))
                    // Compares against spamCurrentPage after it was set from the response, so
                    // last_page 2 and current_page 2 mark the end.
                    this@InboxViewModel.setSpamLastPage(spamListResponse?.spam_email_list?.last_page == spamCurrentPage)
                    val newDataList = spamListResponse?.spam_email_list?.data ?: emptyList()


                    // LoadMore appends; Refresh, Init and any other state replace the spam list
                    // with the fetched page.
                    when (refreshActionType) {
                        PageStateRefresh -> {
                            _spamEmailList.swapList(newDataList)
                        }

                        PageStateLoadMore -> {
                            _spamEmailList.addAll(newDataList)
                        }

                        else -> {
                            _spamEmailList.swapList(newDataList)
                        }
                    }


                    //region  垃圾箱
                    setSpamRefreshState(LoadState.Stop)
                    // Unlike the inbox and third-party sections, both spam flags are stopped only
                    // after the list has been updated.
                    setSpamLoadMoreState(LoadState.Stop)
                    //endregion

                }
            }

        }
    }

    /**
     * A Success updates AccountStore and this model's base data together. Session activity is set
     * only when user.is_admin equals 1, and a missing company list becomes an empty ArrayList.
     * Other results are ignored and nothing is reported.
     */
    fun getSystemBaseData() {
        viewModelScope.launch {
            val result = apiRepository.getSystemBaseData()
            when (result) {
                is ApiResult.Success -> {
                    val info = result.data?.vip_info
                    AccountStore.setVipInfo(info)
                    AccountStore.setSessionActive(result.data?.user?.is_admin == 1)
                    setSystemBaseData(result.data)
                    AccountStore.updateCompanyList(ArrayList(result.data?.company_titles ?: emptyList()))
                    val userInfo = result.data?.user;
                    AccountStore.setCompanyId(userInfo?.company_id)
                    AccountStore.setSystemCompany(userInfo?.company)
                }

                else -> {}
            } ;
        }
    }

    /**
     * Created with the default MutableSharedFlow settings, which keep no replay and no buffer. An
     * event emitted while nothing is collecting is lost, and emit suspends until the current
     * collectors have received it.
     */
    val messageEvents = MutableSharedFlow<Pair<Int, String>>()

    /** 出错的消息（code 1 为成功，不提示） */
    val errorFlow = messageEvents.filter { it.first != 1 }

    // 页面使用的名字
    val systemBaseDataResponse: SystemBaseDataResponse? get() = getBaseData()
    /**
     * These read-only aliases expose the same state under other names and hold no state of their
     * own.
     */
    val inboxLastPage: Boolean get() = isInboxLastPage
    @get:JvmName("spamRefreshStateOf")
    val spamRefreshState: LoadState get() = SpamRefreshState
    val inboxEmailCount: Long get() = inboxTotal
    val otherImportLogCount: Long get() = otherTotal
    val spamEmailCount: Long get() = spamTotal

    /** 已处理完成（不再处于处理中）的第三方导入记录 id */
    val otherCompletedIds: SnapshotStateList<Long> get() = pendingOtherLogIds

    /**
     * These delegate directly, so calling either name starts the same request and follows the same
     * page rules.
     */
    fun loadInboxEmailList(refreshActionType: PageState) = getInboxEmailList(refreshActionType)

    fun loadOtherImportLogList(refreshActionType: PageState) = getOtherImportLogList(refreshActionType)

    fun loadSpamEmailList(refreshActionType: PageState) = getSpamEmailList(refreshActionType)

    /**
     * Despite the similar names, getBaseData returns the stored value, while this alias and
     * getSystemBaseData start a network request.
     */
    fun fetchSystemBaseData() = getSystemBaseData()

    /**
     * A function named isOtherLastPage would clash with the JVM getter of the isOtherLastPage
     * property, so this one is renamed for the JVM only.
     */
    @JvmName("otherLastPage")
    fun isOtherLastPage(): Boolean = isOtherLastPage


}
