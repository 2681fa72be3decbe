package com.nortator.fapiaohezi

import backend.BackendStandIn
import config.ApiConfig

/**
 * Test helper: one backend stand-in per Robolectric sandbox, started before Robolectric creates the Application, and the
 * app's base-URL setting (ApiConfig.PROPERTY_BASE_URL) pointed at it.
 */
object TestBackend {
    val backend: BackendStandIn by lazy { BackendStandIn.start() }

    /** Points the app at this sandbox's stand-in again: the property is one per JVM, a test class with another GraphicsMode has another sandbox. */
    fun start(): BackendStandIn = backend.also { System.setProperty(ApiConfig.PROPERTY_BASE_URL, it.baseUrl) }
}
