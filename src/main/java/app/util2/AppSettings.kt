/*
 * Holds the app's persisted preferences in one singleton. Each scalar setting starts from get(key,
 * default) when the object is created. Most of them have a setter that calls put and then updates
 * the backing field, so later reads come from memory. The export filename list and the
 * reimbursement attachment have no backing field: they are stored as JSON strings and decoded with
 * Gson on each read, with defaults when the string is empty or cannot be parsed. The auto-match
 * flag is also mirrored into a StateFlow. The function pairs near the end give Java-style entry
 * points that go through the same properties.
 */
package app.util2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import splitties.init.appCtx
import com.nortator.fapiaohezi.network.response.AttachmentBean
import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean
import app.debugui.Environment
import app.fapiao.detail.PrintLayout
import app.setting.getDefaultExportFileNameSettingList
import app.sort.SortType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Values are read once when the object is initialized and cached; setters persist and update the cache.
object AppSettings : BaseSettings() {
    /**
     * The key string, not the property name, identifies the stored value; if a key changes,
     * existing installs fall back to the default, as in key_functional_wechat_open_prompt_count
     * below, where the key differs from the property name.
     */
    var alertDialogTimestamp: Long = get("key_alert_dialog_timestamp", 0L)
        set(value) {
            put("key_alert_dialog_timestamp", value)
            field = value
        }
    var paymentScreenshotLastScan: Long = get("key_payment_screenshot_last_scan", 0L)
        set(value) {
            put("key_payment_screenshot_last_scan", value)
            field = value
        }
    /**
     * Seeded from the same key as autoMatchPayment. The autoMatchPayment setter keeps it in step,
     * and paymentMatchEnabled exposes it read-only to observers.
     */
    val autoMatchPaymentFlow = MutableStateFlow(get("key_auto_match_payment", false))
    var autoMatchPayment: Boolean = get("key_auto_match_payment", false)
        set(value) {
            put("key_auto_match_payment", value)
            autoMatchPaymentFlow.value = value
            field = value
        }
    /**
     * Has no setter, so it keeps the value read at object creation for as long as this object
     * lives.
     */
    val debugPaymentMatch: Boolean = get("key_debug_payment_match", false)
    var debugPaymentMatchRelax: Boolean = get("key_debug_payment_match_relax", false)
        set(value) {
            put("key_debug_payment_match_relax", value)
            field = value
        }
    var debugPaymentMatchLatestTen: Boolean = get("key_debug_payment_match_latest_ten", false)
        set(value) {
            put("key_debug_payment_match_latest_ten", value)
            field = value
        }
    var debugPaymentMatchIgnoreDate: Boolean = get("key_debug_payment_match_ignore_date", false)
        set(value) {
            put("key_debug_payment_match_ignore_date", value)
            field = value
        }
    var debugPaymentMatchPassEmptyDate: Boolean = get("key_debug_payment_match_pass_empty_date", false)
        set(value) {
            put("key_debug_payment_match_pass_empty_date", value)
            field = value
        }
    var debugPaymentMatchLastSkip: String = get("key_debug_payment_match_last_skip", "")
        set(value) {
            put("key_debug_payment_match_last_skip", value)
            field = value
        }
    var paymentMatchLastRetryNoMatch: Long = get("key_payment_match_last_retry_no_match", 0L)
        set(value) {
            put("key_payment_match_last_retry_no_match", value)
            field = value
        }
    var wechatOpenPromptCount: Int = get("key_functional_wechat_open_prompt_count", 0)
        set(value) {
            put("key_functional_wechat_open_prompt_count", value)
            field = value
        }

    /**
     * Supplies the store behind the inherited get and put. It uses only the application context,
     * not any field of this object.
     */
    override fun provideDataStore(): DataStore<Preferences> {
        return appCtx.dataStore
    }

    var domainEnv: String = get("key_domain_env", Environment.ONLINE.env)
        set(value) {
            put("key_domain_env", value)
            field = value
        }

    /**
     * Holds a comma-joined list of ids. cachedFileIds splits it on commas and drops empty pieces,
     * so "a,,b" yields [a, b] and "" yields an empty list.
     */
    var croppedFileId: String = get("key_cropped_file_id", "")
        set(value) {
            put("key_cropped_file_id", value)
            field = value
        }

    var token: String = get("key_token", "")
        set(value) {
            put("key_token", value)
            field = value
        }

