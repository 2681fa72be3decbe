/*
 * Zero-argument callback that, when invoked, launches a coroutine in the given scope to expand the
 * scaffold's bottom sheet.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.material.BottomSheetScaffoldState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchSheetCoroutine(private val scope: CoroutineScope, private val animation: BottomSheetScaffoldState) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        launchSheet()
    }

    /**
     * 在给定的协程作用域中执行挂起调用
     */
    private fun launchSheet() {
        // expand() suspends, so it runs inside a launched coroutine and invoke returns at once.
        scope.launch {
            animation.bottomSheetState.expand()
        }
    }
}
