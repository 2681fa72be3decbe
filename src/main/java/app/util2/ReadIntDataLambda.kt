/*
 * Looks up an int by key in a DataStore preferences snapshot and writes it into the
 * AtomicReference given at construction, so the value outlives this call.
 */
package app.util2

import java.util.concurrent.atomic.AtomicReference
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class ReadIntDataLambda(
    ref: AtomicReference<Int?>,
    key: String,
    defaultValue: Int,
) : suspend (Preferences) -> Boolean {
    private val ref: AtomicReference<Int?> = ref

    private val key: String = key

    private val defaultValue: Int = defaultValue

    override suspend operator fun invoke(preferences: Preferences, ) : Boolean {
        val it: Int? = preferences.get(intPreferencesKey(key))
        // With the key absent and defaultValue 0, the ref becomes 0, not null; the result is
        // always true.
        ref.set(it ?: defaultValue)
        return true
    }
}
