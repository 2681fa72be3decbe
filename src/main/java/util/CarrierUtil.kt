/*
 * Compose state helpers: a Float tween and a Boolean read.
 */
package util

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

/** 指示器偏移动画：把 state 的值在 durationMillis 内补间到 target */
object CarrierUtil {
    /**
     * Starts from the state's current value and suspends until the tween ends; cancelling the
     * caller's coroutine stops it part way.
     */
    suspend fun animateTo(state: MutableState<Float>, target: Float, durationMillis: Int) {
        animate(state.value, target, animationSpec = tween(durationMillis)) { value, _ ->
            state.value = value
        }
    }

    // talvelioA: for talvelio/FapiaoEditMenuContent (可选菜单项是否显示)
    fun isFeatureEnabled(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value
}
