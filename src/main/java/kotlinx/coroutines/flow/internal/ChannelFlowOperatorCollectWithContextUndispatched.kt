/*
 * Forwards the collector unchanged to this operator's flowCollect.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChannelFlowOperator<Any?, Any?>.collectWithContextUndispatchedBlock(collector: FlowCollector<Any?>) {
    flowCollect(collector)
}
