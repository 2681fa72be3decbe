/*
 * Runs as a suspend block that links the activity's view models. A refresh event from the fapiao
 * view model triggers a token refresh only when a user id is stored, and then login state is
 * collected into a ViewModelStateCollector.
 */
package com.nortator.fapiaohezi

import app.login.AccountStore
import kotlinx.coroutines.CoroutineScope

class ViewModelCollectCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectState suspends for as long as the login flow is collected, so the refresh
        // observer has to be registered before the collect call.
        collectState()
    }

    suspend fun collectState() {
        // 已登录时接口返回 -401（AuthInterceptor）：刷新 token，刷新后重新加载首页数据
        activity.fapiaoViewModel.refreshing.observeEvent(activity) {
            if (AccountStore.hasStoredUserId()) activity.loginViewModel.refreshToken(it)
        }
        // 订阅登录状态
        activity.loginViewModel.observeLoginState().collect(
            ViewModelStateCollector(activity)
        )
    }
}
