/*
 * Holds a key and a long and, when invoked on a DataStore edit, writes that long into the editor.
 */
package app.util2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class SaveLongDataLambda(
    key: String,
    value: Long,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: Long = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        // Replaces any long already stored under this key.
        editor.set(longPreferencesKey(key), value)
    }
}
