/*
 * Supplies CreationExtras as a plain function object; when no producer was given, each call falls
 * back to the activity's default extras.
 */
package com.nortator.fapiaohezi.email.import_log

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasFallback(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    // 优先使用传入的 extras，否则回退到 Activity 默认的 CreationExtras
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
