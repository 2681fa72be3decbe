/*
 * Exposes one Preferences DataStore, named fp_datastore_common, as an extension property on any
 * Context.
 */
package app.util2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate builds the store lazily on first access and reuses that instance afterwards.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore("fp_datastore_common")
