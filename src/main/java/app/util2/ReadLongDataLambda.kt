/*
 * Looks up a long by key in a DataStore preferences snapshot and writes it into the
 * AtomicReference given at construction, so the value outlives this call.
 */
package app.util2

import java.util.concurrent.atomic.AtomicReference
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class ReadLongDataLambda(
    ref: AtomicReference<Long?>,
    key: String,
    defaultValue: Long,
) : suspend (Preferences) -> Boolean {
    private val ref: AtomicReference<Long?> = ref

    private val key: String = key

    private val defaultValue: Long = defaultValue

    override suspend operator fun invoke(preferences: Preferences, ) : Boolean {
        val it: Long? = preferences.get(longPreferencesKey(key))
        // A missing key falls back to defaultValue, so null is never stored; true is returned
        // whether or not the key existed.
        ref.set(it ?: defaultValue)
        return true
    }
}
