/*
 * Holds one shared composable lazy-item lambda, so every caller of getItemLambda receives the same
 * instance.
 */
package app.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object CategoryComponentsSingletons {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = { ItemSpacerLambda.invoke(this) }
    fun getItemLambda(): @Composable LazyItemScope.() -> Unit = lambda_1
}
