/*
 * Holds a key and a string and, when invoked on a DataStore edit, writes that string into the
 * editor.
 */
package app.util2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SaveStringDataLambda(
    key: String,
    value: String,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: String = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        // Replaces any string already stored under this key.
        editor.set(stringPreferencesKey(key), value)
    }
}
