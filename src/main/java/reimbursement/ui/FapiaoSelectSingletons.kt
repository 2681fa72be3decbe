/*
 * Holds two lazy-list item bodies, each an empty Box 68 dp tall. They live in an object, so each
 * lambda is created once and shared by every use.
 */
package reimbursement.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object FapiaoSelectSingletons {
    /**
     * Identical to item2Lambda; both only reserve 68 dp of height and draw nothing.
     */
    val item1Lambda: @Composable LazyItemScope.() -> Unit = {
                    Box(
                        Modifier.height(68.dp)
                    )
        }

    val item2Lambda: @Composable LazyItemScope.() -> Unit = {
                    Box(
                        Modifier.height(68.dp)
                    )
        }

}
