package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

class ViewModelCollectCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        collectState()
    }

    suspend fun collectState() {
        // 订阅登录状态
        activity.loginViewModel.observeLoginState().collect(
            ViewModelStateCollector(activity)
        )
    }
}
