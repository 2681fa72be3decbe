/*
 * Holds a key and an int and, when invoked on a DataStore edit, writes that int into the editor.
 */
package app.util2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class SaveIntDataLambda(
    key: String,
    value: Int,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: Int = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        // Replaces any int already stored under this key.
        editor.set(intPreferencesKey(key), value)
    }
}
