/*
 * A suspend function object that removes every entry from the MutablePreferences it is handed.
 */
package app.util2

import androidx.datastore.preferences.core.MutablePreferences

internal class ClearSyncLambda() : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(editor: MutablePreferences, ) {
        editor.clear()
    }
}
