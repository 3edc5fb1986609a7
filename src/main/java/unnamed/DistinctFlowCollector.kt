/*
 * Forwards a value downstream only if no key is stored yet or the comparator rejects the new key
 * against the stored key.
 */
package unnamed

class DistinctFlowCollector(val mapper: DistinctPredicate, val state: DistinctState, val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(t: Any?) {
        val key = mapper.keySelector(t)
        val previousKey = state.value
        if (previousKey === FlowSymbols.UNINITIALIZED || !mapper.comparator(previousKey, key)) {
            state.value = key
            downstream.emit(t)
        }
    }
}
