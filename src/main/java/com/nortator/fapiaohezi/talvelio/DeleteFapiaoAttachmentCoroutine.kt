/*
 * Deletes a fapiao attachment as a coroutine body run against a TalveLioViewModel. An attachment
 * id of zero skips the server and goes straight to the success path. Otherwise the repository
 * call's ApiResult decides what is reported. Success in either path posts a
 * DELETE_FAPIAO_ATTACHMENT update to the shared view model and then emits code 1 with the success
 * message on companyResult.
 */
package com.nortator.fapiaohezi.talvelio

import app.network.ApiResult
import com.nortator.fapiaohezi.R
import talvelio.FapiaoOperation
import kotlinx.coroutines.CoroutineScope
import valbevik.isNullOrZero
import splitties.init.appCtx

class DeleteFapiaoAttachmentCoroutine(private val attachmentId : Long,
                                      private val viewModel : TalveLioViewModel) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope : CoroutineScope)
    {
        // 附件 id 为空或为 0 时，不请求服务器，只更新本地数据...
        if (attachmentId.isNullOrZero())
        {
            // 更新内存中的数据...
            viewModel.sharedViewModel.updateFapiaoLiveData
                .post(UpdateFapiaoBean(FapiaoOperation.DELETE_FAPIAO_ATTACHMENT.operationType, 1))
            viewModel.companyResult.emit(1 to appCtx.resources.getString(R.string.message_success))
            return
        }

        // 否则调用接口，对服务器进行操作...
        val response = viewModel.repository.deleteFapiaoAttachment(attachmentId)
        // Each failing branch emits and returns, so the in-memory update is only posted on
        // success; a result matching none of the three branches emits nothing.
        if (response is ApiResult.Failure)
        {
            // A Failure is reported with the fixed code -9999 and only its message is taken from
            // the response.
            viewModel.companyResult.emit(-9999 to response.msg)
            return
        }
        else if (response is ApiResult.Error)
        {
            // An Error passes on the server's own code alongside its message.
            viewModel.companyResult.emit(response.code to response.msg)
            return
        }
        else if (response is ApiResult.Success)
        {
            // 更新内存中的数据...
            viewModel.sharedViewModel.updateFapiaoLiveData
                .post(UpdateFapiaoBean(FapiaoOperation.DELETE_FAPIAO_ATTACHMENT.operationType, 1))
            viewModel.companyResult.emit(1 to appCtx.resources.getString(R.string.message_success))
        }
    }
}
