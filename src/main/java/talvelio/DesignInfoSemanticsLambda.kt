/*
 * Each invoke sets AppSettings.showEmailCopyDialog to false and does nothing else.
 */
package talvelio

import app.util2.AppSettings

object DesignInfoSemanticsLambda : () -> Unit {
    override fun invoke() = clearFlag()
    private fun clearFlag() { AppSettings.showEmailCopyDialog = false }
}
