/*
 * Holds the home screen's state for the fapiao list, reimbursement groups, banners, filters and
 * imports as Compose state, and drives it through repository calls launched in viewModelScope.
 * Each loader sets its refresh indicator before launching. When a result comes back, it writes the
 * data into state, AccountStore or AppSettings, or emits a code-and-message pair on a shared flow
 * for the UI to collect. The fapiao and reimbursement page counters advance on LoadMore and go
 * back to 1 on reload-type states. File imports first upload to OSS through OssUploader and then
 * pass the resulting URLs to batch-import calls, while the lower part exposes the same state under
 * other names and JVM accessor names.
 */
package com.nortator.fapiaohezi

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import valbevik.isNullOrZero
import valbevik.orZero
import valbevik.toIntOrDefault
import app.sort.SortType
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.UriUtils
import com.nortator.fapiaohezi.base.Initial
import com.nortator.fapiaohezi.base.LoadMore
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.base.PullRefresh
import com.nortator.fapiaohezi.base.Reload
import com.nortator.fapiaohezi.base.Renew
import com.nortator.fapiaohezi.base.Requery
import com.nortator.fapiaohezi.base.Reset
import com.nortator.fapiaohezi.base.Restart
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import com.nortator.fapiaohezi.talvelio.UpdateCategoryBean
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.BannerBean
import com.nortator.fapiaohezi.network.response.BatchImportFileBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.SystemHomeResponse
import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementGroupResponse
import com.nortator.fapiaohezi.tag.TagBean
import app.login.AccountStore
import app.network.ApiResult
import app.network.MainRepository
import app.network.WxApiResult
import app.zallerio.ZalleRioRepository
import app.fapiao.detail.DisplayMode
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.ImportFileCache
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.SharedViewModel
import app.fapiao.detail.getSuffixByMimeType
import app.topmenu.TopMenuItem
import java.io.File
import app.category.CategoryOperation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.AppSettings
import app.util2.deepClone
import app.util2.swapList
import splitties.init.appCtx
import app.consume.WechatOssSignResponse
import pelvizo.PaymentScreenshotStore
import talvelio.FapiaoOperation
import talvelio.FapiaoRepository
import talvelio.LifecycleEvent
import talvelio.OssUploader
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import app.fapiao.search.ReimbursementStatus
import valbevik.KoinHelper

