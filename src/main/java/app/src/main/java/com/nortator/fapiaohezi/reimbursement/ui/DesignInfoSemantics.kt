// The layout library keeps these members published-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reimbursement.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * 应用设计信息语义。
 */
class DesignInfoSemantics(
    private val scope: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Used as a semantics lambda: each call sets the receiver's designInfoProvider to the Measurer
     * given at construction, a member that the file-level suppression makes reachable.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = scope
    }
}
