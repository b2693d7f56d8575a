package unnamed

internal suspend fun bitSetScan(entries: LinkedEntries, cursor: EntryCursor, scope: YieldScope) {
    val links = entries.table.links
    var index = entries.table.head
    // Integer.MAX_VALUE marks the end of the chain; an empty table starts there and yields
    // nothing.
    while (index != Integer.MAX_VALUE) {
        // The next entry's index is packed into bits 31..61 of the link word.
        val next = (links[index] shr 31 and 0x7fffffffL).toInt()
        cursor.index = index
        val value = entries.table.values[index]
        scope.yieldValue(value)
        index = next
    }
}
