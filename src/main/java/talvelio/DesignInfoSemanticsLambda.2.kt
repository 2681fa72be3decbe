/*
 * Binds the held Measurer to the received semantics, handing it to ToolingUtilsKt as the design
 * info provider.
 */
package talvelio

import i3.Measurer
import i3.ToolingUtilsKt
import p2.SemanticsPropertyReceiver

class DesignInfoSemanticsLambda(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        ToolingUtilsKt.setDesignInfoProvider(semantics, measurer)
    }
}
