/*
 * Keeps the text of an SMS-import input field and sends SMS text to the repository for import,
 * reporting each outcome on resultFlow as a (code, message) pair. setUiState, getUiState and
 * textFieldValue all read or write one Compose state value. Each import runs in viewModelScope,
 * and collectors get 1 with an empty message on success, the response code on error, and -9999 on
 * failure.
 */
package com.nortator.fapiaohezi.recognition

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.JobCacheViewModel
import talvelio.FapiaoRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.fapiao.detail.ImportMethod
import app.network.ApiResult

class TextRecognitionViewModel(
    private val repository: FapiaoRepository
) : JobCacheViewModel() {

    private val uiState = mutableStateOf(TextFieldValue(""))
    /**
     * With no replay configured, a result emitted while nothing is collecting is dropped, so
     * collectors must be subscribed before an import finishes.
     */
    val resultFlow = MutableSharedFlow<Pair<Int, String>>()

    @JvmName("resultFlowOf")
    fun getResultFlow(): MutableSharedFlow<Pair<Int, String>> = resultFlow

    fun getUiState() = uiState.value

    fun importSMSFapiao(smsText: String, importType: Int = ImportMethod.SMS_IMPORT.typeId) {
        viewModelScope.launch {
            when (val response = repository.importSMSFapiao(smsText, importType)) {
                is ApiResult.Failure -> {
                    // Failure brings only a message, so -9999 is used as its code, kept apart from
                    // the success code 1.
                    resultFlow.emit(Pair(-9999, response.msg))
                }

                is ApiResult.Error -> {
                    resultFlow.emit(Pair(response.code, response.msg))
                }

                is ApiResult.Success -> {
                    resultFlow.emit(Pair(1, ""))
                }
            }
        }
    }

    fun setUiState(value: TextFieldValue) {
        uiState.value = value
    }

    /** 输入框当前内容 */
    val textFieldValue: TextFieldValue
        get() = uiState.value

    /**
     * Differs from importSMSFapiao only in casing and passes both arguments straight through.
     */
    fun importSmsFapiao(smsText: String, importType: Int = ImportMethod.SMS_IMPORT.typeId) = importSMSFapiao(smsText, importType)
}

