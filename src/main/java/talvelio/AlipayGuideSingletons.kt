/*
 * Exposes the composable AlipayGuideLambda as one shared object property.
 */
package talvelio

import androidx.compose.runtime.Composable

internal object AlipayGuideSingletons {
    val guideContent: @Composable () -> Unit = AlipayGuideLambda
}
