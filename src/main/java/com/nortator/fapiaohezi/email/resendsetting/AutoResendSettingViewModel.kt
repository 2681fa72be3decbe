/*
 * Keeps the user's custom emails in a Compose state list that follows server responses from
 * EmailRepository. Each action launches a coroutine in viewModelScope, and only an
 * ApiResult.Success hands its custom_email_list to swapList on customEmails; any other result
 * leaves the list unchanged and shows no toast. Delete and set-default send no request for ids
 * that isNullOrZero rejects, and the two wrappers at the end only forward to them.
 */
package com.nortator.fapiaohezi.email.resendsetting

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import com.nortator.fapiaohezi.email.custom.UserCustomEmailsResponse
import valbevik.isNullOrZero
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.consume.EmailRepository
import app.dialog.fpToast
import app.util2.swapList

class AutoResendSettingViewModel(private val repository: EmailRepository) : JobCacheViewModel() {
    /**
     * Compose reads this list; it is only written from the coroutines below, after a successful
     * result.
     */
    val customEmails = mutableStateListOf<CustomEmailBean>()

    fun deleteUserCustomEmail(id: Long?) {
        if (isNullOrZero(id)) {
            return
        }
        viewModelScope.launch {
            // The elvis turns Long? into Long for the call and ends the coroutine only if id is
            // null.
            val result = repository.deleteUserCustomEmail(id ?: return@launch)
            // Only a successful response refreshes the list
            if (result is ApiResult.Success) {
                // A null response or null list is passed on as an empty list.
                val response = result.data as UserCustomEmailsResponse?
                customEmails.swapList(response?.custom_email_list ?: emptyList())
                fpToast("转发源已删除")
            }
        }
    }

    /**
     * This is the only load without a toast, so it is the call that fills customEmails at first.
     */
    fun getUserCustomEmails() {
        viewModelScope.launch {
            val result = repository.getUserCustomEmails()
            if (result is ApiResult.Success) {
                val response = result.data as UserCustomEmailsResponse?
                customEmails.swapList(response?.custom_email_list ?: emptyList())
            }
        }
    }

    fun setDefaultUserCustomEmail(id: Long?) {
        if (isNullOrZero(id)) {
            return
        }
        viewModelScope.launch {
            // The same null guard as in delete.
            val result = repository.setDefaultUserCustomEmail(id ?: return@launch)
            if (result is ApiResult.Success) {
                val response = result.data as UserCustomEmailsResponse?
                customEmails.swapList(response?.custom_email_list ?: emptyList())
                fpToast("已设置为默认收票箱")
            }
        }
    }

    /** 选中转发源：设为默认收票箱 */
    fun selectSourceEmail(id: Long?) = setDefaultUserCustomEmail(id)

    /** 删除转发源 */
    fun removeSourceEmail(id: Long?) = deleteUserCustomEmail(id)
}
