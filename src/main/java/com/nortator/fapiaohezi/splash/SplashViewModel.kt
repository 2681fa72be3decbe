/*
 * Holds splash screen state: the guide dialog starts visible only when AppSettings shows the
 * protocol unconfirmed.
 */
package com.nortator.fapiaohezi.splash

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.nortator.fapiaohezi.JobCacheViewModel
import app.util2.AppSettings
import app.network.MainRepository

/**
 * showGuide reads the setting once, at construction; later setting changes reach it only by
 * reassignment.
 */
class SplashViewModel(private val repository: MainRepository) : JobCacheViewModel() {
    // 未同意协议时显示引导弹窗
    var showGuide by mutableStateOf(!AppSettings.protocolConfirmed)
}
