/*
 * Holds a key and a float and, when invoked on a DataStore edit, writes that float into the
 * editor.
 */
package app.util2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal class SaveFloatDataLambda(
    key: String,
    value: Float,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: Float = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        // Replaces any float already stored under this key.
        editor.set(floatPreferencesKey(key), value)
    }
}
