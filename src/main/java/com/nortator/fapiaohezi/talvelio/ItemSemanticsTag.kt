/*
 * Semantics lambda that stores a given DesignInfoProvider on the node through the internal
 * designInfoProvider property, which is why the file suppresses invisible-member errors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nortator.fapiaohezi.talvelio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

class ItemSemanticsTag(
    private val tag: DesignInfoProvider,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = tag
    }
}
