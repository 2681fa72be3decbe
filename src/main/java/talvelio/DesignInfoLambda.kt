/*
 * Semantics block that stores the given Measurer as the node's designInfoProvider, so the layout's
 * design info can be read from semantics.
 */
package talvelio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoLambda(private val scope: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.designInfoProvider = scope
    }
}