    var refreshToken: String = get("key_refresh_token", "")
        set(value) {
            put("key_refresh_token", value)
            field = value
        }

    var userId: String = get("key_user_id", "")
        set(value) {
            put("key_user_id", value)
            field = value
        }

    var mobile: String = get("key_mobile", "")
        set(value) {
            put("key_mobile", value)
            field = value
        }

    var deviceId: String = get("key_device_id", "")
        set(value) {
            put("key_device_id", value)
            field = value
        }

    var protocolConfirmed: Boolean = get("key_protocol_confirmed", false)
        set(value) {
            put("key_protocol_confirmed", value)
            field = value
        }

    /**
     * Stores SortType's key string, not the enum, so readers must map the string back to a
     * SortType themselves.
     */
    var sortType: String = get("key_sort_type", SortType.IMPORT_DESC.key)
        set(value) {
            put("key_sort_type", value)
            field = value
        }

    var showEmailCopyDialog: Boolean = get("key_show_email_copy_dialog", true)
        set(value) {
            put("key_show_email_copy_dialog", value)
            field = value
        }

    var mainStyle: Int = get("key_main_style", 0)
        set(value) {
            put("key_main_style", value)
            field = value
        }

    var showVideoGuide: Boolean = get("key_show_video_guide", true)
        set(value) {
            put("key_show_video_guide", value)
            field = value
        }

    /**
     * A concrete TypeToken subclass keeps the List element type available at runtime. Gson needs
     * it to build ExportFilenameSettingBean items rather than untyped maps.
     */
    class ExportFilenameListType : TypeToken<List<ExportFilenameSettingBean>>()

    /**
     * Has no backing field, so every access calls get and parses the JSON again.
     */
    var exportFilenameSettingList: List<ExportFilenameSettingBean>
        get() {
            val value = get("key_export_filename_setting_list", "")
            return if (value.isEmpty()) {
                getDefaultExportFileNameSettingList()
            } else {
                // A stored empty array becomes the default list, but a string Gson cannot parse
                // ends in an empty list instead. For example, "[]" yields the defaults while "{"
                // yields [].
                runCatching {
                    GsonUtils.fromJson<List<ExportFilenameSettingBean>>(value, ExportFilenameListType().type)
                        .ifEmpty { getDefaultExportFileNameSettingList() }
                }.getOrDefault(emptyList())
            }
        }
        set(value) {
            // A serialization failure is swallowed and nothing is written. A successful write is
            // seen by the next read, because the getter keeps no cache.
            runCatching {
                GsonUtils.toJson(value)
            }.onSuccess {
                put("key_export_filename_setting_list", it)
            }
        }

    var modelName: String = get("key_model_name", "")
        set(value) {
            put("key_model_name", value)
            field = value
        }

    //专票打印方式
    var fapiaoPrintMode: String = get("key_fapiao_print_mode", PrintLayout.HALF_A4.mode)
        set(value) {
            put("key_fapiao_print_mode", value)
            field = value
        }

    var reimbursementIsGroup: Boolean = get("key_reimbursement_is_group", true)
        set(value) {
            put("key_reimbursement_is_group", value)
            field = value
        }

    /**
     * Same type-holder pattern as ExportFilenameListType, used to decode the stored
     * AttachmentBean.
     */
    class AttachmentType : TypeToken<AttachmentBean>()

    var isFapiaoSelected: Boolean = get("key_is_fapiao_selected", true)
        set(value) {
            put("key_is_fapiao_selected", value)
            field = value
        }

    var isReceiptSelected: Boolean = get("key_is_receipt_selected", true)
        set(value) {
            put("key_is_receipt_selected", value)
            field = value
        }

    var a4PaibanException: Boolean = get("key_a4_paiban_exception", true)
        set(value) {
            put("key_a4_paiban_exception", value)
            field = value
        }

    var showFapiaoNumber: Boolean = get("key_show_fapiao_number", true)
        set(value) {
            put("key_show_fapiao_number", value)
            field = value
        }
    var showFapiaoNote: Boolean = get("key_show_fapiao_note", true)
        set(value) {
            put("key_show_fapiao_note", value)
            field = value
        }
    var showFapiaoBorder: Boolean = get("key_show_fapiao_border", true)
        set(value) {
            put("key_show_fapiao_border", value)
            field = value
        }

