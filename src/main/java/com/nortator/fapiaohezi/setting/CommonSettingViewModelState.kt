/*
 * Turns CommonSettingViewModel's getXxx/setXxx pairs into Kotlin properties and named functions
 * for the settings page. Every property reads and writes through the view model on each access, so
 * nothing is cached here. The reminder properties are Int? and the automatic-processing switches
 * are Boolean. exportFilenames and the update-result flow are read-only.
 */
package com.nortator.fapiaohezi.setting

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.fapiao.detail.DisplayMode
import app.fapiao.detail.SettingPage
import app.network.ApiResult
import com.nortator.fapiaohezi.login.UpdateSettingResult
import kotlinx.coroutines.flow.MutableSharedFlow

// 设置页读写 CommonSettingViewModel 状态时使用的属性名（对应 ViewModel 中的 getXxx/setXxx）

var CommonSettingViewModel.pageIndex: Int
    get() = getPageIndex()
    set(value) = setPageIndex(value)

/**
 * A set replaces the whole SettingPage; this layer neither merges nor copies it.
 */
var CommonSettingViewModel.settingList: SettingPage
    get() = getSettingList()
    set(value) = setSettingList(value)

var CommonSettingViewModel.viewMode: DisplayMode
    get() = getViewMode()
    set(value) = setViewMode(value)

val CommonSettingViewModel.exportFilenames: SnapshotStateList<ExportFilenameSettingBean>
    get() = getExportFilenames()

/**
 * A null write is passed straight to setCollectionRemind; no default is added here.
 */
var CommonSettingViewModel.collectionRemind: Int?
    get() = getCollectionRemind()
    set(value) = setCollectionRemind(value)

var CommonSettingViewModel.accountRemind: Int?
    get() = getAccountRemind()
    set(value) = setAccountRemind(value)

var CommonSettingViewModel.receiptRemind: Int?
    get() = getReceiptRemind()
    set(value) = setReceiptRemind(value)

var CommonSettingViewModel.noDisturbNight: Int?
    get() = getNoDisturbNight()
    set(value) = setNoDisturbNight(value)

var CommonSettingViewModel.autoRelatedReceipt: Boolean
    get() = getAutoRelatedReceipt()
    set(value) = setAutoRelatedReceipt(value)

var CommonSettingViewModel.autoParseReceipt: Boolean
    get() = getAutoParseReceipt()
    set(value) = setAutoParseReceipt(value)

var CommonSettingViewModel.autoCheckTitle: Boolean
    get() = getAutoCheckTitle()
    set(value) = setAutoCheckTitle(value)

var CommonSettingViewModel.autoMatchPayment: Boolean
    get() = getAutoMatchPayment()
    set(value) = setAutoMatchPayment(value)

var CommonSettingViewModel.loading: Boolean
    get() = getLoading()
    set(value) = setLoading(value)

var CommonSettingViewModel.exportEnabled: Boolean
    get() = getExportEnabled()
    set(value) = setExportEnabled(value)

/**
 * Returns the same value as the autoMatchPayment property, in an is-form for boolean checks.
 */
fun CommonSettingViewModel.isAutoMatchPayment(): Boolean = getAutoMatchPayment()

/** 设置保存的结果 */
fun CommonSettingViewModel.settingUpdates(): MutableSharedFlow<UpdateSettingResult> = getUpdateResult()

/** 拉取用户设置 */
fun CommonSettingViewModel.loadUserSettings() = getUserSettings()
