/*
 * Function object for a semantics block. Each call writes the held Measurer into the receiver's
 * designInfoProvider property, so the measurer is exposed through that node's semantics.
 */
package talvelio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class AttachDesignInfo(
    private val constraintScope: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    private fun applyDesignInfo(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = constraintScope
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyDesignInfo(p1)
    }
}
