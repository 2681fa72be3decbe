/*
 * Stores a constraint layout Measurer as the design-info provider in a node's semantics; the
 * suppressions let this file reach internal library members such as designInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.setting

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemanticsLambda(val reference: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyDesignInfo(p1)
    }

    fun applyDesignInfo(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = reference
    }
}
