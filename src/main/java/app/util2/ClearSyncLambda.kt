package app.util2

import u4.MutablePreferences

internal class ClearSyncLambda() : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(editor: MutablePreferences, ) {
        editor.clear()
    }
}