    /**
     * Declared nullable, but an empty stored string or a parse failure gives a fresh
     * AttachmentBean() rather than null.
     */
    var reimbursementAttachment: AttachmentBean?
        get() {
            val value = get("key_reimbursement_attachment", "")
            return if (value.isEmpty()) {
                AttachmentBean()
            } else {
                runCatching {
                    GsonUtils.fromJson<AttachmentBean>(value, AttachmentType().type)
                }.getOrDefault(AttachmentBean())
            }
        }
        set(value) {
            // Assigning null is ignored and leaves the stored attachment unchanged.
            value?.let {
                runCatching {
                    // The three local file paths are nulled on a copy before serializing, so a
                    // later read returns the attachment without originFilePath, cropFilePath or
                    // localFilePath. The caller's object keeps its paths.
                    GsonUtils.toJson(value.copy(originFilePath = null, cropFilePath = null, localFilePath = null))
                }.onSuccess {
                    put("key_reimbursement_attachment", it)
                }
            }
        }

    //region 调用方按 Java 风格使用的读写方法（与上面的属性是同一份设置）
    @JvmName("alertDialogTimestampValue")
    fun getAlertDialogTimestamp(): Long = alertDialogTimestamp

    @JvmName("updateAlertDialogTimestamp")
    fun setAlertDialogTimestamp(value: Long) {
        alertDialogTimestamp = value
    }

    @JvmName("paymentScreenshotLastScanValue")
    fun getPaymentScreenshotLastScan(): Long = paymentScreenshotLastScan

    @JvmName("updatePaymentScreenshotLastScan")
    fun setPaymentScreenshotLastScan(value: Long) {
        paymentScreenshotLastScan = value
    }

    @JvmName("autoMatchPaymentValue")
    fun getAutoMatchPayment(): Boolean = autoMatchPayment

    @JvmName("updateAutoMatchPayment")
    fun setAutoMatchPayment(value: Boolean) {
        autoMatchPayment = value
    }

    @JvmName("debugPaymentMatchRelaxValue")
    fun getDebugPaymentMatchRelax(): Boolean = debugPaymentMatchRelax

    @JvmName("updateDebugPaymentMatchRelax")
    fun setDebugPaymentMatchRelax(value: Boolean) {
        debugPaymentMatchRelax = value
    }

    @JvmName("debugPaymentMatchLatestTenValue")
    fun getDebugPaymentMatchLatestTen(): Boolean = debugPaymentMatchLatestTen

    @JvmName("updateDebugPaymentMatchLatestTen")
    fun setDebugPaymentMatchLatestTen(value: Boolean) {
        debugPaymentMatchLatestTen = value
    }

    @JvmName("debugPaymentMatchIgnoreDateValue")
    fun getDebugPaymentMatchIgnoreDate(): Boolean = debugPaymentMatchIgnoreDate

    @JvmName("updateDebugPaymentMatchIgnoreDate")
    fun setDebugPaymentMatchIgnoreDate(value: Boolean) {
        debugPaymentMatchIgnoreDate = value
    }

    @JvmName("debugPaymentMatchPassEmptyDateValue")
    fun getDebugPaymentMatchPassEmptyDate(): Boolean = debugPaymentMatchPassEmptyDate

    @JvmName("updateDebugPaymentMatchPassEmptyDate")
    fun setDebugPaymentMatchPassEmptyDate(value: Boolean) {
        debugPaymentMatchPassEmptyDate = value
    }

    @JvmName("debugPaymentMatchLastSkipValue")
    fun getDebugPaymentMatchLastSkip(): String = debugPaymentMatchLastSkip

    @JvmName("updateDebugPaymentMatchLastSkip")
    fun setDebugPaymentMatchLastSkip(value: String) {
        debugPaymentMatchLastSkip = value
    }

    @JvmName("paymentMatchLastRetryNoMatchValue")
    fun getPaymentMatchLastRetryNoMatch(): Long = paymentMatchLastRetryNoMatch

    @JvmName("updatePaymentMatchLastRetryNoMatch")
    fun setPaymentMatchLastRetryNoMatch(value: Long) {
        paymentMatchLastRetryNoMatch = value
    }

    @JvmName("domainEnvValue")
    fun getDomainEnv(): String = domainEnv

    @JvmName("updateDomainEnv")
    fun setDomainEnv(value: String) {
        domainEnv = value
    }

    @JvmName("croppedFileIdValue")
    fun getCroppedFileId(): String = croppedFileId

