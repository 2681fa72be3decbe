/*
 * The suppressions let this file reach Measurer and designInfoProvider despite their restricted
 * visibility. Applied to a semantics receiver, it sets the given measurer as that node's design
 * info provider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package reimbursement.ui

import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsDesignInfo(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p: SemanticsPropertyReceiver) {
        p.designInfoProvider = measurer
    }
}
