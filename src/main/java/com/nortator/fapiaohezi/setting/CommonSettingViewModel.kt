/*
 * Holds the settings screens' state as Compose snapshot state, so a composable reading a getter
 * recomposes when the matching setter runs. getUserSettings loads the server's reminder and
 * automation settings into these fields and mirrors some of them into AccountStore and
 * AppSettings. A toggle first changes its field through the setter and then calls
 * updateUserSettings, which sends the whole current snapshot of settings, not just the changed
 * item. updateUserSettings reports the outcome through updateResult. Export filename choices are
 * persisted through AppSettings rather than the repository.
 */
package com.nortator.fapiaohezi.setting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.DisplayMode
import app.fapiao.detail.SettingPage
import app.login.AccountStore
import app.network.ApiResult
import app.network.MainRepository
import app.setting.ReminderType
import app.startup.PushStartup
import app.util2.AppSettings
import app.util2.swapList
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.login.NoticeSetting
import com.nortator.fapiaohezi.login.UpdateSettingResult
import com.nortator.fapiaohezi.login.UserSettingBean
import com.nortator.fapiaohezi.login.UserSettingResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The repository serves both loading and saving; work runs in viewModelScope, so it is cancelled
 * along with this ViewModel.
 */
class CommonSettingViewModel(private val repository: MainRepository) : JobCacheViewModel() {


