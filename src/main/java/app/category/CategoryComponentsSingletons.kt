package app.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object CategoryComponentsSingletons {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        -45343555,
        false,
        ItemSpacerLambda
    ) as @Composable LazyItemScope.() -> Unit
    fun getItemLambda(): @Composable LazyItemScope.() -> Unit = lambda_1
}
