package app.util2

import u4.MutablePreferences
import u4.booleanKey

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
