/*
 * Puts the design-info provider given at construction onto a semantics receiver; the suppression
 * lets the file reference members the compiler would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.email.urlintercept

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider

class PlainDesignInfoSemantics(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyDesignInfo(semantics)
    }

    fun applyDesignInfo(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
