package com.torbedor.iReader.newidea

/**
 * One idea (reader's comment) shown in the ideas popup, as NewIdeaTracking reports it.
 */
class IdeaContent(
    var content: String? = null,
    var contentNumber: String? = null,
    var contentId: String? = null,
    var contentType: String? = null
)