    @JvmName("updateCroppedFileId")
    fun setCroppedFileId(value: String) {
        croppedFileId = value
    }

    @JvmName("deviceIdValue")
    fun getDeviceId(): String = deviceId

    @JvmName("updateDeviceId")
    fun setDeviceId(value: String) {
        deviceId = value
    }

    @JvmName("protocolConfirmedValue")
    fun getProtocolConfirmed(): Boolean = protocolConfirmed

    @JvmName("updateProtocolConfirmed")
    fun setProtocolConfirmed(value: Boolean) {
        protocolConfirmed = value
    }

    @JvmName("sortTypeValue")
    fun getSortType(): String = sortType

    @JvmName("updateSortType")
    fun setSortType(value: String) {
        sortType = value
    }

    @JvmName("mainStyleValue")
    fun getMainStyle(): Int = mainStyle

    @JvmName("updateMainStyle")
    fun setMainStyle(value: Int) {
        mainStyle = value
    }

    @JvmName("exportFilenameSettingListValue")
    fun getExportFilenameSettingList(): List<ExportFilenameSettingBean> = exportFilenameSettingList

    @JvmName("updateExportFilenameSettingList")
    fun setExportFilenameSettingList(value: List<ExportFilenameSettingBean>) {
        exportFilenameSettingList = value
    }

    @JvmName("modelNameValue")
    fun getModelName(): String = modelName

    @JvmName("updateModelName")
    fun setModelName(value: String) {
        modelName = value
    }

    @JvmName("fapiaoPrintModeValue")
    fun getFapiaoPrintMode(): String = fapiaoPrintMode

    @JvmName("updateFapiaoPrintMode")
    fun setFapiaoPrintMode(value: String) {
        fapiaoPrintMode = value
    }

    /**
     * Returns whatever the property getter builds, so it parses the stored JSON each time it is
     * called.
     */
    @JvmName("reimbursementAttachmentValue")
    fun getReimbursementAttachment(): AttachmentBean? = reimbursementAttachment

    @JvmName("updateReimbursementAttachment")
    fun setReimbursementAttachment(value: AttachmentBean?) {
        reimbursementAttachment = value
    }

    /**
     * The Boolean property isFapiaoSelected already compiles to a JVM getter named
     * isFapiaoSelected(), so this function is exposed to Java as isFapiaoSelectedValue. Both
     * return the cached field.
     */
    @JvmName("isFapiaoSelectedValue")
    fun isFapiaoSelected(): Boolean = isFapiaoSelected

    @JvmName("isReceiptSelectedValue")
    fun isReceiptSelected(): Boolean = isReceiptSelected

    /** 新建报销单默认按分组展示 */
    fun isGroupReimbursementDefault(): Boolean = reimbursementIsGroup

    /**
     * Needs no JvmName because its name does not collide with showVideoGuide's accessors; it
     * writes through that property's setter, so the value is persisted.
     */
    fun setVideoGuideEnabled(enabled: Boolean) {
        showVideoGuide = enabled
    }

    /** 票证合一（自动匹配支付截图）开关 */
    val paymentMatchEnabled: StateFlow<Boolean>
        get() = autoMatchPaymentFlow

    /**
     * This and isRestoreEnabled both return autoMatchPayment, so they always agree. Turning the
     * flag off disables both at once.
     */
    fun isSettingEnabled(): Boolean = autoMatchPayment

    /** 定时扫描支付截图只在开启票证合一时进行 */
    fun isRestoreEnabled(): Boolean = autoMatchPayment

    /** 已缓存（裁剪/预览）过的文件 id */
    val cachedFileIds: List<String>
        get() = croppedFileId.split(",").filter { it.isNotEmpty() }

    /** 异常发票提示的隐藏时间（0 表示不隐藏） */
    var fapiaoAbnormalHideTime: Long = get("key_fapiao_abnormal_hide_time", 0L)
        set(value) {
            // Follows the same put-then-cache setter as the settings above, with 0 as the stored
            // default.
            put("key_fapiao_abnormal_hide_time", value)
            field = value
        }

    /**
     * Renamed for Java because the property already produces a JVM getter with the plain name.
     */
    @JvmName("fapiaoAbnormalHideTimeValue")
    fun getFapiaoAbnormalHideTime(): Long = fapiaoAbnormalHideTime

    //endregion
}
