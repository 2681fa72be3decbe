package app.util2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey

internal class SaveBooleanDataLambda(
    key: String,
    value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: Boolean = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        editor.set(booleanKey(key), value)
    }
}
