/*
 * Suspending step that feeds the fragment's duplicateItems flow into a DuplicateItemsCollector.
 */
package app.email.urlintercept

import kotlinx.coroutines.CoroutineScope

/**
 * 观察重复发票项，交给 DuplicateItemsCollector 处理
 */
class ViewCreatedStep3Coroutine(
    private val fragment: UrlInterceptorFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends here until the flow completes or the coroutine is cancelled.
        fragment.importLogViewModel.duplicateItems.collect(DuplicateItemsCollector(fragment))
    }
}
