/*
 * A semantics block that stores a DesignInfoProvider on a node through ConstraintLayout's
 * designInfoProvider property. The file-level suppression of invisible-member errors is what lets
 * this code assign that property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zipfile

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemantics(
    private val designInfoProvider: DesignInfoProvider
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyDesignInfo(semantics)
    }

    private fun applyDesignInfo(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = designInfoProvider
    }
}