    /***
     *  一级页面页码
     * */
    private var pageIndex: Int = 0;
    /**
     * A plain field, not Compose state, so changing it triggers no recomposition.
     */
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex;
    }

    fun getPageIndex(): Int {
        return this.pageIndex;
    }


    /***
     *  设置页面
     * */
    private val settingList: MutableState<SettingPage> = mutableStateOf(SettingPage.SETTING_LIST)
    /**
     * Starts at SETTING_LIST; because the value is MutableState, reading it during composition
     * recomposes when it changes.
     */
    fun setSettingList(settingPage: SettingPage) {
        settingList.value = settingPage
    }

    fun getSettingList(): SettingPage {
        return settingList.value
    }


    /***
     *  显示模式
     * */
    private val viewMode = mutableStateOf(DisplayMode.fromIndex(AppSettings.getMainStyle()))
    /**
     * The initial value is read from AppSettings once, at construction; setting it here does not
     * write it back.
     */
    fun setViewMode(mode: DisplayMode) {
        viewMode.value = mode
    }

    fun getViewMode(): DisplayMode {
        return viewMode.value
    }


    /***
     *  导出文件名设置
     * */
    private val exportFilenames = mutableStateListOf<ExportFilenameSettingBean>()
    /**
     * Saves the list exactly as it stands; the list starts empty, and this class loads nothing
     * into it.
     */
    fun saveExportFilenames() {
        AppSettings.setExportFilenameSettingList(exportFilenames)
    }

    /**
     * Returns the live list, not a copy, so edits made by callers change this state directly.
     */
    fun getExportFilenames(): SnapshotStateList<ExportFilenameSettingBean> {
        return exportFilenames
    }

    /**
     * Flips is_selected on the first entry whose title matches, keeping its position. Example:
     * [A(true), B(false)] with B passed in becomes [A(true), B(true)]. If no title matches, the
     * unchanged list is still written back and saved.
     */
    fun updateExportFilename(exportFilenameSettingBean: ExportFilenameSettingBean) {
        // The copy is built from the argument, not the stored entry, so any other fields of the
        // argument replace the stored ones.
        val updateBean = exportFilenameSettingBean.copy(is_selected = !exportFilenameSettingBean.is_selected)
        val newList = arrayListOf<ExportFilenameSettingBean>()
        newList.addAll(exportFilenames)
        var updatePos: Int = -1
        for ((pos, it) in newList.withIndex()) {
            if (it.title == exportFilenameSettingBean.title) {
                updatePos = pos
                break
            }
        }
        if (updatePos != -1) {
            newList.removeAt(updatePos)
            newList.add(updatePos, updateBean)
        }
        exportFilenames.swapList(newList)
        // Every toggle is persisted immediately; there is no separate save step.
        AppSettings.setExportFilenameSettingList(exportFilenames)
    }


    /***
     *  收藏提醒
     * */
    private val collectionRemind: MutableState<Int?> = mutableStateOf(null)
    /**
     * Reminder values are Int? and stay null until getUserSettings succeeds; messages treat only 1
     * as on.
     */
    fun setCollectionRemind(collection_remind: Int?) {
        collectionRemind.value = collection_remind
    }

    fun getCollectionRemind(): Int? {
        return collectionRemind.value
    }


    /***
     *  账户提醒
     * */
    private val accountRemind: MutableState<Int?> = mutableStateOf(null)
    fun setAccountRemind(account_remind: Int?) {
        accountRemind.value = account_remind
    }

    fun getAccountRemind(): Int? {
        return accountRemind.value
    }


    /***
     * 发票提醒
     * */
    private val receiptRemind: MutableState<Int?> = mutableStateOf(null)
    fun setReceiptRemind(receipt_remind: Int?) {
        receiptRemind.value = receipt_remind
    }

    fun getReceiptRemind(): Int? {
        return receiptRemind.value
    }


    /***
     *  免打扰
     * */
    private val noDisturbNight: MutableState<Int?> = mutableStateOf(null)
    fun setNoDisturbNight(no_disturb_night: Int?) {
        noDisturbNight.value = no_disturb_night
    }

    fun getNoDisturbNight(): Int? {
        return noDisturbNight.value
    }


    /***
     * 自动关联发票
     * */
    private val autoRelatedReceipt: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Automation flags default to false until loaded; the server sends them as 1/0.
     */
    fun setAutoRelatedReceipt(auto_related_receipt: Boolean) {
        autoRelatedReceipt.value = auto_related_receipt
    }

    fun getAutoRelatedReceipt(): Boolean {
        return autoRelatedReceipt.value
    }


    /***
     * 自动解析发票
     * */
    private val autoParseReceipt: MutableState<Boolean> = mutableStateOf(false)
    fun setAutoParseReceipt(autoParseReceipt: Boolean) {
        this.autoParseReceipt.value = autoParseReceipt
    }

    fun getAutoParseReceipt(): Boolean {
        return autoParseReceipt.value
    }


    /***
     * 自动检查抬头
     * */
    private val autoCheckTitle: MutableState<Boolean> = mutableStateOf(false)
    fun setAutoCheckTitle(auto_check_title: Boolean) {
        autoCheckTitle.value = auto_check_title
    }

    fun getAutoCheckTitle(): Boolean {
        return autoCheckTitle.value
    }


    /***
     * 自动匹配付款
     * */
    private val autoMatchPayment: MutableState<Boolean> = mutableStateOf(false)
    fun setAutoMatchPayment(isAutoPayment: Boolean) {
        autoMatchPayment.value = isAutoPayment
    }

    fun getAutoMatchPayment(): Boolean {
        return autoMatchPayment.value
    }


    /***
     *  设置更新loading状态
     * */
    private val loading: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Neither network call in this class sets this flag; callers toggle it.
     */
    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun getLoading(): Boolean {
        return loading.value
    }


    /***
     * 推送开关
     * */
    private val exportEnabled: MutableState<Boolean> =
        mutableStateOf(PushStartup.isNotificationEnabled())
    /**
     * Read from PushStartup once at construction and only changed afterwards through the setter.
     */
    fun setExportEnabled(enabled: Boolean) {
        this.exportEnabled.value = enabled
    }

    fun getExportEnabled(): Boolean {
        return exportEnabled.value
    }


    /***
     * UpdateResult
     * */
    private val updateResult: MutableSharedFlow<UpdateSettingResult> =
        MutableSharedFlow<UpdateSettingResult>()
    /**
     * A default MutableSharedFlow with no replay or buffer: a result emitted while nothing is
     * collecting is dropped, and emit waits for active collectors.
     */
    fun getUpdateResult(): MutableSharedFlow<UpdateSettingResult> {
        return updateResult
    }


    /***
     * 获取设置
     * */
    fun getUserSettings() {
        viewModelScope.launch {
            // On Error or Failure nothing is updated, so all fields keep their previous values.
            val msg = repository.requestUserSettings()
            if (msg is ApiResult.Success) {
                // If the response has no data or no notice, all four reminders become null.
                val noticeSetting =
                    (msg as ApiResult.Success<UserSettingResponse>).getData()?.user_settings
                        ?.notice
                setCollectionRemind(noticeSetting?.collection_remind)
                setAccountRemind(noticeSetting?.account_remind)
                setReceiptRemind(noticeSetting?.receipt_remind)
                setNoDisturbNight(noticeSetting?.no_disturb_night)

                // A flag is true only when the server value is exactly 1; 0, any other number or a
                // missing value gives false.
                setAutoRelatedReceipt((msg as ApiResult.Success<UserSettingResponse>).getData()
                    ?.user_settings?.auto_related_receipt == 1)
                setAutoParseReceipt((msg as ApiResult.Success<UserSettingResponse>).getData()
                    ?.user_settings?.auto_parse_receipt == 1)

                setAutoCheckTitle((msg as ApiResult.Success<UserSettingResponse>).getData()
                    ?.user_settings?.auto_check_title == 1)
                // The title-check flag is mirrored into AccountStore so code reading it there sees
                // the server value.
                AccountStore.getTaitouFlag().value = (msg as ApiResult.Success<UserSettingResponse>).getData()
                    ?.user_settings?.auto_check_title == 1

                setAutoMatchPayment((msg as ApiResult.Success<UserSettingResponse>).getData()
                    ?.user_settings?.auto_match_payment == 1)
                // Caches auto match payment in AppSettings as well as in memory.
                AppSettings.setAutoMatchPayment(getAutoMatchPayment())
                // Passes the server's validate_enable together with the value stored on the
                // logged-in user.
                AccountStore.updateVipFlag(
                    (msg as ApiResult.Success<UserSettingResponse>).getData()
                        ?.user_settings?.validate_enable,
                    AccountStore.getLoginUser()?.validate_enable
                )
            }
        }
    }


    /**
     * 单项设置
     * */
    fun updateUserSettings(settingType: ReminderType) {
        // Enabling auto match payment forces auto parse on before the request is built, so both
        // are sent as 1. Disabling it leaves auto parse as it was.
        if (settingType == ReminderType.TYPE_AUTO_MATCH_PAYMENT) {
            if (getAutoMatchPayment()) {
                setAutoParseReceipt(true)
            }
        }
        viewModelScope.launch {
            // The request is built from the current state, so the caller must run the setter
            // before this call; all settings are sent on every call.
            val noticeSetting: NoticeSetting = NoticeSetting(
                getCollectionRemind(),
                getAccountRemind(), getReceiptRemind(), getNoDisturbNight()
            )
            val userSettings = UserSettingBean(
                notice = noticeSetting,
                auto_related_receipt = if (getAutoRelatedReceipt()) 1 else 0,
                auto_check_title = if (getAutoCheckTitle()) 1 else 0,
                auto_parse_receipt = if (getAutoParseReceipt()) 1 else 0,
                auto_match_payment = if (getAutoMatchPayment()) 1 else 0
            )
            // Local state was changed before the request, and nothing here restores it on Error or
            // Failure.
            val msg = repository.saveUserSettings(userSettings)
            when (msg) {
                is ApiResult.Error -> {
                    // The server's own code and message are passed through to collectors.
                    updateResult.emit(UpdateSettingResult(msg.getCode(), msg.getMsg()))
                }

                is ApiResult.Success -> {
                    // The message follows the setting's new state. Example: TYPE_RECEIPT_REMIND
                    // with receiptRemind 0 or null gives closeDesc; only 1 gives openDesc.
                    val settingMsg = when (settingType) {
                        ReminderType.TYPE_RECEIPT_REMIND -> {
                            if (getReceiptRemind() != 1) settingType.closeDesc else settingType.openDesc
                        }

                        ReminderType.TYPE_ACCOUNT_REMIND -> {
                            if (getAccountRemind() != 1) settingType.closeDesc else settingType.openDesc
                        }

                        ReminderType.TYPE_AUTO_RELATED_RECEIPT -> {
                            if (!getAutoRelatedReceipt()) settingType.closeDesc else settingType.openDesc
                        }

                        ReminderType.TYPE_NO_DISTURB_NIGHT -> {
                            if (getNoDisturbNight() != 1) settingType.closeDesc else settingType.openDesc
                        }


                        ReminderType.TYPE_AUTO_PARSE_RECEIPT -> {
                            if (!getAutoParseReceipt()) settingType.closeDesc else settingType.openDesc
                        }

                        ReminderType.TYPE_AUTO_CHECK_TITLE -> {
                            // On a successful save, AccountStore's title-check flag is updated to
                            // match the new setting.
                            AccountStore.getTaitouFlag().value=getAutoCheckTitle()
                            if (!getAutoCheckTitle()) settingType.closeDesc else settingType.openDesc
                        }

                        ReminderType.TYPE_AUTO_MATCH_PAYMENT -> {
                            if (!getAutoMatchPayment()) settingType.closeDesc else settingType.openDesc
                        }

                        else -> ""
                    }

                    // AppSettings is updated only after a successful save, while the in-memory
                    // flag was already changed.
                    if (settingType == ReminderType.TYPE_AUTO_MATCH_PAYMENT) {
                        AppSettings.setAutoMatchPayment(getAutoMatchPayment())
                    }
                    // Code 1 tells collectors that the save succeeded.
                    updateResult.emit(UpdateSettingResult(1, settingMsg))
                }

                is ApiResult.Failure -> {
                    // A Failure result carries the fixed code -9999, so collectors can tell it
                    // apart from server Error codes.
                    updateResult.emit(
                        UpdateSettingResult(
                            -9999, msg.getMsg()
                        )
                    )
                }
            }
        }
    }
}
