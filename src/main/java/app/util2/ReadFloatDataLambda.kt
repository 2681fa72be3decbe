/*
 * Looks up a float by key in a DataStore preferences snapshot and writes it into the
 * AtomicReference given at construction, so the value outlives this call.
 */
package app.util2

import java.util.concurrent.atomic.AtomicReference
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal class ReadFloatDataLambda(
    ref: AtomicReference<Float?>,
    key: String,
    defaultValue: Float,
) : suspend (Preferences) -> Boolean {
    private val ref: AtomicReference<Float?> = ref

    private val key: String = key

    private val defaultValue: Float = defaultValue

    override suspend operator fun invoke(preferences: Preferences, ) : Boolean {
        val it: Float? = preferences.get(floatPreferencesKey(key))
        // When the key is absent, defaultValue is stored instead, so the ref holds a non-null
        // float; true is returned in both cases.
        ref.set(it ?: defaultValue)
        return true
    }
}
