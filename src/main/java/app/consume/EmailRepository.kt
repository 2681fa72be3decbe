/*
 * Wraps the email inbox, spam, custom-address, import-log and consume-item requests of
 * FapiaoService as suspend functions, each run through the inherited execute of RequestExecutor.
 * Most methods pass their arguments straight to one service call inside a lambda.
 * batchCreateConsumeItems first builds a ConsumeRequestBody from its inputs, and
 * createConsumeFromAttachment hands execute a prepared ExtractConsumeFromFileSuspend object
 * instead of a lambda. Apart from the service, the repository keeps no state, so its methods can
 * be called in any order.
 */
package app.consume

import app.network.FapiaoService
import app.network.flow.RequestExecutor
import retrofit2.http.Path
import com.nortator.fapiaohezi.email.custom.ConsumeRequestBody
import com.nortator.fapiaohezi.email.inbox.TransferRequestBody
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.toLongOrDefault

class EmailRepository(val service: FapiaoService) : RequestExecutor() {
    suspend fun getInboxEmailList(id: Int) = execute {
        service.getInboxList(id)
    }

    suspend fun getInboxEmailDetail(id: Long) = execute {
        service.getInboxEmailDetail(id)
    }

    suspend fun getSpamEmailList(id: Int) = execute {
        service.getSpamList(id)
    }

    suspend fun getSpamEmailDetail(id: Long) = execute {
        service.getSpamEmailDetail(id)
    }

    suspend fun getSystemBaseData() = execute {
        service.getSystemBaseData()
    }

    suspend fun getOtherImportLogs(id: Int) = execute {
        service.getOtherImportLogs(id)
    }

    suspend fun getOtherImportLogDetail(id: Long) = execute {
        service.getOtherImportLogDetail(id)
    }

    suspend fun getUserCustomEmails() = execute {
        service.getUserCustomEmails()
    }

    /**
     * This calls getUserCustomEmailApply, which is a different endpoint from the
     * getUserCustomEmails call above.
     */
    suspend fun getUserCustomEmail() = execute {
        service.getUserCustomEmailApply()
    }

    suspend fun acceptRedirectEmail(id: Int) = execute {
        service.acceptTransformEmail(id)
    }

    suspend fun processEmail(id: Long) = execute {
        service.processEmail(id)
    }

    suspend fun transferEmail(id: Long, body: TransferRequestBody) = execute {
        service.transferEmail(id, body)
    }

    suspend fun resendEmail(id: Long, email: String) = execute {
        service.resendEmail(id, email)
    }

    suspend fun setDefaultUserCustomEmail(
        @Path("id") id: Long
    ) = execute {
        service.setDefaultUserCustomEmail(id)
    }

    /**
     * 删除
     */
    suspend fun deleteUserCustomEmail(
        @Path("id") id: Long
    ) = execute {
        service.deleteUserCustomEmail(id)
    }

    suspend fun batchCreateConsumeItems(
        fapiaoList: ArrayList<FapiaoBean>,
        idStr: String,
        projectId: Long?,
        type: Int?,
        ownerId: Long?,
        flag: Boolean
    ) = execute {
        // The consume id arrives as a string and is turned into a Long with toLongOrDefault before
        // it goes into the body as consumeId.
        val consumeId = idStr.toLongOrDefault()
        // The boolean is sent as an integer, so true gives forceCreate = 1 and false gives 0.
        val forceCreate = if (flag) 1 else 0
        service.createConsumeItems(
            ConsumeRequestBody(
                fapiaoList = fapiaoList,
                type = type,
                projectId = projectId,
                ownerId = ownerId,
                consumeId = consumeId,
                forceCreate = forceCreate
            )
        )
    }

    /**
     * Unlike the other methods, this passes execute a ready ExtractConsumeFromFileSuspend, built
     * with this repository as one of its arguments.
     */
    suspend fun createConsumeFromAttachment(
        fileCdnPath: String, attachmentId: String, fileName: String
    ) = execute(
        ExtractConsumeFromFileSuspend(
            fileCdnPath, attachmentId, this, fileName
        )
    )

    suspend fun updateAliasEmailName(aliasEmailName: String) = execute {
        // The new name is sent as a one-entry map keyed alias_email_name rather than as a typed
        // body.
        service.updateAliasEmailName(mutableMapOf("alias_email_name" to aliasEmailName))
    }

    suspend fun updateDisplayEmail(displayEmail: String) = execute {
        // Only displayEmail is set on the UserSettingBean, so the bean's other fields keep their
        // constructor defaults.
        service.updateUserSettings(com.nortator.fapiaohezi.login.UserSettingBean(displayEmail = displayEmail))
    }

    suspend fun getImportLog(id: Long) = execute {
        service.getImportLog(id)
    }

}
