/*
 * Wraps a downstream collector and forwards only non-empty strings, dropping every empty value.
 */
package com.nortator.fapiaohezi.talvelio

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyFilterCollector(private val collector: FlowCollector<String>)
    : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
