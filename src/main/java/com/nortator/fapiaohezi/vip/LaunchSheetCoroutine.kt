package com.nortator.fapiaohezi.vip

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchSheetCoroutine(private val scope: CoroutineScope, private val animation: a1.f_2) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        launchSheet()
    }

    /**
     * 在给定的协程作用域中执行挂起调用
     */
    private fun launchSheet() {
        scope.launch {
            animation.a().C()
        }
    }
}
