/*
 * Singleton action that opens the fixed path pages/fphz_join_group/index with platform=android
 * through MiniProgramLauncher.open, passing null for the other arguments.
 */
package com.nortator.fapiaohezi.email

import launcher.MiniProgramLauncher

object JoinGroupAction : () -> Unit {
    override fun invoke() {
        return joinGroup()
    }

    fun joinGroup() {
        val fromPath = "pages/fphz_join_group/index?platform=android"
        MiniProgramLauncher.open(
            MiniProgramLauncher.INSTANCE,
            null,
            fromPath,
            null,
            null,
            13,
            null
        )
    }
}
