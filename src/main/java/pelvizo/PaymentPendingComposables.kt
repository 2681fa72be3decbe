/*
 * Keeps one mutable row-scoped composable lambda, a text label sized through getFpSp.
 */
package pelvizo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.util2.getFpSp

object PaymentPendingComposables {
    var lambda1: @Composable RowScope.() -> Unit = {
        Text("确定", fontSize = getFpSp(16))
    }
}
