/*
 * Composable empty-state card showing a fixed image above the scene's title text. Only the
 * REIMBURSEMENT scene adds a second, tappable image. The tap goes through fpClickable via the
 * private clickable extension, and a null onClick makes it do nothing.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.fapiao.detail.EmptyStateType
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.Black3

// 空状态卡片（从 FapiaoItemKt.kt 移出：它不依赖首页的 MainViewModel，可单独编译）

/**
 * Renders the empty-state card for the given scene; the reimbursement scene also shows a clickable action image.
 */
@Composable
fun EmptyCard(
    emptyScene: EmptyStateType,
    modifier: Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The caller's modifier is applied first, then fillMaxWidth takes the width that remains
    // inside it. The column centres its children horizontally.
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = 2131231079),
            contentDescription = null,
        )
        Text(
            text = emptyScene.title,
            modifier = Modifier.padding(top = 12.dp),
            color = Black3,
            fontSize = 12.fpSp,
        )
        // Only this scene shows the action image, so for other scenes onClick is never invoked.
        if (emptyScene == EmptyStateType.REIMBURSEMENT) {
            // Padding comes after the click modifier, so the 10dp around the image is part of the
            // tap area.
            Image(
                painter = painterResource(id = 2131231051),
                contentDescription = null,
                modifier = Modifier
                    .clickable(block = { onClick?.invoke() })
                    .padding(10.dp),
            )
        }
    }
}

/** 应用的防重复点击（调用处以 block 传入点击动作） */
private fun Modifier.clickable(block: () -> Unit): Modifier = fpClickable(onClick = block)
