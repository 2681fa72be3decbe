/*
 * Exposes the composable BottomSelectMenuLambda as one shared object property.
 */
package talvelio

import androidx.compose.runtime.Composable

internal object BottomSelectMenuSingletons {
    val menuContent: @Composable () -> Unit = BottomSelectMenuLambda
}
