/*
 * Holds reusable Compose item lambdas for a lazy PDF collection list: one draws the empty-state
 * card, the other a fixed 60 dp blank gap.
 */
package app.zallerio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard

object PDFCollectionComposables {
    /**
     * The 148 dp top padding places the card well below the list's top edge, while its width fills
     * the item.
     */
    val emptyCardLambda: @Composable LazyItemScope.() -> Unit = {
        EmptyCard(
            EmptyStateType.PDF_COLLECTION,
            Modifier
                .fillMaxWidth()
                .padding(top = 148.dp)
        )
    }

    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            Modifier
                .height(60.dp)
        )
    }
}
