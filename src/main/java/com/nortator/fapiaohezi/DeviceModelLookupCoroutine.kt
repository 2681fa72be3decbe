/*
 * Reads the bundled models.json asset as UTF-8 and scans its array for the first entry whose m
 * field equals the given model. It then saves that entry's mn field through
 * AppSettings.setModelName.
 */
package com.nortator.fapiaohezi

import android.util.Log
import splitties.init.appCtx
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import app.util2.AppSettings

// Looks up the device's display name in the bundled model list, falling back to the raw model
class DeviceModelLookupCoroutine(private val deviceModel: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception while opening or parsing the asset is caught, so onSuccess does not run
        // and setModelName is not called.
        runCatching {
            val fileName = "models.json"
            val inputStream = appCtx.assets.open(fileName)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            val jsonContent = bufferedReader.use { it.readText() }
            val json = JSONArray(jsonContent)
            val size = json.length()
            var modelResult = ""
            // This is a linear scan, and the loop breaks at the first match.
            for (i in 0 until size) {
                val item = json.optJSONObject(i)
                if (item.optString("m") == deviceModel) {
                    modelResult = item.optString("mn")
                    break
                }
            }
            modelResult
        }.onSuccess {
            Log.d("dana_device_model", "modelResult: $it")
            // When no entry matches, or the matching mn is empty, the raw deviceModel is stored
            // instead.
            AppSettings.setModelName(it.ifEmpty { deviceModel })
        }
    }
}
