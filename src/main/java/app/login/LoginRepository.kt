/*
 * Wraps each login and account call on FapiaoService in the inherited execute block, so callers
 * suspend and get back whatever execute returns for that call. Requests are built from plain
 * strings, as maps keyed by field names, request-body objects or bare arguments.
 */
package app.login

import app.network.FapiaoService
import app.network.flow.RequestExecutor
import com.nortator.fapiaohezi.network.request.UserPasswordLoginRequestBody
import com.nortator.fapiaohezi.network.request.UserPasswordRequestBody

class LoginRepository(private val service: FapiaoService) : RequestExecutor() {

    /**
     * The userId argument is sent under the user_mobile key.
     */
    suspend fun adminUserActUser(userId: String) = execute {
        service.loginAdminUser(mapOf("user_mobile" to userId))
    }

    suspend fun logoff() = execute {
        service.expungeAccount()
    }

    suspend fun logout() = execute {
        service.logout()
    }

    suspend fun mobileAuth(token: String) = execute {
        service.loginWithMobile(mapOf("token" to token))
    }

    suspend fun nativeSmsCodeAuth(mobile: String, smsCode: String) = execute {
        service.loginWithSmsCode(mobile, smsCode)
    }

    /**
     * Both values go into one map, so the service receives refresh_token and user_id together.
     */
    suspend fun refreshToken(refreshToken: String, userId: String) = execute {
        service.refreshToken(
            mapOf(
                "refresh_token" to refreshToken,
                "user_id" to userId
            )
        )
    }

    suspend fun sendSmsCode(mobile: String) = execute {
        service.sendSmsCode(mobile)
    }

    /**
     * The token may be null and is passed into the request body unchanged.
     */
    suspend fun setUserPassword(
        token: String?,
        password: String,
        passwordConfirm: String
    ) = execute {
        service.changePassword(UserPasswordRequestBody(token, password, passwordConfirm))
    }

    suspend fun userPasswordLogin(mobile: String, password: String) = execute {
        service.loginWithPassword(UserPasswordLoginRequestBody(mobile, password))
    }
}
