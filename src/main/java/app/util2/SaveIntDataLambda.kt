package app.util2

import u4.MutablePreferences
import u4.intKey

internal class SaveIntDataLambda(
    key: String,
    value: Int,
) : suspend (MutablePreferences) -> Unit {
    private val key: String = key

    private val value: Int = value

    override suspend operator fun invoke(editor: MutablePreferences, ) {
        editor.set(intKey(key), value)
    }
}
