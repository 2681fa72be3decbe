/*
 * Semantics block that sets a ConstraintLayout Measurer as the design-info provider of the node it
 * is applied to. The suppressions let the file reach the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.nortator.fapiaohezi.vip

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemantics(private val provider: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(scope: SemanticsPropertyReceiver) {
        applyDesignInfo(scope)
    }

    /**
     * 为语义块设置设计信息提供者
     */
    private fun applyDesignInfo(scope: SemanticsPropertyReceiver) {
        scope.designInfoProvider = provider
    }
}
