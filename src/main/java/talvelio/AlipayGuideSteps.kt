/*
 * Places the shared guide-step content in a full-width, vertically scrolling ConstraintLayout and
 * passes only the dismiss callback through from the caller.
 */
package talvelio

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * 支付宝引导的步骤图（可上下滚动；底部留出按钮区域的高度）。
 * @param onDismiss 点击顶部图片时调用
 */
@Composable
fun AlipayGuideSteps(onDismiss: () -> Unit = {}) {
    // The padding comes after verticalScroll, so the 120dp lies inside the scrolled content and
    // the last step can scroll clear of the bottom button area.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 120.dp)
    ) {
        // The content builder receives this layout scope, 0, and a no-op for its other callback.
        AlipayGuideStepsContent(this, 0, {}, onDismiss).invoke()
    }
}
