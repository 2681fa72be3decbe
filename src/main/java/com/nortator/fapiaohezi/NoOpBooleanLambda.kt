/*
 * Boolean callback that ignores its argument and does nothing.
 */
package com.nortator.fapiaohezi

/** 空操作 */
internal object NoOpBooleanLambda : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
