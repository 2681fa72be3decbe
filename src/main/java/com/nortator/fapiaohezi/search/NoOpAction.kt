/*
 * A zero-argument callback that does nothing, for places needing an action.
 */
package com.nortator.fapiaohezi.search

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
