/*
 * Holds VIP screen state as Compose state, seeded from AccountStore at construction and refreshed
 * by two repository calls launched in viewModelScope. A successful base-data load writes VIP info
 * and company titles into AccountStore, then re-reads the flags and expiry text from it. The popup
 * load only stores its payload. Failed or errored calls leave all state unchanged.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import kotlinx.coroutines.launch
import app.login.AccountStore
import app.network.ApiResult
import app.network.MainRepository

class VIPViewModel(private val repository: MainRepository) : JobCacheViewModel() {
    /**
     * getVipFlag reads this field, getGoldFlag reads isActive and getPremiumFlag reads isExpired.
     */
    private val isVip = mutableStateOf(AccountStore.isLoggedIn())
    private val isActive = mutableStateOf(AccountStore.isVipActive())
    private val isExpired = mutableStateOf(AccountStore.isVipExpired())
    private val vipExpireTime = mutableStateOf<String?>(AccountStore.getVipExpiresAt())
    /**
     * Stays null until loadSystemBaseData succeeds or setBaseData is called.
     */
    private val baseData = mutableStateOf<SystemBaseDataResponse?>(null)
    private val orderPopup = mutableStateOf<SystemOrderPopupResponse?>(null)

    fun getHeaderText(): String? {
        return vipExpireTime.value
    }

    fun loadSystemBaseData() {
        viewModelScope.launch {
            when (val result = repository.fetchSystemBaseData()) {
                is ApiResult.Failure -> Unit
                is ApiResult.Error -> Unit
                is ApiResult.Success -> {
                    // Stores vip_info first, so the flags and expiry text below are read back
                    // after this write.
                    AccountStore.setVipInfo(result.data?.vip_info)
                    setBaseData(result.data)
                    setVipFlag(AccountStore.isLoggedIn())
                    setGoldFlag(AccountStore.isVipActive())
                    setPremiumFlag(AccountStore.isVipExpired())
                    setHeaderText(AccountStore.getVipExpiresAt())
                    // A null response body or null titles yields an empty list.
                    val companyTitles = result.data?.company_titles ?: emptyList()
                    // Passes the list as is when it is already an ArrayList, otherwise copies it;
                    // emptyList() is copied into a new empty ArrayList.
                    AccountStore.updateCompanyList(companyTitles as? ArrayList<CompanyBean> ?: ArrayList(companyTitles))
                }
            }
        }
    }

    fun loadSystemOrderPopup() {
        viewModelScope.launch {
            when (val result = repository.fetchSystemOrderPopup()) {
                is ApiResult.Failure -> Unit
                is ApiResult.Error -> Unit
                is ApiResult.Success -> {
                    setOrderPopup(result.data)
                }
            }
        }
    }

    fun getOrderPopup(): SystemOrderPopupResponse? {
        return orderPopup.value
    }

    fun getVipFlag(): Boolean {
        return isVip.value
    }

    fun getPremiumFlag(): Boolean {
        return isExpired.value
    }

    fun getGoldFlag(): Boolean {
        return isActive.value
    }

    fun setHeaderText(value: String?) {
        vipExpireTime.value = value
    }

    fun setBaseData(value: SystemBaseDataResponse?) {
        baseData.value = value
    }

    fun setOrderPopup(value: SystemOrderPopupResponse?) {
        orderPopup.value = value
    }

    /**
     * Values set here are replaced the next time loadSystemBaseData succeeds.
     */
    fun setVipFlag(value: Boolean) {
        isVip.value = value
    }

    fun setPremiumFlag(value: Boolean) {
        isExpired.value = value
    }

    fun setGoldFlag(value: Boolean) {
        isActive.value = value
    }
}
