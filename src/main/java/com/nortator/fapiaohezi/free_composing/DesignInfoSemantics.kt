/*
 * Semantics block that stores the given design-info provider in the designInfoProvider semantics
 * property of whichever receiver it is applied to.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(
    private val provider: DesignInfoProvider
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.designInfoProvider = provider
    }
}
