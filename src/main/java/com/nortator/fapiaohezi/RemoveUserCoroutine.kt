/*
 * Suspend function object that sends one remove-user request through the main view model's
 * repository, built from the constructor's type, user id and target id.
 */
package com.nortator.fapiaohezi

import app.network.ApiResult
import com.nortator.fapiaohezi.network.response.RemoveUserRequestBody
import kotlinx.coroutines.CoroutineScope

class RemoveUserCoroutine(
    private val type: String,
    private val userId: Long?,
    private val targetId: Int?,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null user id ends the call before any request is made.
        val userId = runCatching { this.userId!! }.getOrNull() ?: return
        val result = viewModel.repository.removeUser(
            RemoveUserRequestBody(
                type_id = type,
                object_id = userId,
                days = targetId
            )
        )
        when (result) {
            is ApiResult.Failure -> {
            }

            is ApiResult.Success -> {
            }

            is ApiResult.Error -> {
            }
        }
    }
}
