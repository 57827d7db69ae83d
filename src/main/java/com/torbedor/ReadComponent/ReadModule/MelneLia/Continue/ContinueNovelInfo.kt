package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

/**
 * The short story being read in a continue-reading collection, as the read-time report names it.
 */
class ContinueNovelInfo(val bookId: String, val bookName: String, val collectionName: String)
