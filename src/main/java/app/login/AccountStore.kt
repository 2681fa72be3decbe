/*
 * Holds the signed-in account's state in one process-wide object: the user record, member info,
 * company lists, emails, staff, quota counters and state flows that the UI observes. Assigning
 * loginUser spreads the record out: the token, refresh token, user id and mobile go to
 * AppSettings, and the company, open id, email and verify-flag fields are filled in memory.
 * clearSession blanks those AppSettings values and the company and quota fields. Derived getters
 * such as isVipActive, isCompanyQuotaExceeded and remainingSlots recompute from the current state
 * on every read. The region at the end exposes the same state again through Java-style getter and
 * setter functions.
 */
package app.login

import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.LoginTokenResponse
import com.nortator.fapiaohezi.network.response.StaffBean
import com.nortator.fapiaohezi.network.response.UserBean
import com.nortator.fapiaohezi.network.response.VipInfoBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.util.isChecked
import app.util2.AppSettings
import app.util2.swapList
import valbevik.toIntOrDefault
import kotlinx.coroutines.flow.MutableStateFlow
import splitties.init.appCtx

object AccountStore {
    const val AUTH_CODE_MAX_LENGTH = 6
    const val PARAM_LOGIN_PRIORITY = "login_priority"
    const val PHONE_NUMBER_MAX_LENGTH = 11
    const val TIME_SECONDS = 60

    var sessionActive: Boolean = false

    /**
     * Assigning null empties the emails list, writes empty strings for the four AppSettings values
     * and nulls companyId, systemCompany and openId. Only the user's validate_enable reaches
     * updateVipFlag here, so vipEnabled ends true only when that value is 1.
     */
    var loginUser: UserBean? = null
        set(value) {
            field = value
            emails.swapList(value?.emails.orEmpty())
            setToken(value?.token.orEmpty())
            setRefreshToken(value?.refresh_token.orEmpty())
            setUserId(value?.id.orEmpty())
            setMobile(value?.mobile.orEmpty())
            companyId = value?.company_id
            systemCompany = value?.company
            openId = value?.open_id
            updateVipFlag(vipEnable = null, userEnable = value?.validate_enable)
        }

    var currentUser: UserBean? = null

    var phone: String? = null

    var vipInfo: VipInfoBean? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    val vipExpiresAt: String?
        get() {
            return vipInfo?.expires_at
        }

    val isLoggedIn: Boolean
        get() {
            return vipInfo != null
        }

    /**
     * Both checks read is_expired: 1 means expired and 0 means active. Any other value, or a null
     * vipInfo, makes both false.
     */
    val isVipExpired: Boolean
        get() {
            val info = vipInfo
            return info != null && info.is_expired == 1
        }

    val isVipActive: Boolean
        get() {
            val info = vipInfo
            return isLoggedIn && info != null && info.is_expired == 0
        }

    var userName: String? = null

    var companyId: Long? = null

    var systemCompany: SystemCompanyBean? = null

    val storedPhone: String
        get() {
            return AppSettings.mobile
        }

    val storedAccessToken: String
        get() {
            return AppSettings.refreshToken
        }

    val storedUserId: String
        get() {
            return AppSettings.token
        }

    val storedCompanyName: String
        get() {
            return AppSettings.userId
        }

    /**
     * The reference is never reassigned; only its contents change, through loginUser.
     */
    val emails = ArrayList<String>()
        get() {
            return field
        }

    var openId: String? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var signature: String? = null

    val loadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val companyItems: SnapshotStateList<CompanyBean> = mutableStateListOf()

    val taitouCompanies: SnapshotStateList<CompanyBean> = mutableStateListOf()

    /**
     * Recomputed only by updateCompanyList.
     */
    val hasVerifiedCompany: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Fills two lists from one input: taitouCompanies gets the list as given, and companyItems
     * gets a filter list with a synthetic "all" entry in front.
     */
    fun updateCompanyList(taitouInfoList: ArrayList<CompanyBean>) {
        taitouCompanies.swapList(taitouInfoList)
        // Computed before the id-0 entries are removed, but the predicate skips id 0 itself, so a
        // verified id-0 entry never turns the flag on.
        hasVerifiedCompany.value = taitouCompanies.any { it.id != 0L && it.is_verify.isChecked }
        val none = taitouInfoList.firstOrNull { it.id == 0L }
        // removeIf changes the caller's list in place. Every id-0 entry is removed, but only the
        // first one, saved just above, comes back in companyItems.
        taitouInfoList.removeIf { it.id == 0L }
        // The "all" entry comes first, then the entry without an id, then the rest
        val all = CompanyBean(-999L, appCtx.resources.getString(R.string.label_all))
        val list = arrayListOf(all)
        if (none != null) list.add(none)
        list.addAll(taitouInfoList)
        // Example: the input [A(5), N(0), B(7), M(0)] gives [all(-999), N, A, B], and M is
        // dropped.
        companyItems.swapList(list)
    }

