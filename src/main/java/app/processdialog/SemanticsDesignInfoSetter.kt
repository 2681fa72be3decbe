/*
 * Function object that stamps one captured DesignInfoProvider onto each semantics receiver it is
 * given.
 */
package app.processdialog

import layout.DesignInfoProvider
import layout.designInfoProvider
import semantics.SemanticsPropertyReceiver

class SemanticsDesignInfoSetter(private val scope: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = receiver.applyDesignInfo()

    private fun SemanticsPropertyReceiver.applyDesignInfo() {
        // Every invocation assigns the same scope captured at construction.
        designInfoProvider = scope
    }
}
