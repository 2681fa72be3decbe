/*
 * Assigns a DesignInfoProvider to a semantics node's designInfoProvider property, in the same way
 * as DesignInfoSemantics. The suppressed invisible-member errors are what allow the assignment
 * from this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zipfile

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

class TitleDesignInfoSemantics(
    private val designInfoProvider: DesignInfoProvider
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyTitleDesignInfo(semantics)
    }

    private fun applyTitleDesignInfo(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = designInfoProvider
    }
}
