/*
 * Keeps one row-scoped composable lambda that draws the retry prompt text in Blue1, with sizes
 * taken from getFpSp.
 */
package com.nortator.fapiaohezi.base

import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.util2.getFpSp
import ui.theme.Blue1
import androidx.compose.ui.graphics.Color

private fun getBlue1(): Color = Blue1

internal object RetryButtonComposables {
    /**
     * It is declared once as a property, so every caller shares this same lambda instance.
     */
    val retryButtonLambda: @Composable RowScope.() -> Unit = {

        Text(
            "点击重试", color = getBlue1(),
            fontSize = getFpSp(12),
            letterSpacing = getFpSp(1),
        )
    }
}
