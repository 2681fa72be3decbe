/*
 * A Flow that collects upstream on each collect, passing values through NonEmptyFilterCollector so
 * empty strings never reach the collector.
 */
package com.nortator.fapiaohezi.talvelio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStringFlow(private val upstream: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            NonEmptyFilterCollector(
                collector
            )
        )
    }
}