    val taitouFlag = MutableStateFlow(false)

    val vipEnabled = MutableStateFlow(false)

    val isCompanyQuotaExceeded: Boolean
        get() {
            // A limit of 0 or less turns the check off. Example: used "120" with limit "100" gives
            // true, while limit "0" gives false whatever the used count.
            val limit = limitCount.toIntOrDefault()
            return limit > 0 && usedCount.toIntOrDefault() >= limit
        }

    val hasStoredUserId: Boolean
        get() {
            return !storedUserId.isNullOrEmpty()
        }

    /**
     * Leaves loginUser, currentUser, vipInfo, emails and openId as they are. Calling updateVipFlag
     * with two nulls sets vipEnabled to false.
     */
    fun clearSession() {
        setToken("")
        setRefreshToken("")
        setUserId("")
        setMobile("")
        companyId = null
        systemCompany = null
        usedCount = null
        limitCount = null
        staffList.clear()
        updateVipFlag(vipEnable = null, userEnable = null)
    }

    /**
     * Only the token and refresh token change, and a null response blanks both.
     */
    fun saveLoginTokens(response: LoginTokenResponse?) {
        setToken(response?.token.orEmpty())
        setRefreshToken(response?.refresh_token.orEmpty())
    }

    /**
     * Either argument equal to 1 turns the flag on. Null or any other number counts as off.
     * Example: (0, 1) gives true and (null, null) gives false.
     */
    fun updateVipFlag(vipEnable: Int?, userEnable: Int?) {
        vipEnabled.value = (vipEnable == 1 || userEnable == 1)
    }

    var usedCount: String? = null

    var limitCount: String? = null

    val staffList = ArrayList<StaffBean>()

    /**
     * A non-member always gets 3. A member gets 20 minus the current size, but never less than 1.
     * Example: size 18 gives 2, and size 25 gives 1.
     */
    fun remainingSlots(currentSize: Int): Int {
        return if (isVipActive) {
            (20 - currentSize).coerceAtLeast(1)
        } else {
            3
        }
    }

    /**
     * These setters turn null into an empty string before writing to AppSettings. setRefreshToken
     * takes only a non-null String.
     */
    fun setMobile(value: String?) {
        AppSettings.mobile = value.orEmpty()
    }

    fun setRefreshToken(value: String) {
        AppSettings.refreshToken = value
    }

    fun setToken(value: String?) {
        AppSettings.token = value.orEmpty()
    }

    fun setUserId(value: String?) {
        AppSettings.userId = value.orEmpty()
    }

    //region 调用方按 Java 风格使用的读写方法（与上面的属性是同一份状态）
    @JvmName("isVipActiveNow")
    fun isVipActive(): Boolean = isVipActive

    @JvmName("isLoggedInNow")
    fun isLoggedIn(): Boolean = isLoggedIn

    @JvmName("isVipExpiredNow")
    fun isVipExpired(): Boolean = isVipExpired

    /** 会员状态只以服务端 base_data 的 vip_info 为准 */
    fun isMember(): Boolean = isVipActive

    @JvmName("isCompanyQuotaExceededNow")
    fun isCompanyQuotaExceeded(): Boolean = isCompanyQuotaExceeded

    @JvmName("hasStoredUserIdNow")
    fun hasStoredUserId(): Boolean = hasStoredUserId

    @JvmName("storedUserIdValue")
    fun getStoredUserId(): String = storedUserId

    @JvmName("storedAccessTokenValue")
    fun getStoredAccessToken(): String = storedAccessToken

    @JvmName("storedPhoneValue")
    fun getStoredPhone(): String = storedPhone

    @JvmName("storedCompanyNameValue")
    fun getStoredCompanyName(): String = storedCompanyName

    /**
     * These read AppSettings directly, so they return whatever loginUser, saveLoginTokens,
     * clearSession or the setters wrote last.
     */
    fun getToken(): String = AppSettings.token

    fun getRefreshToken(): String = AppSettings.refreshToken

    fun getUserId(): String = AppSettings.userId

    @JvmName("vipInfoValue")
    fun getVipInfo(): VipInfoBean? = vipInfo

