/*
 * Composes the header row for a lazy list item, giving it an OpenPendingScreenshotAction built
 * from the captured context; the item scope itself is not used.
 */
package pelvizo

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PendingItemContent(
    private val context: Context,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        PaymentMatchHeaderRow(
            OpenPendingScreenshotAction(
                context = context,
            ),
        )
    }
}
