package reimbursement.tag.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Holds the cached composable lambda for a list item that renders a 48dp high spacer.
 */
object ComposableSingletons {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
                Spacer(Modifier.height(Dp(48f)))
        }
}
