/*
 * Keeps two mutable composable lambdas: a label for a row slot and a spacer for a lazy list.
 */
package pelvizo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import ui.theme.White
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object PaymentMatchComposables {
    /**
     * The RowScope receiver fits row-content slots such as a Button body.
     */
    var lambda1: @Composable RowScope.() -> Unit = {
        Text("重新扫描", color = White, fontSize = 14.sp)
    }

    /**
     * Placed as a lazy-list item, it adds 88dp of blank vertical space.
     */
    var lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(88.dp))
    }
}
