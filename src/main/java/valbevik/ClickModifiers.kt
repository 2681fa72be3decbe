/*
 * Compose and View click helpers; two of them drop repeat taps by comparing
 * SystemClock.elapsedRealtime with the last accepted tap.
 */
package valbevik

import android.os.SystemClock
import android.view.View
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * 应用的点击：带水波纹，[interval] 毫秒内的重复点击只响应第一次。
 */
fun Modifier.fpClickable(
    interval: Long = 500L,
    role: Role? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier = composed {
    // A mutable one-element array keeps the timestamp across recompositions without being Compose
    // state, so updating it triggers no recomposition.
    val lastClick = remember { longArrayOf(-interval) }  // 首次点击不受间隔限制
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = LocalIndication.current,
        enabled = enabled,
        role = role,
    ) {
        val now = SystemClock.elapsedRealtime()
        // E.g. interval 500: of taps at 1000 and 1300 ms, the second is dropped since 300 < 500;
        // one at 1500 passes.
        if (now - lastClick[0] >= interval) {
            lastClick[0] = now
            onClick()
        }
    }
}

/**
 * 无水波纹的点击。
 */
fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier = composed {
    // A null indication gives no ripple; there is no repeat filtering here.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * View 的点击：[interval] 毫秒内的重复点击只响应第一次。
 */
fun <T : View> T.clickNoRepeat(interval: Long = 500L, onClick: (T) -> Unit) {
    // Captured by the listener; each clickNoRepeat call replaces the View's listener and starts
    // from a fresh timestamp.
    var lastClick = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            onClick(this)
        }
    }
}