    @JvmName("updateVipInfo")
    fun setVipInfo(value: VipInfoBean?) {
        vipInfo = value
    }

    @JvmName("vipExpiresAtValue")
    fun getVipExpiresAt(): String? = vipExpiresAt

    @JvmName("phoneValue")
    fun getPhone(): String? = phone

    @JvmName("updatePhone")
    fun setPhone(value: String?) {
        phone = value
    }

    @JvmName("loginUserValue")
    fun getLoginUser(): UserBean? = loginUser

    @JvmName("updateLoginUser")
    fun setLoginUser(value: UserBean?) {
        loginUser = value
    }

    fun getUserBean(): UserBean? = loginUser

    @JvmName("currentUserValue")
    fun getCurrentUser(): UserBean? = currentUser

    @JvmName("updateCurrentUser")
    fun setCurrentUser(value: UserBean?) {
        currentUser = value
    }

    @JvmName("companyIdValue")
    fun getCompanyId(): Long? = companyId

    @JvmName("updateCompanyId")
    fun setCompanyId(value: Long?) {
        companyId = value
    }

    @JvmName("systemCompanyValue")
    fun getSystemCompany(): SystemCompanyBean? = systemCompany

    @JvmName("updateSystemCompany")
    fun setSystemCompany(value: SystemCompanyBean?) {
        systemCompany = value
    }

    fun setCompany(value: SystemCompanyBean?) {
        systemCompany = value
    }

    /** 是否团队管理员 */
    @JvmName("updateSessionActive")
    fun setSessionActive(value: Boolean) {
        sessionActive = value
    }

    fun setAdmin(value: Boolean) {
        sessionActive = value
    }

    @JvmName("updateOpenId")
    fun setOpenId(value: String?) {
        openId = value
    }

    fun setSignImg(value: String?) {
        signature = value
    }

    @JvmName("emailsValue")
    fun getEmails(): ArrayList<String> = emails

    fun emailList(): ArrayList<String> = emails

    /** 首页显示的收票邮箱（会员可选自定义 / 别名邮箱；与登录手机号分开保存） */
    var displayEmail: String? = null

    /**
     * An empty string here acts like null in emailValue. emailValue then falls back to the first
     * entry of emails, or to null when emails is empty.
     */
    fun setEmail(value: String?) {
        displayEmail = value
    }

    /** 用户的收票邮箱：首页选定的，没有时取第一个 */
    fun emailValue(): String? = displayEmail?.ifEmpty { null } ?: emails.firstOrNull()

    @JvmName("staffListValue")
    fun getStaffList(): ArrayList<StaffBean> = staffList

    fun staffList(): ArrayList<StaffBean> = staffList

    @JvmName("taitouCompaniesValue")
    fun getTaitouCompanies(): SnapshotStateList<CompanyBean> = taitouCompanies

    /**
     * Takes the same path as updateCompanyList, so id-0 entries are also removed from titles in
     * place.
     */
    fun setCompanyTitles(titles: ArrayList<CompanyBean>) {
        updateCompanyList(titles)
    }

    /** 抬头自动验证开关 */
    @JvmName("taitouFlagValue")
    fun getTaitouFlag(): MutableStateFlow<Boolean> = taitouFlag

    fun autoCheckTitleFlow(): MutableStateFlow<Boolean> = taitouFlag

    @JvmName("vipEnabledValue")
    fun getVipEnabled(): MutableStateFlow<Boolean> = vipEnabled

    /** 验真开关：用户设置或账号任一开启 */
    fun setValidateEnable(vipEnable: Int?, userEnable: Int?) {
        updateVipFlag(vipEnable, userEnable)
    }

    /** 是否已设置登录密码（账号与安全页读的 loadingFlow） */
    fun passwordSetFlow(): MutableStateFlow<Boolean> = loadingFlow

    /** 今年已导入的发票数 / 额度 */
    fun setThisYearFapiaoCount(value: String?) {
        // Kept as strings, and isCompanyQuotaExceeded parses them again on each read.
        usedCount = value
    }

    fun setFapiaoQuantityLimit(value: String?) {
        limitCount = value
    }

    @JvmName("usedCountValue")
    fun getUsedCount(): String? = usedCount

    /** 微信卡包接口的 access token（拉取发票时带上） */
    fun setWxAccessToken(token: Any?) {
        userName = token?.toString()
    }
    //endregion
}

/** 抬头是否已验证 */
private val Int?.isChecked: Boolean
    get() = isChecked()
