/*
 * Keeps the state for the custom email settings screen in Compose state holders, fills it from the
 * repository's network calls and exposes it through getters and setters. loadSystemBaseData
 * fetches the base data and spreads it into the per-field states. loadUserCustomEmail,
 * acceptRedirectEmail, updateDisplayEmail and updateAliasEmailName each launch a coroutine in
 * viewModelScope and write state only on ApiResult.Success; Failure and Error leave it unchanged.
 * Because every holder is mutableStateOf, composables that read a getter recompose when a setter
 * writes. Requests are asynchronous, so getters return the previous values until the launched call
 * finishes.
 */
package com.nortator.fapiaohezi.email.custom

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.consume.EmailRepository
import app.login.AccountStore
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.UserCustomEmailApplyBean
import kotlinx.coroutines.launch

class CustomEmailAddressViewModel(private val repository: EmailRepository) :
    JobCacheViewModel() {
    /**
     * Holds the whole base data response so later reads of nested user fields come from the last
     * successful load.
     */
    private val systemBaseData = mutableStateOf<SystemBaseDataResponse?>(null)
    private val userCustomEmail = mutableStateOf<UserCustomEmailApplyBean?>(null)
    /**
     * Starts as an empty string rather than null; loadSystemBaseData can set it to null when a VIP
     * user has no saved setting.
     */
    private val displayEmail = mutableStateOf<String?>("")
    private val fapiaoEmail = mutableStateOf<String?>("")
    private val customEmail = mutableStateOf<String?>("")
    private val fapiaoAliasEmail = mutableStateOf<String?>("")


    private val aliasEmailName = mutableStateOf<String?>("")


    private val mobile = mutableStateOf<String?>("")


    /**
     * Sends the choice to the server. On success it stores the argument itself, not a value from
     * the response, so local state matches what was sent.
     */
    fun updateDisplayEmail(displayEmail: String) {
        viewModelScope.launch {
            when (val data = repository.updateDisplayEmail(displayEmail)) {
                is ApiResult.Failure -> {
                }

                is ApiResult.Error -> {
                }

                is ApiResult.Success -> {
                    setDisplayEmail(displayEmail)
                }

            }
        }
    }

    /**
     * Needs loadUserCustomEmail to have filled userCustomEmail first; otherwise it returns at once
     * and onResult is never invoked.
     */
    fun acceptRedirectEmail(onResult: ((Boolean) -> Unit)?) {
        if (getUserCustomEmail() == null) return
        viewModelScope.launch {
            println("acceptRedirectEmail 3")
            // The null check above runs before launch, and the id is read again inside the
            // coroutine.
            when (val result =
                repository.acceptRedirectEmail(
                    getUserCustomEmail()!!.id
                )) {
                is ApiResult.Failure -> {
                    onResult?.invoke(false)
                }

                is ApiResult.Error -> {
                    onResult?.invoke(false)
                }

                is ApiResult.Success -> {
                    // Replaces the stored record with the server's copy; if the response has none
                    // the state becomes null, yet onResult still gets true.
                    setUserCustomEmail(result.data?.user_custom_email)
                    onResult?.invoke(true)
                }
            }
        }
    }

    fun getFapiaoAliasEmail(): String? {
        return fapiaoAliasEmail.value
    }

    fun getAliasEmailName(): String? {
        return aliasEmailName.value
    }

    fun getCustomEmail(): String? {
        return customEmail.value
    }

    fun getUserCustomEmail(): UserCustomEmailApplyBean? {
        return userCustomEmail.value
    }

    fun getDisplayEmail(): String? {
        return displayEmail.value
    }

    fun getMobile(): String? {
        return mobile.value
    }


    /**
     * Display email rule: a VIP user gets user_settings.display_email from the response, anyone
     * else gets EmailType.SYSTEM.type whatever was saved.
     */
    fun loadSystemBaseData() {
        viewModelScope.launch {
            when (val data = repository.getSystemBaseData()) {
                is ApiResult.Failure -> {
                }

                is ApiResult.Error -> {
                }

                is ApiResult.Success -> {
                    // Stored first, so the getSystemBaseData() reads below see this same response.
                    setSystemBaseData(data.data)
                    val isVip = AccountStore.isVipActive()
                    val display =
                        if (isVip) {
                            getSystemBaseData()?.user_settings?.display_email
                        } else {
                            EmailType.SYSTEM.type
                        }

                    setDisplayEmail(display)
                    setFapiaoEmail(getSystemBaseData()?.user?.fapiao_email)
                    setMobile(getSystemBaseData()?.user?.mobile)
                    setCustomEmail(getSystemBaseData()?.user?.custom_email)
                    setFapiaoAliasEmail(getSystemBaseData()?.user?.fapiao_alias_email)
                    setAliasEmailName(getSystemBaseData()?.user?.alias_email_name)
                }
            }
        }
    }

    fun getSystemBaseData(): SystemBaseDataResponse? {
        return systemBaseData.value
    }

    fun getFapiaoEmail(): String? {
        return fapiaoEmail.value
    }

    /**
     * Loads the user's custom email record that acceptRedirectEmail later needs for its id.
     */
    fun loadUserCustomEmail() {
        viewModelScope.launch {
            when (val data = repository.getUserCustomEmail()) {
                is ApiResult.Failure -> {
                }

                is ApiResult.Error -> {
                }

                is ApiResult.Success -> {
                    setUserCustomEmail(data.data?.user_custom_email)
                }
            }
        }
    }

    /**
     * These setters write local state only and make no server call.
     */
    fun setFapiaoAliasEmail(fapiaoAliasEmailValue: String?) {
        fapiaoAliasEmail.value = fapiaoAliasEmailValue
    }

    fun setAliasEmailName(aliasEmailNameValue: String?) {
        aliasEmailName.value = aliasEmailNameValue
    }

    fun setCustomEmail(customEmailValue: String?) {
        customEmail.value = customEmailValue
    }

    fun setUserCustomEmail(userCustomEmailValue: UserCustomEmailApplyBean?) {
        userCustomEmail.value = userCustomEmailValue
    }

    fun setDisplayEmail(displayEmailValue: String?) {
        displayEmail.value = displayEmailValue
    }


    fun setMobile(mobileValue: String?) {
        mobile.value = mobileValue
    }


    fun setSystemBaseData(data: SystemBaseDataResponse?) {
        systemBaseData.value = data
    }


    fun setFapiaoEmail(fapiaoEmailValue: String?) {
        fapiaoEmail.value = fapiaoEmailValue
    }

    /**
     * On success both alias fields are replaced from the response's user; a missing user sets both
     * to null.
     */
    fun updateAliasEmailName(newAliasEmailName: String) {
        viewModelScope.launch {
            when (val result = repository.updateAliasEmailName(
                newAliasEmailName
            )) {
                is ApiResult.Failure -> {
                }

                is ApiResult.Error -> {
                }

                is ApiResult.Success -> {
                    setFapiaoAliasEmail(result.data?.user?.fapiao_alias_email)
                    setAliasEmailName(result.data?.user?.alias_email_name)
                }

            }
        }
    }
}
