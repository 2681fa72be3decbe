package searchui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.Blue1

/** 搜索页页签下方的指示条：每个页签下 40dp 宽，选中的一条为蓝色 */
object SearchIndicatorItems {

    val normalItem: @Composable (Int) -> Unit = {
        Box(Modifier.size(width = 40.dp, height = 3.dp).background(Color.Transparent))
    }

    val selectedItem: @Composable (Int) -> Unit = {
        Box(Modifier.size(width = 40.dp, height = 3.dp).background(Blue1, RoundedCornerShape(1.5.dp)))
    }
}
