/*
 * Looks up a boolean by key in a DataStore preferences snapshot and writes it into the
 * AtomicReference given at construction, so the value outlives this call.
 */
package app.util2

import java.util.concurrent.atomic.AtomicReference
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class ReadBooleanDataLambda(
    ref: AtomicReference<Boolean?>,
    key: String,
    defaultValue: Boolean,
) : suspend (Preferences) -> Boolean {
    private val ref: AtomicReference<Boolean?> = ref

    private val key: String = key

    private val defaultValue: Boolean = defaultValue

    override suspend operator fun invoke(preferences: Preferences, ) : Boolean {
        val it: Boolean? = preferences.get(booleanPreferencesKey(key))
        // A missing key stores defaultValue, so this never sets null; the returned true is the
        // same either way.
        ref.set(it ?: defaultValue)
        return true
    }
}
