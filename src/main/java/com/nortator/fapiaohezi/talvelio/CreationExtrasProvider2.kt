/*
 * Supplies CreationExtras for ViewModel creation as a callable, preferring a caller-given producer
 * over activity defaults.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 提供 ViewModel 的 CreationExtras，没有传入时使用 activity 默认的
 */
class CreationExtrasProvider2(
    val extrasProducer: (() -> CreationExtras)?,
    val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A null producer falls back to the activity; any producer runs again on each call.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
