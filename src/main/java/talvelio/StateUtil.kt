/*
 * Reads a State's value or writes a MutableState's value through plain functions; a read during
 * composition is tracked just like a direct value access.
 */
package talvelio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Compose 状态的读写入口（供以 StateUtil.get/set 方式调用的回调类使用）
 */
object StateUtil {
    fun <V> get(state: State<V>): V = state.value

    fun <V> set(state: MutableState<V>, value: V) {
        state.value = value
    }
}
