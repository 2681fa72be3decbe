/*
 * Manages a screen for email attachments by calling the email and fapiao repositories in
 * viewModelScope, so pending calls are cancelled when the ViewModel is cleared. Each call reports
 * its outcome on its own shared flow as a Triple of code, message and payload, with 1 and a
 * localized success string on success. Selected attachment, preview bitmap and loading flag are
 * Compose state that the UI reads directly. extractConsumeFromFile also caches its response and a
 * duplicate id on the ViewModel before emitting, so collectors can read them as soon as the
 * success arrives.
 */
package com.nortator.fapiaohezi.email

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.BaseViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.network.response.ConsumeResponse
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean
import com.nortator.fapiaohezi.network.response.EmailDetailResponse
import com.nortator.fapiaohezi.network.response.FapiaoBean
import apiresult.ApiResult
import appcontext.AppContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import emaildata.EmailRepository
import fapiaodata.FapiaoOperation
import fapiaodata.FapiaoRepository
import appstate.UpdateManagerFactory

class EmailAttachmentViewModel(private val repository: EmailRepository,private val fapiaoRepository: FapiaoRepository) :
    BaseViewModel() {
    val updateManager = UpdateManagerFactory.create()
    var selectedAttachment by mutableStateOf<EmailAttachmentBean?>(null)
    var previewBitmap by mutableStateOf<Bitmap?>(null)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    /**
     * These flows have no replay or buffer, so emit suspends until every current collector has
     * received the value, and a value emitted while nothing is collecting is dropped.
     */
    val consumeResultFlow = MutableSharedFlow<Triple<Int, String, ConsumeResponse?>>()
    val talveLioFlow = MutableSharedFlow<Triple<Int, String, TalveLioResponse?>>()
    val batchResultFlow = MutableSharedFlow<Triple<Int, String, ConsumeResponse?>>()
    /**
     * Set only by extractConsumeFromFile and overwritten on each successful extraction.
     */
    var duplicateFapiaoId: Long? = null
    var consumeResponse: ConsumeResponse? = null

    fun appendFapiao(fapiaoId: Long?, fapiaoData: FapiaoBean?) {
        viewModelScope.launch {
            // A missing id or missing data ends the coroutine without emitting anything, so
            // collectors of talveLioFlow hear nothing for this call.
            if (fapiaoId == null || fapiaoData == null) return@launch
            fapiaoRepository.updateFapiao(fapiaoId, fapiaoData).let {
                when (it) {
                    is ApiResult.Failure -> {
                        // Failure supplies only a message, so a fixed -9999 code is emitted in its
                        // place, while Exception supplies its own code.
                        talveLioFlow.emit(Triple(-9999, it.message, null))
                    }

                    is ApiResult.Exception -> {
                        talveLioFlow.emit(Triple(it.code, it.message, null))
                    }

                    is ApiResult.Success<*> -> {
                        // The updated fapiao from the response goes to the update manager's fapiao
                        // updater before the success is emitted; a null response passes null data.
                        updateManager.fapiaoUpdater().submit(
                            UpdateFapiaoBean(
                                FapiaoOperation.UPDATE_FAPIAO.operationType, 1,
                                data = (it.data as TalveLioResponse?)?.fapiao
                            )
                        )
                        talveLioFlow.emit(
                            Triple(
                                1, AppContext.get().resources.getString(R.string.create_successful), (it.data as TalveLioResponse?)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The result goes to batchResultFlow rather than consumeResultFlow, so collectors can tell a
     * batch result from a single extraction result.
     */
    fun batchCreateConsumeItems(consumeArray: ArrayList<FapiaoBean>, content_md5: String) {
        viewModelScope.launch {
            repository.batchCreateConsumeItems(
                consumeArray, content_md5
            ).let {
                when (it) {
                    is ApiResult.Failure -> {
                        batchResultFlow.emit(Triple(-9999, it.message, null))
                    }

                    is ApiResult.Exception -> {
                        batchResultFlow.emit(Triple(it.code, it.message, null))
                    }

                    is ApiResult.Success<*> -> {
                        batchResultFlow.emit(
                            Triple(
                                1, AppContext.get().resources.getString(R.string.create_successful), (it.data as ConsumeResponse?)
                            )
                        )
                    }
                }
            }
        }
    }

    fun extractConsumeFromFile(fileCdnPath: String, attachmentId: String) {
        viewModelScope.launch {
            repository.extractConsumeFromFile(
                fileCdnPath.removePrefix("https://files.example"), attachmentId
            ).let {
                when (it) {
                    is ApiResult.Failure -> {
                        consumeResultFlow.emit(Triple(-9999, it.message, null))
                    }

                    is ApiResult.Exception -> {
                        consumeResultFlow.emit(Triple(it.code, it.message, null))
                    }

                    is ApiResult.Success<*> -> {
                        consumeResponse = it.data as ConsumeResponse?
                        duplicateFapiaoId = consumeResponse?.duplicated_consume_items?.firstOrNull()?.id
                        consumeResultFlow.emit(
                            Triple(
                                1, AppContext.get().resources.getString(R.string.create_successful), consumeResponse
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Only Success is handled, so on failure selectedAttachment stays as it was and nothing is
     * emitted.
     */
    fun getEmailDetail(eid: Long) {
        viewModelScope.launch {
            repository.getEmailDetail(eid).let {
                if (it is ApiResult.Success<*>) {
                    // Replace the selected attachment with its latest copy from the email detail
                    (it.data as EmailDetailResponse?)?.email?.attachments?.firstOrNull { attachment ->
                        attachment.id == selectedAttachment?.id
                    }?.let { attachment ->
                        selectedAttachment = attachment
                    }
                }
            }
        }
    }
}
