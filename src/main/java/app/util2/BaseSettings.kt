/*
 * Base class for synchronous key-value settings stored in a Preferences DataStore that the
 * subclass supplies. Every getter runs a blocking read, and every setter and clear runs a blocking
 * edit. Callers get plain return values, but the calling thread waits until DataStore answers.
 * Each type has its own read or save lambda, and all of them share the single lazily created
 * store.
 */
package app.util2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * 键值设置的基类，存放在 DataStore（Preferences）里；读写都是同步完成的。
 */
abstract class BaseSettings {

    abstract fun provideDataStore(): DataStore<Preferences>

    /**
     * Lazy, so provideDataStore is called once, on the first read or write, and not during
     * construction.
     */
    private val dataStore: DataStore<Preferences> by lazy { provideDataStore() }

    fun get(key: String, defaultValue: Boolean): Boolean {
        val ref = AtomicReference<Boolean?>()
        // ref is handed to the read lambda and checked after first returns; if it is still null,
        // defaultValue is returned.
        runBlocking { dataStore.data.first(ReadBooleanDataLambda(ref, key, defaultValue)) }
        return ref.get() ?: defaultValue
    }

    fun get(key: String, defaultValue: Int): Int {
        val ref = AtomicReference<Int?>()
        runBlocking { dataStore.data.first(ReadIntDataLambda(ref, key, defaultValue)) }
        return ref.get() ?: defaultValue
    }

    fun get(key: String, defaultValue: Long): Long {
        val ref = AtomicReference<Long?>()
        runBlocking { dataStore.data.first(ReadLongDataLambda(ref, key, defaultValue)) }
        return ref.get() ?: defaultValue
    }

    fun get(key: String, defaultValue: Float): Float {
        val ref = AtomicReference<Float?>()
        runBlocking { dataStore.data.first(ReadFloatDataLambda(ref, key, defaultValue)) }
        return ref.get() ?: defaultValue
    }

    fun get(key: String, defaultValue: String): String {
        val ref = AtomicReference<String?>()
        runBlocking { dataStore.data.first(ReadStringDataLambda(ref, key, defaultValue)) }
        return ref.get() ?: defaultValue
    }

    fun put(key: String, value: Boolean) {
        // edit suspends until the change has been written, so put returns only after the value is
        // stored.
        runBlocking { dataStore.edit(SaveBooleanDataLambda(key, value)) }
    }

    fun put(key: String, value: Int) {
        runBlocking { dataStore.edit(SaveIntDataLambda(key, value)) }
    }

    fun put(key: String, value: Long) {
        runBlocking { dataStore.edit(SaveLongDataLambda(key, value)) }
    }

    fun put(key: String, value: Float) {
        runBlocking { dataStore.edit(SaveFloatDataLambda(key, value)) }
    }

    fun put(key: String, value: String) {
        runBlocking { dataStore.edit(SaveStringDataLambda(key, value)) }
    }

    /** 清空全部设置 */
    fun clear() {
        // Runs as one edit through the same store, blocking like put.
        runBlocking { dataStore.edit(ClearSyncLambda()) }
    }
}
