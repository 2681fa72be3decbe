/*
 * Holds the email-settings screen state as Compose state values and fills it from EmailRepository
 * calls launched in viewModelScope. loadSystemBaseData seeds the display, fapiao, mobile, custom
 * and alias fields from one response. loadUserCustomEmail fetches the custom-email application
 * that acceptRedirectEmail needs, so it must complete first. Update calls overwrite only the
 * fields they affect, and on any non-success result the held values stay as they were. The getter
 * and setter pairs expose each state value to the UI.
 */
package com.nortator.fapiaohezi.email

import ae.ApiResult
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.BaseViewModel
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.UserCustomEmailApplyBean
import kotlinx.coroutines.launch
import qd.EmailRepository

/**
 * repository is the only data source; every network call here goes through it.
 */
class CustomEmailAddressViewModel(private  val repository: EmailRepository) : BaseViewModel() {

    /**
     * Starts null until loadSystemBaseData succeeds, then keeps the whole last response.
     */
    private val systemBaseData = mutableStateOf<SystemBaseDataResponse?>(null)
    private val customEmailApply = mutableStateOf<UserCustomEmailApplyBean?>(null)
    /**
     * The string fields start as empty strings, but any load may set them to null when the
     * response lacks the field, so readers must handle both.
     */
    private val displayEmail = mutableStateOf<String?>("")
    private val fapiaoEmail = mutableStateOf<String?>("")
    private val mobile = mutableStateOf<String?>("")
    private val customEmail = mutableStateOf<String?>("")
    private val fapiaoAliasEmail = mutableStateOf<String?>("")
    private val aliasEmailName = mutableStateOf<String?>("")

    //加载邮箱基础数据
    fun loadSystemBaseData(){
        viewModelScope.launch {
            when(val result = repository.getSystemBaseData()){
                is ApiResult.Success ->{
                    setSystemBaseData(result.data)
                    // Reads the just-stored response back, so each field below comes from the same
                    // object; a null user or user_settings leaves the matching fields null.
                    val bData = systemBaseData()
                    setDisplayEmail(bData?.user_settings?.display_email)
                    setFapiaoEmail(bData?.user?.fapiao_email)
                    setMobile(bData?.user?.mobile)
                    setCustomEmail(bData?.user?.custom_email)
                    setFapiaoAliasEmail(bData?.user?.fapiao_alias_email)
                    setAliasEmailName(bData?.user?.alias_email_name)
                }
                else -> {

                }
            }
        }
    }

    //加载用户自定义邮箱
    fun loadUserCustomEmail(){
        viewModelScope.launch {
            when(val result = repository.getUserCustomEmail()){
                is ApiResult.Success ->{
                    // A null data or a null user_custom_email clears any earlier application.
                    setCustomEmailApply(result.data?.user_custom_email)
                }
                else -> {

                }
            }
        }
    }

    //更新别名
    fun updateAliasEmailName(newAliasEmailName: String){
        viewModelScope.launch {
            when(val result = repository.updateAliasEmailName(newAliasEmailName)){
                is ApiResult.Success ->{
                    // Only the two alias fields are refreshed; the other fields keep their values.
                    setFapiaoAliasEmail(result.data?.user?.fapiao_alias_email)
                    setAliasEmailName(result.data?.user?.alias_email_name)
                }
                else ->{

                }
            }
        }
    }

    //更新展示邮箱
    fun updateDisplayEmail(displayEmail: String){
        viewModelScope.launch {
            when(repository.updateDisplayEmail(displayEmail)){
                is ApiResult.Success ->{
                  // Stores the argument itself, not a value from the response, once the server
                  // accepts it.
                  setDisplayEmail(displayEmail)
                }
                else ->{

                }
            }
        }
    }

    //接受转发邮箱申请
    fun acceptRedirectEmail(callback: ((success: Boolean)-> Unit)? = null){
        // With no loaded application, nothing is sent and callback is never invoked.
        if (customEmailApply() != null){
            viewModelScope.launch {
                System.out.println("acceptRedirectEmail 3")
                // The id comes from the application that is held when this line runs.
                when(val result = repository.acceptRedirectEmail(customEmailApply()!!.id)){
                    is ApiResult.Success ->{
                        // Replaces the held application with the server's updated copy.
                        setCustomEmailApply(result.data?.user_custom_email)
                        callback?.invoke(true)

                    }
                    is ApiResult.Failure ->{
                        callback?.invoke(false)
                    }
                    is ApiResult.Exception->{
                        callback?.invoke(false)
                    }
                }
            }

        }
    }


    /**
     * Reading .value inside a composable makes that composable recompose when the matching setter
     * changes it.
     */
    fun systemBaseData(): SystemBaseDataResponse? {
        return systemBaseData.value
    }

    fun setSystemBaseData(value: SystemBaseDataResponse?) {
        systemBaseData.value = value
    }

    fun customEmailApply(): UserCustomEmailApplyBean? {
        return customEmailApply.value
    }

    fun setCustomEmailApply(value: UserCustomEmailApplyBean?) {
        customEmailApply.value = value
    }

    fun displayEmail(): String? {
        return displayEmail.value
    }

    fun setDisplayEmail(value: String?) {
        displayEmail.value = value
    }

    fun fapiaoEmail(): String? {
        return fapiaoEmail.value
    }

    fun setFapiaoEmail(value: String?) {
        fapiaoEmail.value = value
    }

    fun mobile(): String? {
        return mobile.value
    }

    fun setMobile(value: String?) {
        mobile.value = value
    }

    fun customEmail(): String? {
        return customEmail.value
    }

    fun setCustomEmail(value: String?) {
        customEmail.value = value
    }

    fun fapiaoAliasEmail(): String? {
        return fapiaoAliasEmail.value
    }

    fun setFapiaoAliasEmail(value: String?) {
        fapiaoAliasEmail.value = value
    }

    fun aliasEmailName(): String? {
        return aliasEmailName.value
    }

    fun setAliasEmailName(value: String?) {
        aliasEmailName.value = value
    }

}
