/*
 * Exposes one shared composable that fills its parent with a transparent Box.
 */
package app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.fillMaxSize

/**
 * Background box content used by the login screen.
 */
object LoginComposableHolder {
    val boxComposable: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        )
    }

    /**
     * The property's getter already takes the JVM name getBoxComposable, so this function gets
     * another JVM name to avoid a clash; it returns the same lambda.
     */
    @JvmName("boxComposableContent")
    fun getBoxComposable(): @Composable () -> Unit = boxComposable
}
