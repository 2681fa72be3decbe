package reimbursement.archive.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class ArchiveReimbursementContent(
    private val model: ReimbursementViewModel,
    private val context: Context
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }

    fun renderContent(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1965772323, changed, -1, "com.nortator.fapiaohezi.reimbursement.archive.ArchiveReimbursementContent.<anonymous>.<anonymous>.<anonymous> (ArchiveReimbursementComponents.kt:173)")
            }
            val modifier = Modifier.fillMaxWidth()
            composer.startReplaceableGroup(-270267587)
            composer.startReplaceableGroup(-3687241)
            var rememberedMeasurer = composer.rememberedValue()
            if (rememberedMeasurer === Composer.Empty) {
                rememberedMeasurer = Measurer()
                composer.updateRememberedValue(rememberedMeasurer)
            }
            composer.endReplaceableGroup()
            val measurer = rememberedMeasurer as Measurer
            composer.startReplaceableGroup(-3687241)
            var rememberedScope = composer.rememberedValue()
            if (rememberedScope === Composer.Empty) {
                rememberedScope = ConstraintLayoutScope()
                composer.updateRememberedValue(rememberedScope)
            }
            composer.endReplaceableGroup()
            val scope = rememberedScope as ConstraintLayoutScope
            composer.startReplaceableGroup(-3687241)
            var rememberedRequester = composer.rememberedValue()
            if (rememberedRequester === Composer.Empty) {
                rememberedRequester = mutableStateOf(false)
                composer.updateRememberedValue(rememberedRequester)
            }
            composer.endReplaceableGroup()
            val remeasureRequester = rememberedRequester as MutableState<Boolean>
            val policyAndCallback = rememberConstraintLayoutMeasurePolicy(
                257,
                scope,
                remeasureRequester,
                measurer,
                composer,
                4544
            )
            val measurePolicy = policyAndCallback.component1()
            val onHelpersChanged = policyAndCallback.component2()
            MultiMeasureLayout(
                modifier.semantics(properties = SemanticsDesignInfoLambda(measurer)),
                composableLambda(
                    composer,
                    -819894182,
                    true,
                    ArchiveSummaryContent(scope, 6, onHelpersChanged, model, context)
                ),
                measurePolicy,
                composer,
                48,
                0
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        @JvmStatic
        fun setDropdownExpanded(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun isDropdownExpanded(state: MutableState<Boolean>): Boolean {
            return state.value
        }
    }
}
