/*
 * Base view model that holds jobs by string key through weak references and empties that map when
 * the view model is cleared.
 */
package com.nortator.fapiaohezi

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

open class JobCacheViewModel: ViewModel() {
    val jobs = hashMapOf<String, WeakReference<Job>>()

    override fun onCleared() {
        super.onCleared()
        jobs.clear()
    }
}
