package app.email.urlintercept

import i3.Measurer
import i3.designInfoProvider
import p2.SemanticsPropertyReceiver

class PlainDesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyDesignInfo(semantics)
    }

    fun applyDesignInfo(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
