package com.nortator.fapiaohezi

import backend.BackendStandIn
import config.ApiConfig

/**
 * Test helper: one backend stand-in per JVM, started before Robolectric creates the Application, and the
 * app's base-URL setting (ApiConfig.PROPERTY_BASE_URL) pointed at it.
 */
object TestBackend {
    val backend: BackendStandIn by lazy {
        BackendStandIn.start().also { System.setProperty(ApiConfig.PROPERTY_BASE_URL, it.baseUrl) }
    }

    fun start(): BackendStandIn = backend
}
