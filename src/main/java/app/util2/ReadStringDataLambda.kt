/*
 * Looks up a string by key in a DataStore preferences snapshot and writes it into the
 * AtomicReference given at construction, so the value outlives this call.
 */
package app.util2

import java.util.concurrent.atomic.AtomicReference
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class ReadStringDataLambda(
    ref: AtomicReference<String?>,
    key: String,
    defaultValue: String,
) : suspend (Preferences) -> Boolean {
    private val ref: AtomicReference<String?> = ref

    private val key: String = key

    private val defaultValue: String = defaultValue

    override suspend operator fun invoke(preferences: Preferences, ) : Boolean {
        val it: String? = preferences.get(stringPreferencesKey(key))
        // With the key absent, defaultValue is stored, so the ref is never set to null here; the
        // return value is true in every case.
        ref.set(it ?: defaultValue)
        return true
    }
}
