/*
 * Hands a ConstraintLayout Measurer to the semantics designInfoProvider property, so the layout's
 * design information is reachable through semantics. The file-level suppressions allow referencing
 * these non-public members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.processdialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * 设计信息语义
 */
class DesignInfoSemantics(private val provider: Measurer) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.designInfoProvider = provider
  }
}
