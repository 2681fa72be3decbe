package app.util2

import java.util.concurrent.atomic.AtomicReference
import u4.Preferences
import u4.intKey

internal class ReadIntDataLambda(
    ref: AtomicReference<Int?>,
    key: String,
    defaultValue: Int,
) : suspend (Preferences) -> Boolean {
    private val ref: AtomicReference<Int?> = ref

    private val key: String = key

    private val defaultValue: Int = defaultValue

    override suspend operator fun invoke(preferences: Preferences, ) : Boolean {
        val it: Int? = preferences.get(intKey(key))
        ref.set(it ?: defaultValue)
        return true
    }
}
