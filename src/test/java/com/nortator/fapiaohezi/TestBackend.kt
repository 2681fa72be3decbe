package com.nortator.fapiaohezi

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.setting.getDefaultExportFileNameSettingList
import app.sort.SortType
import app.util2.AppSettings
import backend.BackendStandIn
import backend.Store
import config.ApiConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.liulishuo.okdownload.OkDownloadProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Test helper: one backend stand-in per Robolectric sandbox, started before Robolectric creates the Application, and the
 * app's base-URL setting (ApiConfig.PROPERTY_BASE_URL) pointed at it.
 */
object TestBackend {
    val backend: BackendStandIn by lazy { BackendStandIn.start() }

    /** Points the app at this sandbox's stand-in again: the property is one per JVM, a test class with another GraphicsMode has another sandbox. */
    fun start(): BackendStandIn = backend.also { System.setProperty(ApiConfig.PROPERTY_BASE_URL, it.baseUrl) }

    /** A new user who signed in earlier and agreed to the privacy terms: a stand-in session kept in the app's settings. */
    fun signedInUser(): Store.User = synchronized(backend.store) {
        val store = backend.store
        val user = Store.User(store.nextId(), "139" + (10000000 + store.nextId())).also { store.users[it.id] = it }
        val session = store.newSession(user)
        AppSettings.protocolConfirmed = true
        AppSettings.token = session.token
        AppSettings.refreshToken = session.refreshToken
        AppSettings.userId = user.id.toString()
        user
    }
}

/** Test base: the Compose rule over the app's own activities, the Application, and this sandbox's backend stand-in. */
abstract class StandInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val app get() = ApplicationProvider.getApplicationContext<FPMainApplication>()
    protected val backend get() = TestBackend.backend

    /**
     * A fresh install for each test: Robolectric gives every test a new data dir, but FileProvider keeps the roots it
     * found in a static cache and AppSettings keeps the settings it read (the choices an earlier test made) in its object.
     */
    @Before
    fun freshInstall() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        AppSettings.sortType = SortType.IMPORT_DESC.key
        AppSettings.mainStyle = 0
        AppSettings.exportFilenameSettingList = getDefaultExportFileNameSettingList()
        AppSettings.autoMatchPayment = false
    }

    /** What a start on a phone has: the downloader's provider made (Robolectric makes the manifest's providers on first use) and free storage. */
    protected fun phoneWithFreeStorage() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        ShadowStatFs.registerStats(app.filesDir, 1000, 1000, 1000)
    }

    /** ML Kit's context, which the manifest's MlKitInitProvider makes at a phone's start; it is static: made once a sandbox. */
    protected fun mlKitStarted() {
        MlKitContext.initializeIfNeeded(app)
    }

    /** Runs the main looper until [done] gives a value (downloads and the stand-in answer on their own threads). */
    protected fun <T> await(what: String, done: () -> T?): T {
        repeat(100) {
            compose.waitForIdle()
            done()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("never: $what; shown: ${compose.screenText()}")
    }

    /** Runs the main looper until [count] nodes show exactly [text] (a list loaded under a sheet that shows it too). */
    protected fun awaitNodes(text: String, count: Int) {
        repeat(100) { if (compose.onAllNodesWithText(text).fetchSemanticsNodes().size < count) compose.awaitText(text).also { Thread.sleep(100) } }
    }

    /** Every view of the windows now shown (the app's View dialogs). */
    protected fun views(): List<View> {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.flatMap { all(windows.getRootView(it)) }
    }

    /** Recreates [scenario] (a configuration change) while a dialog shows [text]: that dialog, an [F], is closed, not left without its data. */
    protected inline fun <reified F : Fragment> assertClosedWhenRecreated(scenario: ActivityScenario<out Activity>, text: String) {
        compose.awaitText(text)
        scenario.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = compose.screenText()
        assertFalse(shown.toString(), text in shown)
        scenario.onActivity { a -> assertTrue((a as FragmentActivity).supportFragmentManager.fragments.none { it is F }) }
    }

    /** The activity the app started last, launched as the system would. */
    protected fun launchStarted(): ActivityScenario<Activity> =
        ActivityScenario.launch(await("an activity started") { shadowOf(app).nextStartedActivity })

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.start()
        }
    }
}
