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
import valbevik.toIntOrDefault as toIntSafely
import kotlinx.coroutines.flow.MutableStateFlow
import splitties.init.appCtx

object AccountStore {
    const val AUTH_CODE_MAX_LENGTH = 6
    const val PARAM_LOGIN_PRIORITY = "login_priority"
    const val PHONE_NUMBER_MAX_LENGTH = 11
    const val TIME_SECONDS = 60

    var sessionActive: Boolean = false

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

    val hasVerifiedCompany: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun updateCompanyList(taitouInfoList: ArrayList<CompanyBean>) {
        taitouCompanies.swapList(taitouInfoList)
        hasVerifiedCompany.value = taitouCompanies.any { it.id != 0L && it.is_verify.isChecked }
        val none = taitouInfoList.firstOrNull { it.id == 0L }
        taitouInfoList.removeIf { it.id == 0L }
        // The "all" entry comes first, then the entry without an id, then the rest
        val all = CompanyBean(-999L, appCtx.resources.getString(R.string.label_all))
        val list = arrayListOf(all)
        if (none != null) list.add(none)
        list.addAll(taitouInfoList)
        companyItems.swapList(list)
    }

    val taitouFlag = MutableStateFlow(false)

    val vipEnabled = MutableStateFlow(false)

    val isCompanyQuotaExceeded: Boolean
        get() {
            val limit = limitCount.toIntSafely()
            return limit > 0 && usedCount.toIntSafely() >= limit
        }

    val hasStoredUserId: Boolean
        get() {
            return !storedUserId.isNullOrEmpty()
        }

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

    fun saveLoginTokens(response: LoginTokenResponse?) {
        setToken(response?.token.orEmpty())
        setRefreshToken(response?.refresh_token.orEmpty())
    }

    fun updateVipFlag(vipEnable: Int?, userEnable: Int?) {
        vipEnabled.value = (vipEnable == 1 || userEnable == 1)
    }

    var usedCount: String? = null

    var limitCount: String? = null

    val staffList = ArrayList<StaffBean>()

    fun remainingSlots(currentSize: Int): Int {
        return if (isVipActive) {
            (20 - currentSize).coerceAtLeast(1)
        } else {
            3
        }
    }

    fun setMobile(value: String?) {
        AppSettings.mobile = value
    }

    fun setRefreshToken(value: String) {
        AppSettings.refreshToken = value
    }

    fun setToken(value: String?) {
        AppSettings.token = value
    }

    fun setUserId(value: String?) {
        AppSettings.userId = value
    }
}