class MainViewModel(
    internal val repository: MainRepository,
    internal val fapiaoRepository: FapiaoRepository,
    internal val zalleRioRepository: ZalleRioRepository
) : JobCacheViewModel() {

    /**
     * These are plain fields, not Compose state, so changing them does not recompose;
     * fapiaoPageTitle and fileNameHint are also read through pageTitle, uploadSource and notInTeam
     * below.
     */
    var cameraFilePath: String? = null
    var fapiaoPageTitle: String? = null
    var fileNameHint: String? = null
    var ocrResult: OCRParseResponse? = null
    /**
     * restoreJob lets scheduleRestore skip a launch while an earlier restore is still active.
     * isRestoring gates initializeData, so later calls are ignored until scheduleRestore clears it
     * when restore is disabled.
     */
    internal var restoreJob: Job? = null
    internal var isRestoring = false

    /**
     * Resolved from Koin at construction; its fapiaoList() is the selection that resetState clears
     * and syncFapiaoList prunes.
     */
    val sharedViewModel: SharedViewModel = KoinHelper.sharedViewModel()

    var isLoading by mutableStateOf(true)
    var autoDisplayName by mutableStateOf<String?>(
        DeviceUtils.getModel()
    )
    var isLoggedIn by mutableStateOf(AccountStore.isLoggedIn())
    var paymentScreenshotCount by mutableStateOf(0)
    var hasNewPopup by mutableStateOf(false)
    var reimbursementStatus by mutableStateOf(ReimbursementStatus.NOT_REIMBURSED.index)
    var sortType by mutableStateOf(SortType.defaultSortType(AppSettings.getSortType()))
    var currentType by mutableStateOf(TopMenuItem.TITLE)
    var isTeamModeEnabled by mutableStateOf(false)
    var displayMode by mutableStateOf(DisplayMode.fromValue(AppSettings.getMainStyle()))
    var isFapiaoSelectedFlag by mutableStateOf(false)
    /**
     * Starts on the home entry with id -999, which hasActiveFilter treats as no title selected.
     */
    var selectedCompanyBean by mutableStateOf(
        CompanyBean(
            -999L,
            appCtx.resources.getString(R.string.app_fapiao_home)
        )
    )
    var isReimbursementEditing by mutableStateOf(false)
    var isSavingFapiao by mutableStateOf(false)
    val categoryData = mutableStateListOf<CategoryBean>()
    val selectedCategories = mutableStateListOf<CategoryBean>()
    var isFapiaoEditing by mutableStateOf(false)
    var isPopupShowing by mutableStateOf(false)
    var isCategoryEditing by mutableStateOf(false)
    var currentKeyword by mutableStateOf<String?>("")
    var searchFieldValue by mutableStateOf(TextFieldValue(""))
    var titleFieldValue by mutableStateOf(TextFieldValue(""))
    var selectedReimbursement by mutableStateOf<ReimbursementBean?>(null)
    var systemBaseData by mutableStateOf<SystemBaseDataResponse?>(null)
    var systemHomeData by mutableStateOf<SystemHomeResponse?>(null)
    var listLoadState by mutableStateOf(RefreshContentStateEnum.Stop)
    var loadMoreState by mutableStateOf(RefreshContentStateEnum.Stop)
    var isFapiaoAllLoaded by mutableStateOf(false)
    var fapiaoListResponse by mutableStateOf<FapiaoFirstResponse?>(null)
    var isReimbursementMode by mutableStateOf(false)
    var reimbursementLoadState by mutableStateOf(RefreshContentStateEnum.Stop)
    var reimbursedLoadState by mutableStateOf(RefreshContentStateEnum.Stop)
    var isReimbursementAllLoaded by mutableStateOf(false)
    var reimbursementGroupData by mutableStateOf<ReimbursementGroupResponse?>(null)

    /**
     * These MutableSharedFlows are created without replay, so a value emitted while no collector
     * is subscribed is dropped; collectors must be active before the call that emits.
     */
    var refreshFapiaoListEvent = MutableSharedFlow<Pair<Int, PageState>>()
        private set

    var selectedText by mutableStateOf<String?>(null)
    var isSettingEnabled by mutableStateOf(AppSettings.isSettingEnabled())
    var importState by mutableStateOf(LifecycleEvent.RESUME)

    /**
     * Page number for the next fapiao request; refreshFapiaoList sets it before launching the
     * fetch.
     */
    var fapiaoPage = 1

    val fapiaoListEvent = MutableSharedFlow<Pair<Int, FapiaoFirstResponse?>>()

    private var reimbursementPage = 1

    var importFapiaoEvent = MutableSharedFlow<WechatOssSignResponse>()
        private set

    var batchImportFapiaoEvent = MutableSharedFlow<Pair<Int, String>>()
        private set

    var importWechatFapiaoEvent = MutableSharedFlow<Pair<Int, String>>()
        private set

    val systemPopupEvent = MutableSharedFlow<SystemPopupResponse?>()

    var banners = mutableStateListOf<BannerBean>()
        private set

    val ossImportEvent = MutableSharedFlow<Pair<Int, String>>()

    val refreshTalveLioEvent = MutableSharedFlow<Triple<Int, String, TalveLioResponse?>>()

    fun syncDeviceModel() {
        val model = DeviceUtils.getModel()
        Log.d("avery_device_model", "LocalDeviceModel: $model")
        // The lookup runs only when the device reports a model and AppSettings still holds an
        // empty device id.
        if (!model.isNullOrEmpty() && AppSettings.getDeviceId().isEmpty()) {
            viewModelScope.launch(block = DeviceModelLookupCoroutine(model))
        }
    }

    fun isAnyEditing(): Boolean {
        return isFapiaoEditing || isReimbursementEditing || isCategoryEditing
    }

    /**
     * Sets all three edit flags together, so afterwards isAnyEditing returns exactly value.
     */
    fun setEditModes(value: Boolean) {
        isFapiaoEditing = value
        isReimbursementEditing = value
        isCategoryEditing = value
    }

    fun resetState() {
        // loadSystemBaseData only launches a coroutine here, so on success it later writes
        // isLoggedIn again from AccountStore, after the false set below. Marking both lists fully
        // loaded makes hasMoreFapiao and hasMoreReimbursement return false.
        loadSystemBaseData()
        systemHomeData = null
        isFapiaoAllLoaded = true
        isReimbursementAllLoaded = true
        fapiaoListResponse = null
        reimbursementGroupData = null
        sharedViewModel.fapiaoList().clear()
        banners.clear()
        isLoggedIn = false
    }

    fun updatePaymentScreenshotCount() {
        paymentScreenshotCount = PaymentScreenshotStore.getCount(appCtx)
    }

    fun refreshFapiaoList(
        refreshAction: PageState,
        isTeamVersion: Boolean = false,
        hasFapiao: String? = null,
        tags: List<TagBean>? = null,
        keywords: String? = null,
        status: Int? = null,
        reimId: Long? = null
    ) {
        // Every reload-type state restarts at page 1. PullRefresh also turns on the pull
        // indicator, and LoadMore shows the footer indicator and advances one page, e.g. page 2
        // becomes 3 for the request. Any other state keeps the current page.
        when (refreshAction) {
            Initial, Reload, Reset, Restart, Renew, Requery -> {
                fapiaoPage = 1
            }

            PullRefresh -> {
                listLoadState = RefreshContentStateEnum.Refreshing
                fapiaoPage = 1
            }

            LoadMore -> {
                loadMoreState = RefreshContentStateEnum.Refreshing
                fapiaoPage++
            }

            else -> {}
        }

        // Launched after the page is updated, so the coroutine starts with the new page value and
        // receives this view model along with every filter.
        viewModelScope.launch(
            block = FetchFapiaoList(isTeamVersion, this, tags, status, hasFapiao, keywords, reimId, refreshAction)
        )
    }

    fun refreshReimbursementGroups(refreshAction: PageState) {
        // When logged out, both indicators are stopped so no spinner stays on, and no request is
        // made.
        if (!AccountStore.isLoggedIn()) {
            reimbursementLoadState = RefreshContentStateEnum.Stop
            reimbursedLoadState = RefreshContentStateEnum.Stop
            return
        }
        // Only Initial, PullRefresh and LoadMore change the page; any other state requests the
        // current page again.
        when (refreshAction) {
            Initial -> {
                reimbursementPage = 1
            }

            PullRefresh -> {
                reimbursementLoadState = RefreshContentStateEnum.Refreshing
                reimbursementPage = 1
            }

            LoadMore -> {
                reimbursedLoadState = RefreshContentStateEnum.Refreshing
                reimbursementPage++
            }

            else -> {}
        }

        viewModelScope.launch {
            when (val result = fapiaoRepository.getReimbursementGroupList(reimbursementPage)) {
                is ApiResult.Failure -> {
                    // A failed LoadMore steps the page back, e.g. 3 goes to 4 and returns to 3, so
                    // the next LoadMore asks for the same page again. Both indicators stop on any
                    // failure.
                    if (refreshAction == LoadMore) reimbursementPage--
                    reimbursementLoadState = RefreshContentStateEnum.Stop
                    reimbursedLoadState = RefreshContentStateEnum.Stop
                }

                is ApiResult.Error -> {
                    if (refreshAction == LoadMore) reimbursementPage--
                    reimbursementLoadState = RefreshContentStateEnum.Stop
                    reimbursedLoadState = RefreshContentStateEnum.Stop
                }

                is ApiResult.Success -> {
                    // Set on every success whatever the action; a null body or any value other
                    // than 1 counts as not all loaded.
                    isReimbursementAllLoaded = result.data?.is_all_loaded == 1
                    when (refreshAction) {
                        PullRefresh -> {
                            reimbursementLoadState = RefreshContentStateEnum.Stop
                            reimbursementGroupData = result.data
                        }

                        LoadMore -> {
                            // Appends the new page's reimbursed items onto a copy of the current
                            // response and assigns the copy, so the state holder receives a new
                            // object. If nothing was loaded before, the copy is null and the data
                            // stays null.
                            val newResponse = reimbursementGroupData?.copy()
                            newResponse?.reimbursed_list?.data?.addAll(
                                result.data?.reimbursed_list?.data ?: emptyList()
                            )
                            reimbursementGroupData = newResponse
                            reimbursedLoadState = RefreshContentStateEnum.Stop
                        }

                        else -> {
                            // Initial and other actions replace the data without touching either
                            // indicator.
                            reimbursementGroupData = result.data
                        }
                    }
                }
            }
        }
    }

    fun loadSystemBanners() {
        if (!AccountStore.isLoggedIn()) {
            return
        }
        viewModelScope.launch {
            val result = repository.getSystemBanners()
            if (result is ApiResult.Success) {
                // The quota banner is only recognised in first position. swapList replaces the
                // whole list with server banners, so the quota banner is put back at index 0 to
                // survive the refresh. Failures leave banners unchanged.
                val hasQuotaBanner = banners.firstOrNull()?.id == -9999L
                if (hasQuotaBanner) {
                    banners.swapList(result.data?.banners ?: emptyList())
                    banners.add(0, BannerBean(id = -9999L))
                } else {
                    banners.swapList(result.data?.banners ?: emptyList())
                }
            }
        }
    }

    fun loadSystemBaseData() {
        viewModelScope.launch {
            val result = repository.getSystemBaseData()
            if (result is ApiResult.Success) {
                val data = result.data
                val refreshToken = data?.user?.refresh_token
                // The log records only whether a refresh token came back, never its value.
                Log.d(
                    "avery_token",
                    "getSystemBaseData被调用，更新 refresh token：" +
                            if (refreshToken.isNullOrEmpty()) "empty" else "******"
                )
                // The token is stored only when a session exists and the server sent a non-empty
                // one, so an empty value never overwrites a saved token.
                if (AccountStore.isLoggedIn() && !refreshToken.isNullOrEmpty()) {
                    AccountStore.setRefreshToken(refreshToken)
                }
                AccountStore.setVipInfo(data?.vip_info)
                isLoggedIn = AccountStore.isLoggedIn()  // the home's e-mail card shows the address once signed in
                AccountStore.setAdmin(data?.user?.is_admin == 1)
                systemBaseData = data
                // The unchecked cast assumes company_titles is an ArrayList; the arrayListOf()
                // fallback always is one.
                @Suppress("UNCHECKED_CAST")
                AccountStore.setCompanyTitles((data?.company_titles ?: arrayListOf()) as ArrayList<CompanyBean>)
                AccountStore.setCompanyId(data?.user?.company_id)
                AccountStore.setCompany(data?.user?.company)
                AccountStore.emailList().swapList(data?.user?.emails ?: emptyList())
                AccountStore.staffList().swapList(data?.staff_list ?: emptyList())
                AccountStore.setOpenId(data?.user?.open_id)
                AccountStore.setSignImg(data?.user?.sign_img)
                AccountStore.autoCheckTitleFlow().value = data?.user_settings?.auto_check_title == 1
                AppSettings.setAutoMatchPayment(data?.user_settings?.auto_match_payment == 1)
                AccountStore.setValidateEnable(data?.user_settings?.validate_enable, data?.user?.validate_enable)
                AccountStore.passwordSetFlow().value = data?.user?.is_set_password == 1
                // Runs after systemBaseData is set. updateFapiaoQuota may insert or remove the
                // quota banner, and the screenshot count is reread from PaymentScreenshotStore.
                // Results other than success change nothing.
                updateFapiaoQuota(data?.this_year_fapiao_count, data?.user_fapiao_quantity_limit)
                updatePaymentScreenshotCount()
            }
        }
    }

    fun loadSystemHome(refreshAction: PageState) {
        // Logged-out callers are turned away unless the action is PullRefresh, which
        // refreshHomeInfo always passes.
        if (!AccountStore.isLoggedIn() && refreshAction != PullRefresh) {
            return
        }

        viewModelScope.launch {
            val result = repository.getSystemHome()
            if (result is ApiResult.Success) {
                systemHomeData = result.data
                updateFapiaoQuota(result.data?.this_year_fapiao_count, result.data?.user_fapiao_quantity_limit)
            }
        }
    }

    fun loadSystemPopup() {
        if (!AccountStore.isLoggedIn()) {
            return
        }
        viewModelScope.launch {
            val result = repository.getSystemPopup()
            if (result is ApiResult.Success) {
                // Emitted even when data is null, since the flow's element type is nullable.
                systemPopupEvent.emit(result.data)
            }
        }
    }

    fun loadReimbursements(reimId: Long? = null, isTeamVersion: Boolean = false) {
        if (!AccountStore.isLoggedIn()) {
            return
        }
        // Nothing is requested while logged out; reimId and isTeamVersion go to the coroutine
        // unchanged.
        viewModelScope.launch(block = LoadReimbursementsCoroutine(isTeamVersion, this, reimId))
    }

    fun loadObjectsByType(typeId: String, objectId: Long?, days: Int? = null) {
        // reportEvent reaches this with days left null.
        viewModelScope.launch(block = RemoveUserCoroutine(typeId, objectId, days, this))
    }

    fun initializeData(context: Context, isSubmit: Boolean = false) {
        if (isRestoring) return
        // The flag is set before the launch, so overlapping calls start only one
        // InitializeDataCoroutine; these include scanPaymentScreenshots and startScreenshotCheck.
        isRestoring = true
        viewModelScope.launch(block = InitializeDataCoroutine(context, this, isSubmit))
    }

    fun scheduleRestore(context: Context, delayMillis: Long = 2000L) {
        // With restore disabled, both flags are cleared at once; hasNewPopup is what isImporting
        // and isBusy read, so both drop to false.
        if (!AppSettings.isRestoreEnabled()) {
            isRestoring = false
            hasNewPopup = false
            return
        }
        val existingJob = restoreJob
        // An active job blocks a second schedule, while a finished or cancelled one is replaced.
        // The delay, 2000 ms by default, is passed to ScheduleRestoreCoroutine.
        if (existingJob != null && existingJob.isActive) {
            return
        }
        restoreJob = viewModelScope.launch(block = ScheduleRestoreCoroutine(delayMillis, this, context))
    }

    fun appendFapiao(
        recentBusType: Long?,
        reimId: Long? = null,
        recentChanged: Int?,
        selectFapiao: FapiaoBean?,
        needContinue: Boolean = false
    ) {
        viewModelScope.launch {
            // Both a target id and a fapiao are needed; if either is null, the coroutine ends
            // without emitting anything.
            val id = recentBusType ?: return@launch
            val fapiao = selectFapiao ?: return@launch
            // The copy carries need_continue as 1 or 0 along with the given recent_changed and
            // reim_id, so the caller's FapiaoBean is not modified.
            val result = fapiaoRepository.appendFapiao(
                id,
                fapiao.copy(
                    need_continue = if (needContinue) 1 else 0,
                    recent_changed = recentChanged,
                    reim_id = reimId
                )
            )
            // refreshTalveLioEvent uses -9999 for a Failure, the server code for an Error and 1
            // for success. Only success carries the response, and before emitting it posts an
            // UPDATE_FAPIAO event with the returned fapiao.
            when (result) {
                is ApiResult.Failure -> {
                    refreshTalveLioEvent.emit(Triple(-9999, result.message, null))
                }

                is ApiResult.Error -> {
                    refreshTalveLioEvent.emit(Triple(result.code, result.message, null))
                }

                is ApiResult.Success -> {
                    sharedViewModel.updateFapiaoEvent().post(
                        UpdateFapiaoBean(
                            FapiaoOperation.UPDATE_FAPIAO.operationType,
                            1,
                            fapiaoBean = result.data?.fapiao
                        )
                    )
                    // The success message is read from a string resource by its numeric id.
                    refreshTalveLioEvent.emit(
                        Triple(1, appCtx.resources.getString(2131820834), result.data)
                    )
                }
            }
        }
    }

    fun batchImportCameraFiles(ossFileInfoList: List<OssFileInfo>, importType: ImportMethod) {
        viewModelScope.launch {
            // A missing ossUrl becomes an empty string, and the order follows the input list.
            val fileList = ossFileInfoList.map { BatchImportFileBean(it.ossUrl ?: "", it.fileName) }
            when (val result = repository.batchImportFile(fileList, importType)) {
                is ApiResult.Failure -> {
                    batchImportFapiaoEvent.emit(-9999 to result.message)
                }

                is ApiResult.Error -> {
                    batchImportFapiaoEvent.emit(result.code to result.message)
                }

                is ApiResult.Success -> {
                    val response = result.data
                    // When duplicated_count is neither null nor zero, the message adds the
                    // duplicate count. For example, 5 imported worth 300 with 2 duplicates reports
                    // all three numbers; otherwise only the count and amount appear.
                    val message = if (response?.duplicated_count.isNullOrZero()) {
                        "共导入${response?.imported_count.orZero()}张发票," +
                                "${response?.imported_amount.orZero()}元"
                    } else {
                        "共导入${response?.imported_count.orZero()}张发票," +
                                "${response?.imported_amount.orZero()}元,另有" +
                                "${response?.duplicated_count.orZero()}张重复发票"
                    }
                    batchImportFapiaoEvent.emit(1 to message)
                }
            }
        }
    }

    fun startOssImport(importType: ImportTipType = ImportTipType.IMPORT_FAPIAO, pickAction: String = "") {
        viewModelScope.launch {
            // The signature is sent as result.data.toString() with code 1, while failures carry an
            // empty signature. pickAction and importType are passed back unchanged so the
            // collector knows which import to continue.
            when (val result = repository.systemOssSign()) {
                is ApiResult.Failure -> {
                    importFapiaoEvent.emit(WechatOssSignResponse(-9999, result.message, "", pickAction, importType))
                }

                is ApiResult.Error -> {
                    importFapiaoEvent.emit(WechatOssSignResponse(result.code, result.message, "", pickAction, importType))
                }

                is ApiResult.Success -> {
                    importFapiaoEvent.emit(WechatOssSignResponse(1, "", result.data.toString(), pickAction, importType))
                }
            }
        }
    }

    fun importWechatFapiao(wechatItemList: ArrayList<WechatFapiaoCardResponse>, isCompany: Boolean = false) {
        Log.d("importWechatFapiao", "importWechatFapiao: $wechatItemList")
        viewModelScope.launch {
            // Uses the same scheme as batchImportCameraFiles: -9999 on Failure, the server code on
            // Error, and 1 with the count message on success.
            when (val result = repository.importWechatFapiao(wechatItemList, isCompany)) {
                is ApiResult.Failure -> {
                    importWechatFapiaoEvent.emit(-9999 to result.message)
                }

                is ApiResult.Error -> {
                    importWechatFapiaoEvent.emit(result.code to result.message)
                }

                is ApiResult.Success -> {
                    val response = result.data
                    val message = if (response?.duplicated_count.isNullOrZero()) {
                        "共导入${response?.imported_count.orZero()}张发票," +
                                "${response?.imported_amount.orZero()}元"
                    } else {
                        "共导入${response?.imported_count.orZero()}张发票," +
                                "${response?.imported_amount.orZero()}元,另有" +
                                "${response?.duplicated_count.orZero()}张重复发票"
                    }
                    importWechatFapiaoEvent.emit(1 to message)
                }
            }
        }
    }

    fun importWechatFile(wechatResp: String, importType: ImportMethod) {
        viewModelScope.launch(block = BatchImportWechatFileCoroutine(wechatResp, this, importType))
    }

    fun importFromUri(
        uri: Uri?,
        actionType: String?,
        onSuccess: ((String) -> Unit)?,
        onFailure: ((Pair<String, String>) -> Unit)?
    ) {
        // A null uri returns without calling either callback. A uri that cannot be turned into a
        // file reports code "-1" through onFailure.
        if (uri == null) return
        val file = UriUtils.uri2File(uri)
        if (file == null) {
            onFailure?.invoke("-1" to "文件读取失败")
            return
        }
        uploadLocalFile(file, actionType, onSuccess, onFailure)
    }

    /**
     * 上传本地文件
     */
    fun uploadLocalFile(
        file: File,
        actionType: String?,
        onSuccess: ((String) -> Unit)?,
        onFailure: ((Pair<String, String>) -> Unit)?
    ) {
        // The object name comes from the file and a suffix that getSuffixByMimeType picks from
        // actionType; both callbacks go straight to OssUploader.
        val fileName = OssUploader.buildFileObjectName(file, getSuffixByMimeType(actionType))
        Log.d(
            "avery_import",
            "本地文件上传阿里云，地址: ${file.path}, 名称：" +
                    "$fileName，文件是否存在：${file.exists()}"
        )
        OssUploader.uploadFile(
            fileName, file.path, onSuccess = onSuccess, onFailure = onFailure
        )
    }

    /**
     * 批量上传本地文件
     */
    fun uploadLocalFiles(
        localFileListList: List<LocalFileInfo>,
        onSuccess: ((List<OssFileInfo>) -> Unit)?,
        onFailure: ((Pair<String, String>) -> Unit)?
    ) {
        // Unlike importLocalFileList, the results go to the caller's callbacks and no batch import
        // follows.
        OssUploader.uploadFiles(localFileListList, onSuccess = onSuccess, onFailure = onFailure)
    }

    fun importLocalFile(uri: Uri?, fileName: String?, importType: ImportMethod, filePath: String?) {
        if (uri != null) {
            // A successful conversion is cached in ImportFileCache.lastFile. If conversion throws
            // and nothing is cached, nothing happens, and a null uri is ignored entirely.
            runCatching { UriUtils.uri2File(uri) }
                .onSuccess { file ->
                    ImportFileCache.lastFile = file
                    // fileName is passed as importFileToOss's actionType, and filePath as its
                    // source.
                    importFileToOss(file, fileName, importType, filePath)
                }
                .onFailure {
                    // Fall back to the last file kept for import
                    val file = ImportFileCache.lastFile
                    if (file != null) {
                        importFileToOss(file, fileName, importType, filePath)
                    }
                }
        }
    }

    fun importFileToOss(
        it: File, actionType: String?, importType: ImportMethod,
        source: String?,
    ) {
        // On upload success, BatchImportUrlHandler takes the URL with actionType and source, each
        // empty when null. On failure the cached file is cleared, so a later failed conversion in
        // importLocalFile has nothing to fall back to.
        uploadLocalFile(it, actionType, BatchImportUrlHandler(actionType.orEmpty(), source.orEmpty(), this, importType)) { failure ->
            Log.d("batchImportLocalFile", "本地文件上传阿里云失败：" + failure.second)
            viewModelScope.launch(block = BatchImportProgressCoroutine(this, failure))
            ImportFileCache.lastFile = null
        }
    }

    fun importLocalFileList(localFileList: List<LocalFileInfo>, importType: ImportMethod) {
        // Every file is uploaded first. Only the success callback starts the batch import with the
        // OSS list; a failure launches the progress coroutine with the failure pair instead.
        OssUploader.uploadFiles(
            localFileList,
            onSuccess = { ossFileList ->
                viewModelScope.launch(block = BatchImportListCoroutine(ossFileList, this, importType))
            },
            onFailure = {
                Log.d("batchImportLocalFileList", "本地文件上传阿里云失败：" + it.second)
                viewModelScope.launch(block = BatchImportListProgressCoroutine(this, it))
            }
        )
    }

    fun syncFapiaoList(items: ArrayList<FapiaoThirdResponse>?) {
        // Keeps only selected fapiao whose id still appears in the new groups and replaces each
        // with the instance from the new data, in the new data's order. For example, if ids 1 and
        // 2 are selected and the new groups hold 2 and 3, the selection becomes the new fapiao 2.
        // Null items clear the selection.
        val selectedList = sharedViewModel.fapiaoList()
        val fapiaoResult = items
            ?.flatMap { it.lists ?: emptyList() }
            ?.filter { fapiao -> selectedList.any { fapiao.id == it.id } }
        selectedList.swapList(fapiaoResult ?: emptyList())
    }

    /**
     * 修改分类
     */
    fun updateCategory(updateCategory: UpdateCategoryBean) {
        // There is nothing to apply when there are no ids and no category; a missing
        // fapiaoListResponse also ends the update below.
        if (updateCategory.fapiaoIdList.isEmpty() && updateCategory.categoryBean == null) {
            return
        }
        viewModelScope.launch {
            val response = fapiaoListResponse ?: return@launch
            // Each branch edits a deep clone, so the current response is never changed in place
            // and the assignment below gives the state a new object. RENAME sets the new category
            // on fapiao already in that category id, and DELETE moves fapiao of deletedCategoryId
            // to categoryBean. Any other operation sets categoryBean on the listed fapiao ids.
            val newResponse: FapiaoFirstResponse? = when (updateCategory.operation) {
                CategoryOperation.RENAME.operation -> response.deepClone()?.also { clone ->
                    clone.fapiao_lists?.data?.forEach { group ->
                        group.lists?.forEach { fapiao ->
                            if (fapiao.category?.id == updateCategory.categoryBean?.id) {
                                fapiao.category = updateCategory.categoryBean
                            }
                        }
                    }
                }

                CategoryOperation.DELETE.operation -> response.deepClone()?.also { clone ->
                    clone.fapiao_lists?.data?.forEach { group ->
                        group.lists?.forEach { fapiao ->
                            if (fapiao.category?.id == updateCategory.deletedCategoryId) {
                                fapiao.category = updateCategory.categoryBean
                            }
                        }
                    }
                }

                else -> response.deepClone()?.also { clone ->
                    clone.fapiao_lists?.data?.forEach { group ->
                        group.lists?.forEach { fapiao ->
                            if (updateCategory.fapiaoIdList.contains(fapiao.id)) {
                                fapiao.category = updateCategory.categoryBean
                            }
                        }
                    }
                }
            }
            // While a category filter is active, entries matching CategoryMatchFilter are removed
            // from every group's list.
            if (selectedCategories.isNotEmpty() && newResponse != null) {
                newResponse.fapiao_lists?.data?.forEach { group ->
                    val lists = group.lists
                    if (lists != null) {
                        val filter = CategoryMatchFilter(this@MainViewModel)
                        lists.removeIf { filter(it) }
                    }
                }
            }
            // The selection is pruned against the edited data before it is published, so selected
            // fapiao that left the list are dropped at the same time.
            syncFapiaoList(newResponse?.fapiao_lists?.data)
            fapiaoListResponse = newResponse
        }
    }

    /**
     * 更新发票标签
     */
    fun updateFapiaoTags(id: Long, tags: List<TagBean>) {
        viewModelScope.launch {
            // Failures are ignored; success posts an event with the UPDATE_FAPIAO_MEMO operation
            // type and status 1.
            val result = fapiaoRepository.updateFPTag(id, tags)
            if (result is ApiResult.Success) {
                sharedViewModel.updateFapiaoEvent().post(
                    UpdateFapiaoBean(FapiaoOperation.UPDATE_FAPIAO_MEMO.operationType, 1)
                )
            }
        }
    }

    /**
     * 更新发票备注
     */
    fun updateFapiaoMemo(memo: String, fapiaoBean: FapiaoBean) {
        // The memo update and its follow-up run in UpdateMemoCoroutine with this view model.
        viewModelScope.launch(block = UpdateMemoCoroutine(fapiaoBean, memo, this))
    }

    fun updateFapiaoQuota(originalCount: String?, accountRestriction: String?) {
        // Both values are stored as given before the check. The banner shows only when logged in,
        // when the limit parsed by toIntOrDefault is above zero, and when the count reaches it. A
        // count of 200 with a limit of 200 shows it, 199 does not, and a limit of 0 never does.
        AccountStore.setThisYearFapiaoCount(originalCount)
        AccountStore.setFapiaoQuantityLimit(accountRestriction)
        val showQuotaBanner = AccountStore.isLoggedIn() &&
                accountRestriction.toIntOrDefault() > 0 &&
                originalCount.toIntOrDefault() >= accountRestriction.toIntOrDefault()

        // The quota banner is the entry with id -9999
        val quotaBannerIndex = banners.indexOfFirst { it.id == -9999L }
        if (showQuotaBanner) {
            // The banner is inserted only when absent, so repeated calls never add a second one;
            // once it is no longer due, it is removed wherever it sits.
            if (quotaBannerIndex == -1) {
                banners.add(0, BannerBean(id = -9999L))
            }
        } else if (quotaBannerIndex != -1) {
            banners.removeAt(quotaBannerIndex)
        }
    }

    fun removeBanner(bannerBean: BannerBean) {
        val filter = BannerMatchFilter(bannerBean)
        // Every banner the filter accepts is removed, not only the first.
        banners.removeIf { filter(it) }
    }

    fun saveFapiaoList(fapiaoList: List<FapiaoBean>) {
        viewModelScope.launch(block = SaveFapiaoListCoroutine(fapiaoList, this))
    }

    fun changeSortType(sortType: SortType) {
        this.sortType = sortType
        // The key is persisted, so the initializer's
        // SortType.defaultSortType(AppSettings.getSortType()) restores this sort the next time the
        // view model is created.
        AppSettings.setSortType(sortType.key)
        isSortChanged = true
    }

    /**
     * 获取微信卡包信息
     */
    fun fetchWechatCards(
        wxAccessToken: String,
        wxCardPackageResp: String,
        callback: ((ArrayList<WechatFapiaoCardResponse>) -> Unit)?,
        onError: ((Int, String) -> Unit)?
    ) {
        viewModelScope.launch(
            block = FetchWechatCardsCoroutine(wxCardPackageResp, this, wxAccessToken, callback, onError)
        )
    }

    fun getAccessToken(onSuccess: ((String) -> Unit)? = null, onError: ((Int, String) -> Unit)? = null) {
        viewModelScope.launch {
            when (val result = repository.getAccessToken()) {
                is WxApiResult.Failure -> {
                    // Every callback runs on the main dispatcher. On success, the token is stored
                    // in AccountStore before the success handler runs.
                    withContext(Dispatchers.Main, AccessTokenExceptionHandler(onError, result))
                }

                is WxApiResult.Error -> {
                    withContext(Dispatchers.Main, AccessTokenErrorCodeHandler(onError, result))
                }

                is WxApiResult.Success -> {
                    Log.d("wechat", "getAccessToken: received")
                    AccountStore.setWxAccessToken(result.accessToken)
                    withContext(Dispatchers.Main, AccessTokenReceivedHandler(onSuccess, result))
                }
            }
        }
    }

    // —— 首页各组件与回调类读取的成员（与上面的状态同一份数据，按调用方的叫法） ——

    /** 首页概况（发票数、报销数、导入中数量） */
    var systemHome: SystemHomeResponse?
        get() = systemHomeData
        set(value) {
            systemHomeData = value
        }
    /**
     * systemHome and systemHomeResponse read and write systemHomeData, so a change through any of
     * the names recomposes readers of all of them.
     */
    val systemHomeResponse: SystemHomeResponse? get() = systemHomeData
    fun isHomeLoaded(): Boolean = systemHomeData != null
    /**
     * PullRefresh lets the call past the login check in loadSystemHome.
     */
    fun refreshHomeInfo() = loadSystemHome(PullRefresh)

    /** 筛选：抬头 */
    var selectedCompany: CompanyBean
        get() = selectedCompanyBean
        set(value) {
            selectedCompanyBean = value
        }

    /** 筛选：金额下限 / 上限 */
    var searchInput: TextFieldValue
        get() = searchFieldValue
        set(value) {
            // searchInput and fileNameInput hold no state of their own; they read and write
            // searchFieldValue and titleFieldValue.
            searchFieldValue = value
        }
    var fileNameInput: TextFieldValue
        get() = titleFieldValue
        set(value) {
            titleFieldValue = value
        }

    /** 筛选：消费日期起止、特殊选项 */
    var pageTitle: String?
        get() = fapiaoPageTitle
        set(value) {
            // pageTitle writes fapiaoPageTitle, which uploadSource also returns.
            fapiaoPageTitle = value
        }
    var addIngressedPath by mutableStateOf<String?>(null)
    var searchText by mutableStateOf("")
    /**
     * These are read-only views: uploadSource returns fapiaoPageTitle, notInTeam returns
     * fileNameHint, and earliest returns addIngressedPath.
     */
    val uploadSource: String? get() = fapiaoPageTitle
    val notInTeam: String? get() = fileNameHint
    val earliest: String? get() = addIngressedPath

    /** 顶部菜单：当前展开的下拉（抬头 / 分类 / 更多） */
    var titleType: TopMenuItem
        get() = currentType
        set(value) {
            // titleType shares currentType, isImporting shares hasNewPopup, and isMoving shares
            // isSavingFapiao.
            currentType = value
        }
    var isImporting: Boolean
        get() = hasNewPopup
        set(value) {
            hasNewPopup = value
        }
    var isMoving: Boolean
        get() = isSavingFapiao
        set(value) {
            isSavingFapiao = value
        }
    var companyVersion by mutableStateOf(false)
    /**
     * The setter of an is-prefixed property compiles to setCompanyVersion, the same JVM name as
     * companyVersion's setter, so it is renamed. isSubmitting reads the same flag.
     */
    @set:JvmName("setIsCompanyVersion")
    var isCompanyVersion: Boolean
        get() = companyVersion
        set(value) {
            companyVersion = value
        }
    val isSubmitting: Boolean get() = companyVersion

    /** 有下拉展开时，点击其它处先收起下拉 */
    val isBusy: Boolean get() = hasNewPopup || isSavingFapiao || companyVersion
    /**
     * Sets all three flags that isBusy reads, so setBusyFlags(false) makes isBusy false.
     */
    fun setBusyFlags(value: Boolean) {
        hasNewPopup = value
        isSavingFapiao = value
        companyVersion = value
    }

    /** 筛选结果条：抬头 / 分类 / 更多筛选 */
    var isLoadingMore by mutableStateOf(false)
    val hasActiveFilter: Boolean get() = selectedCompanyBean.id != -999L
    val hasFilterResult: Boolean get() = selectedCategories.isNotEmpty()

    /** 排序改变后提示一次 */
    var isSortChanged by mutableStateOf(false)
    /**
     * groupType, getSortType and getDateGroupType all return sortType.
     */
    val groupType: SortType get() = sortType

    /** 发票列表加载状态 */
    var loadListState: RefreshContentStateEnum
        get() = listLoadState
        set(value) {
            listLoadState = value
        }
    /**
     * fapiaoRefreshState and loadListState share listLoadState. The reimbursement pair maps
     * refresh to reimbursementLoadState and load-more to reimbursedLoadState.
     */
    val fapiaoRefreshState: RefreshContentStateEnum get() = listLoadState
    val fapiaoLoadMoreState: RefreshContentStateEnum get() = loadMoreState
    val reimbursementRefreshState: RefreshContentStateEnum get() = reimbursementLoadState
    val reimbursementLoadMoreState: RefreshContentStateEnum get() = reimbursedLoadState
    var isAllLoaded: Boolean
        get() = isFapiaoAllLoaded
        set(value) {
            isFapiaoAllLoaded = value
        }
    /**
     * hasMoreFapiao and hasMore give the same answer; isNoMoreReimbursement is the negation of
     * hasMoreReimbursement.
     */
    fun hasMoreFapiao(): Boolean = !isFapiaoAllLoaded
    fun hasMore(): Boolean = !isFapiaoAllLoaded
    fun hasMoreReimbursement(): Boolean = !isReimbursementAllLoaded
    fun isNoMoreReimbursement(): Boolean = isReimbursementAllLoaded

    /** 当前列表分组；替换后同步已选发票 */
    var items: ArrayList<FapiaoThirdResponse>? = null
        set(value) {
            // Setting items stores the groups and immediately prunes the selection against them;
            // null clears the selection.
            field = value
            syncFapiaoList(value)
        }
    var needEmbeddingLaunchAD by mutableStateOf(false)

    /** 事件流 */
    val refreshFlow: MutableSharedFlow<Pair<Int, PageState>> get() = refreshFapiaoListEvent
    val fapiaoListFlow: MutableSharedFlow<Pair<Int, FapiaoFirstResponse?>> get() = fapiaoListEvent
    val batchImportFlow: MutableSharedFlow<Pair<Int, String>> get() = batchImportFapiaoEvent
    val wechatImportFlow: MutableSharedFlow<Pair<Int, String>> get() = importWechatFapiaoEvent
    val importFlow: MutableSharedFlow<WechatOssSignResponse> get() = importFapiaoEvent
    val popupFlow: MutableSharedFlow<SystemPopupResponse?> get() = systemPopupEvent
    val talveLioFlow: MutableSharedFlow<Triple<Int, String, TalveLioResponse?>> get() = refreshTalveLioEvent

    val ossImportFlow: MutableSharedFlow<Pair<Int, String>> get() = ossImportEvent

    /** 已选发票等 App 级共享数据 */
    val fapiaoStore: SharedViewModel get() = sharedViewModel

    /** 当前用户（基础数据） */
    val userInfoValue get() = systemBaseData?.user

    /** 底部卡片 */
    val isLogin: Boolean get() = isLoggedIn
    /**
     * currentTab is the reimbursementStatus index, which the list loaders below pass as status.
     */
    val currentTab: Int get() = reimbursementStatus
    var copyEmailEvent by mutableStateOf(false)
    fun showMoreMenu() {
        // Only sets isTeamModeEnabled; nothing in this class resets it.
        isTeamModeEnabled = true
    }

    /** 付款凭证：待关联数量、扫描中 */
    var pageIndex by mutableStateOf(0)
    var isPaymentScanning by mutableStateOf(false)
    /**
     * paymentMatchCount returns pageIndex, set through setPageIndex, while hasPaymentMatch looks
     * at paymentScreenshotCount instead.
     */
    val paymentMatchCount: Int get() = pageIndex
    val hasPaymentMatch: Boolean get() = paymentScreenshotCount > 0
    /**
     * Both go through initializeData, so they do nothing while isRestoring is set.
     */
    fun scanPaymentScreenshots(context: Context) = initializeData(context)
    fun startScreenshotCheck(context: Context) = initializeData(context)
    fun refreshStatsAndList() {
        // The count is read synchronously before the Reload request for the current tab is
        // launched.
        updatePaymentScreenshotCount()
        refreshFapiaoList(Reload, status = reimbursementStatus)
    }

    /** 刷新首页发票列表（当前 tab、标签筛选、关键字） */
    fun updatePageState(pageState: PageState, reimbursementTags: List<TagBean>? = null, tips: String? = null) {
        // Always filters by the current tab's status; tags and keywords are null unless given.
        refreshFapiaoList(pageState, tags = reimbursementTags, keywords = tips, status = reimbursementStatus)
    }
    /**
     * The two loadList overloads differ only in whether text becomes keywords or tags become the
     * tag filter.
     */
    fun loadList(pageState: PageState, text: String? = null) = updatePageState(pageState, tips = text)
    /** 按当前的标签筛选重新加载列表 */
    fun loadList(pageState: PageState, tags: List<TagBean>?) = updatePageState(pageState, reimbursementTags = tags)
    fun refreshList() = refreshFapiaoList(Reload, status = reimbursementStatus)
    fun refreshOverview() = loadSystemBaseData()
    fun setCurrentPageState(pageState: PageState) {
        // Only PullRefresh turns the indicator on; other states leave it as it is.
        if (pageState == PullRefresh) listLoadState = RefreshContentStateEnum.Refreshing
    }
    fun loadReimbursements(refreshAction: PageState) = refreshReimbursementGroups(refreshAction)

    /** 视频引导：开启且首页无发票时代替列表 */
    @set:JvmName("setIsVideoGuideVisible")
    var isVideoGuideVisible by mutableStateOf(AppSettings.isVideoGuideEnabled())
    /**
     * The property's setter is renamed because setVideoGuideVisible is already the JVM name of the
     * function below. Its start value is read from AppSettings once, at construction.
     */
    fun shouldShowVideoGuide(): Boolean = isVideoGuideVisible
    fun setVideoGuideVisible(visible: Boolean) {
        isVideoGuideVisible = visible
    }

    /** 导入 */
    fun showImportTip(importType: ImportTipType) = startOssImport(importType)
    /**
     * showImportTip, startExternalPick and startImport all request an OSS signature; showImportTip
     * sends an empty pickAction.
     */
    fun startExternalPick(importType: ImportTipType, pickAction: String) = startOssImport(importType, pickAction)
    fun startImport(importType: ImportTipType, pickAction: String) = startOssImport(importType, pickAction)
    fun addLocalFiles(localFileList: List<LocalFileInfo>, importType: ImportMethod) = importLocalFileList(localFileList, importType)
    /**
     * uploadFile and uploadFileToOss make the same call into importFromUri.
     */
    fun uploadFile(
        uri: Uri?,
        actionType: String?,
        onSuccess: ((String) -> Unit)?,
        onFailure: ((Pair<String, String>) -> Unit)?
    ) = importFromUri(uri, actionType, onSuccess, onFailure)
    fun uploadFileToOss(
        uri: Uri?,
        actionType: String?,
        onSuccess: ((String) -> Unit)?,
        onFailure: ((Pair<String, String>) -> Unit)?
    ) = importFromUri(uri, actionType, onSuccess, onFailure)
    /**
     * Always imports with isCompany false.
     */
    fun importWechatCards(wechatItemList: ArrayList<WechatFapiaoCardResponse>) = importWechatFapiao(wechatItemList)

    /** 合并所选费用项 */
    fun submitSelectedFapiao(fapiaoList: List<FapiaoBean>) = saveFapiaoList(fapiaoList)
    /**
     * Behaves the same as submitSelectedFapiao.
     */
    fun submit(fapiaoList: List<FapiaoBean>) = saveFapiaoList(fapiaoList)

    /** 弹窗关闭后不再向该用户展示 */
    fun reportEvent(typeId: String, objectId: Long) = loadObjectsByType(typeId, objectId)

    // 以 Java getter/setter 形式调用的成员（与属性的 JVM 名冲突的加 @JvmName）
    @JvmName("ossImportFlowOf")
    fun getOssImportFlow(): MutableSharedFlow<Pair<Int, String>> = ossImportEvent
    @JvmName("fapiaoStoreOf")
    fun getFapiaoStore(): SharedViewModel = sharedViewModel
    @JvmName("selectedCategoriesOf")
    fun getSelectedCategories(): SnapshotStateList<CategoryBean> = selectedCategories
    fun getCategories(): SnapshotStateList<CategoryBean> = categoryData
    @JvmName("sortTypeOf")
    fun getSortType(): SortType = sortType
    fun getDateGroupType(): SortType = sortType
    @JvmName("reimbursementGroupDataOf")
    fun getReimbursementGroupData(): ReimbursementGroupResponse? = reimbursementGroupData
    @JvmName("selectedReimbursementOf")
    fun getSelectedReimbursement(): ReimbursementBean? = selectedReimbursement
    /**
     * Returns reimbursedLoadState, the indicator that refreshReimbursementGroups sets on LoadMore.
     */
    @JvmName("reimbursementLoadStateOf")
    fun getReimbursementLoadState(): RefreshContentStateEnum = reimbursedLoadState
    /**
     * Returns listLoadState, the fapiao list's pull-refresh state.
     */
    @JvmName("fapiaoListStateOf")
    fun getFapiaoListFlow(): RefreshContentStateEnum = listLoadState
    @JvmName("isBusyNow")
    fun isBusy(): Boolean = isBusy
    @JvmName("isPopupShowingNow")
    fun isPopupShowing(): Boolean = isPopupShowing
    @JvmName("setPopupShowingNow")
    fun setPopupShowing(showing: Boolean) {
        isPopupShowing = showing
    }
    /**
     * isFirstLaunch and setFirstLaunch read and write isSortChanged.
     */
    fun isFirstLaunch(): Boolean = isSortChanged
    fun setFirstLaunch(value: Boolean) {
        isSortChanged = value
    }
    @JvmName("setReimbursementStatusNow")
    fun setReimbursementStatus(status: Int) {
        reimbursementStatus = status
    }
    @JvmName("setPageIndexNow")
    fun setPageIndex(count: Int) {
        pageIndex = count
    }
    /**
     * Sets isPaymentScanning.
     */
    fun setSubmitting(scanning: Boolean) {
        isPaymentScanning = scanning
    }
    fun selectReimbursement(bean: ReimbursementBean?) {
        selectedReimbursement = bean
    }

    // search: for app.setting.CommonSettingContent（设置页“清理缓存”显示的应用内文件大小，清理后重新计算）
    var cacheSize by androidx.compose.runtime.mutableStateOf(
        com.blankj.utilcode.util.FileUtils.getLength(com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath())
    )

    // misc: for validate.FapiaoValidateFragment (网页通知刷新用户信息)
    fun refreshUserInfo() = loadSystemBaseData()
}

/**
 * Forwards a Parcelable receiver to app.util2.deepClone and returns the result with the receiver's
 * type.
 */
private fun <T : android.os.Parcelable> T.deepClone(): T = app.util2.deepClone(this)
