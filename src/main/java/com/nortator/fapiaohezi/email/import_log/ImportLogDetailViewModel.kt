/*
 * Holds the state of a screen showing one import-log record and runs its network calls. reload()
 * picks one of three detail loaders from currentFolder. Each loader launches a coroutine that
 * either stores the response in the matching detail field or puts a failure message in uiState.
 * transferEmail reports through the messages flow, while resendEmail reports through a
 * caller-supplied callback. The remaining members are alias accessors over the same fields;
 * several carry @JvmName because their JVM signatures would otherwise clash with the generated
 * property accessors.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.consume.EmailRepository
import app.fapiao.detail.ImportMethod
import app.inbox.ui.InboxTab
import app.inbox.ui.MoveDirection
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.PageMessageState
import com.nortator.fapiaohezi.email.inbox.InboxEmailDetailResponse
import com.nortator.fapiaohezi.email.inbox.OtherImportLogDetailResponse
import com.nortator.fapiaohezi.email.inbox.SpamEmailDetailResponse
import com.nortator.fapiaohezi.email.inbox.TransferRequestBody
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.NumberUtils
import splitties.init.appCtx
class ImportLogDetailViewModel(
    private val repository: EmailRepository
) : JobCacheViewModel() {
    /**
     * Read by reload(), which does nothing while NumberUtils.isNullOrZero reports this id.
     */
    var logId: Long? = null
    var selection: ImportMethod? = null
    var detailVisible:Boolean = false
    /**
     * Decides which of the three detail requests reload() sends, and so which detail field gets
     * filled.
     */
    var currentFolder: InboxTab = InboxTab.INBOX

    //正在发送送回执邮件中
    var isSending by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
    var inboxDetail by mutableStateOf<InboxEmailDetailResponse?>(null)
    var otherDetail by mutableStateOf<OtherImportLogDetailResponse?>(null)
    var spamDetail by mutableStateOf<SpamEmailDetailResponse?>(null)
    var uiState by mutableStateOf<PageMessageState>(PageMessageState.BlankStatus)
    /**
     * Each emission is (code, message): -9999 for Failure, 1 for success, otherwise the server
     * code from Error. There is no replay, so anything emitted while nothing collects is dropped.
     */
    val messages = MutableSharedFlow<Pair<Int, String>>()

    fun transferEmail(logId: Long?, transferMode: MoveDirection) {
        viewModelScope.launch {
            // A null id ends the coroutine without emitting anything, so the page gets no
            // feedback.
            logId ?: return@launch
            when (val apiResult = repository.transferEmail(logId, TransferRequestBody(transferMode.mode))) {
                is ApiResult.Failure -> {
                    messages.emit(-9999 to apiResult.msg)
                }

                is ApiResult.Error -> {
                    messages.emit(apiResult.code to apiResult.msg)
                }

                is ApiResult.Success -> {
                    // The same success text is emitted for every transferMode.
                    messages.emit(1 to "移回收票箱成功")
                }
            }
        }
    }

    fun reload() {
        if (NumberUtils.isNullOrZero(logId)) {
            return
        }
        // The loader launched below replaces this with BlankStatus on success or LoadFailedStatus
        // on failure. Detail fields loaded earlier are not cleared, so stale data can remain
        // behind the loading state.
        uiState = PageMessageState.LoadingStatus()
        when (currentFolder) {
            InboxTab.INBOX -> {
                getInboxEmailDetail(logId)
            }

            InboxTab.OTHERS -> {
                getOtherImportLogDetail(logId)
            }

            InboxTab.TRASH -> {
                getSpamEmailDetail(logId)
            }
        }
    }

    fun getInboxEmailDetail(logId: Long?) {
        viewModelScope.launch {
            // On failure inboxDetail keeps its previous value. Failure and Error produce the same
            // LoadFailedStatus.
            logId ?: return@launch
            when (val response = repository.getInboxEmailDetail(logId)) {
                is ApiResult.Failure -> {
                    uiState = PageMessageState.LoadFailedStatus(response.msg)
                }

                is ApiResult.Error -> {
                    uiState = PageMessageState.LoadFailedStatus(msg = response.msg)
                }

                is ApiResult.Success -> {
                    uiState = PageMessageState.BlankStatus
                    inboxDetail = response.data
                }
            }
        }
    }

    fun getOtherImportLogDetail(logId: Long?) {
        viewModelScope.launch {
            // Same flow as getInboxEmailDetail, but the result fills otherDetail.
            logId ?: return@launch
            when (val response = repository.getOtherImportLogDetail(logId)) {
                is ApiResult.Failure -> {
                    uiState = PageMessageState.LoadFailedStatus(response.msg)
                }

                is ApiResult.Error -> {
                    uiState = PageMessageState.LoadFailedStatus(msg = response.msg)
                }

                is ApiResult.Success -> {
                    uiState = PageMessageState.BlankStatus
                    otherDetail = response.data
                }
            }
        }
    }

    fun getSpamEmailDetail(logId: Long?) {
        viewModelScope.launch {
            // Same flow as getInboxEmailDetail, but the result fills spamDetail.
            logId ?: return@launch
            when (val response = repository.getSpamEmailDetail(logId)) {
                is ApiResult.Failure -> {
                    uiState = PageMessageState.LoadFailedStatus(response.msg)
                }

                is ApiResult.Error -> {
                    uiState = PageMessageState.LoadFailedStatus(msg = response.msg)
                }

                is ApiResult.Success -> {
                    uiState = PageMessageState.BlankStatus
                    spamDetail = response.data
                }
            }
        }
    }

    /**
     * Does not touch isSending; the caller toggles it through setSending around this call. Failure
     * shows a local resource string instead of a server message, Error passes the server msg
     * through, and Success formats the resource with emailAddr.
     */
    fun resendEmail(logId: Long, emailAddr: String, callback: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            when (val response = repository.resendEmail(logId, emailAddr)) {
                is ApiResult.Failure -> {
                    callback(false, appCtx.resources.getString(R.string.email_receipt_resend_result_failed_msg))
                }

                is ApiResult.Error -> {
                    callback(false, response.msg)
                }

                is ApiResult.Success -> {
                    callback(true, appCtx.resources.getString(R.string.email_receipt_resend_result_success_msg, emailAddr))
                }
            }
        }
    }

    /** 进入页面时是否播放手动导入的引导视频（只播放一次），即 [detailVisible] */
    @get:JvmName("isDetailVisibleOf")
    @set:JvmName("setDetailVisibleOf")
    var isDetailVisible: Boolean
        get() = detailVisible
        set(value) {
            // Writes straight through to detailVisible, so both names always hold one value.
            detailVisible = value
        }

    // 页面组件（app.importlog.ui）按 getXxx() / setXxx() 取用的状态
    @JvmName("importMethodOf")
    fun getImportMethod(): ImportMethod? = selection

    @JvmName("inboxDetailOf")
    fun getInboxDetail(): InboxEmailDetailResponse? = inboxDetail

    @JvmName("otherDetailOf")
    fun getOtherDetail(): OtherImportLogDetailResponse? = otherDetail

    @JvmName("spamDetailOf")
    fun getSpamDetail(): SpamEmailDetailResponse? = spamDetail

    @JvmName("currentFolderOf")
    fun getCurrentFolder(): InboxTab = currentFolder

    @JvmName("logIdOf")
    fun getLogId(): Long? = logId

    /**
     * Reads the Compose state, so a composable calling this recomposes when isSending changes.
     */
    @JvmName("sendingOf")
    fun isSending(): Boolean = isSending

    @JvmName("updateSending")
    fun setSending(sending: Boolean) {
        // From the JVM this is updateSending, so it does not clash with the property setter.
        isSending = sending
    }

    // 页面辅助类（移回收票箱、超限提示、二维码识别、分享）使用的名字
    /** 当前记录的 id（移动邮件时用） */
    val emailId: Long? get() = logId

    /** 移动邮件（如从垃圾箱移回收票箱），结果在 [messages] 中 */
    fun moveEmail(id: Long?, direction: MoveDirection) = transferEmail(id, direction)

    /** 操作结果的提示（code 1 为成功，页面随后关闭） */
    fun toastState(): MutableSharedFlow<Pair<Int, String>> = messages

    /** 用户关闭了数量超限提示 */
    var overLimitDismissed by mutableStateOf(false)
        /**
         * Outside this class the value changes only through setOverLimitDismissed, which the JVM
         * sees as updateOverLimitDismissed.
         */
        private set

    @JvmName("updateOverLimitDismissed")
    fun setOverLimitDismissed(dismissed: Boolean) {
        overLimitDismissed = dismissed
    }

    /**
     * Returns the same value as getImportMethod(); both read selection.
     */
    fun importMethod(): ImportMethod? = selection

    fun emailDetail(): InboxEmailDetailResponse? = inboxDetail

    fun otherImportLogDetail(): OtherImportLogDetailResponse? = otherDetail

    /**
     * Returns the same value as emailDetail() and getInboxDetail().
     */
    val inboxEmailDetail: InboxEmailDetailResponse? get() = inboxDetail
}
