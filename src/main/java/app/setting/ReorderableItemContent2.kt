package app.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean
import reorderable.CarrierUtil
import reorderable.ReorderableState

class ReorderableItemContent2(private val items: List<ExportFilenameSettingBean>, private val reorderState: ReorderableState, private val viewModel: CommonSettingViewModel) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    fun renderItem(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        comp: Int
    ) {
        var compT = comp
        if (comp and 14 == 0) {
            compT = compT or if (composer.changed(lazyItemScope)) 4 else 2
        }
        if (comp and 112 == 0) {
            compT = compT or if (composer.changed(index)) 32 else 16
        }
        if (compT and 731 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, compT, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)")
            }

            val item = items[index]

            CarrierUtil.ReorderableItem(
                lazyItemScope,
                reorderState,
                item.title,
                null,
                null,
                false,
                composableLambda(
                    composer,
                    -1968691068,
                    true,
                    ReorderableItemContent(
                        index,
                        viewModel,
                        lazyItemScope,
                        item,
                        reorderState
                    )
                ),
                composer,
                1572864 or ((compT and 14 or (compT and 112)) and 14) or (ReorderableState.`$stable` shl 3),
                28
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        renderItem(scope, index, composer, changed)
    }
}
