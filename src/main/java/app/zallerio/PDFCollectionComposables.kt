package app.zallerio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard

object PDFCollectionComposables {
    val emptyCardLambda: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(732471106, false) { item: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        732471106,
                        changed,
                        -1,
                        "com.nortator.fapiaohezi.zallerio.ComposableSingletons\$PDFCollectionActivityKt.lambda-1.<anonymous> (PDFCollectionActivity.kt:191)"
                    )
                }
                EmptyCard(
                    EmptyStateType.PDF_COLLECTION,
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 148.dp),
                    null,
                    composer,
                    0x36, 4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as (LazyItemScope, Composer, Int) -> Unit

    val spacerLambda: (LazyItemScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1940347509, false) { item: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1940347509,
                        changed,
                        -1,
                        "com.nortator.fapiaohezi.zallerio.ComposableSingletons\$PDFCollectionActivityKt.lambda-2.<anonymous> (PDFCollectionActivity.kt:202)"
                    )
                }
                Box(
                    Modifier
                        .height(60.dp),
                    composer,
                    6
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as (LazyItemScope, Composer, Int) -> Unit
}
