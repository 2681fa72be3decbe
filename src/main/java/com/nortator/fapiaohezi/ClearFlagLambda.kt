/*
 * When invoked, sets the held Compose state flag back to false through MainActivity.setFlag.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.MutableState

class ClearFlagLambda(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        clearFlag()
    }

    private fun clearFlag() {
        MainActivity.setFlag(flag, false)
    }
}
