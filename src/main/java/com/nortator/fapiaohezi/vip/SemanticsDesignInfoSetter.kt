/*
 * Semantics block that publishes the ConstraintLayout Measurer as a node's design info provider.
 * The file-level suppressions let this code reach members and types that are not visible outside
 * the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package com.nortator.fapiaohezi.vip

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** 注册设计期 DesignInfo 的语义回调 */
class SemanticsDesignInfoSetter(
    val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        setDesignInfo(semanticsPropertyReceiver)
    }

    fun setDesignInfo(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // The provider is assigned each time the block runs, so every semantics pass carries this
        // instance's measurer.
        semanticsPropertyReceiver.designInfoProvider = measurer // 设置设计信息提供者
    }
}
