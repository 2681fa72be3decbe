/*
 * Holds a reusable lazy-list item lambda that draws a blank spacer 48 dp tall.
 */
package app.tag

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object TagManageSingletons {
    /**
     * Held in an object, so callers share one lambda instance.
     */
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(48.dp)
        )
    }
}
