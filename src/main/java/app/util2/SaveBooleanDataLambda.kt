/*
 * Holds a key and a boolean and, when invoked on a DataStore edit, writes that boolean into the
 * editor.
 */
package app.util2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class SaveBooleanDataLambda(
    key: String,
    value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: Boolean = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        // Replaces any boolean already stored under this key.
        editor.set(booleanPreferencesKey(key), value)
    }
}
