/*
 * Semantics block that attaches a ConstraintLayout DesignInfoProvider to a node; the file-level
 * suppression lets this file use library members that are not otherwise visible, and the imports
 * here rely on that.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talvelio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

class SetDesignInfoSemantics(
    private val provider: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = provider
    }
}
