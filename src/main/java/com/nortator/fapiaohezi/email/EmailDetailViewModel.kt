/*
 * Holds one email's detail for a Compose screen and resends that email. getEmailDetail fetches the
 * detail in viewModelScope and stores it via setEmailDetail, and getEmailDetailBean reads it back;
 * resendEmail reports its outcome through a callback.
 */
package com.nortator.fapiaohezi.email

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import ae.ApiResult
import com.nortator.fapiaohezi.BaseViewModel
import com.nortator.fapiaohezi.network.response.EmailDetailBean
import kotlinx.coroutines.launch
import qd.EmailRepository

class EmailDetailViewModel(private val repository: EmailRepository) : BaseViewModel() {

    /**
     * Null until a successful fetch; as Compose state, composables that read it recompose when it
     * changes.
     */
    private val emailDetailState = mutableStateOf<EmailDetailBean?>(null)

    fun getEmailDetail(id: Long) {
        viewModelScope.launch {
            // Failure and Exception leave the stored detail unchanged.
            when (val result = repository.getEmailDetail(id)) {
                is ApiResult.Failure -> {
                }

                is ApiResult.Exception -> {
                }

                is ApiResult.Success -> {
                    // Null data or a null email stores null.
                    setEmailDetail(result.data?.email)
                }
            }
        }
    }

    fun getEmailDetailBean(): EmailDetailBean? {
        return emailDetailState.value
    }

    fun resendEmail(id: Long, emailAddr: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = repository.resendEmail(id, emailAddr)
            // The callback runs once: true only on Success.
            when (result) {
                is ApiResult.Failure -> {
                    callback(false)
                }

                is ApiResult.Exception -> {
                    callback(false)
                }

                is ApiResult.Success -> {
                    callback(true)
                }
            }
        }
    }


    fun setEmailDetail(emailDetailBean: EmailDetailBean?) {
        this.emailDetailState.value = emailDetailBean
    }
}
