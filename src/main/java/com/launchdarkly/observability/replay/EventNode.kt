package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

/**
 * A serialized view node as the rrweb recording format has it: [type] is the node type's number.
 * Optional fields default to null, so they are left out of the JSON.
 */
@Serializable
data class EventNode(
    val type: Int,
    val id: Int,
    val tagName: String? = null,
    val attributes: Map<String, String>? = null,
    val childNodes: List<EventNode>? = null,
    val textContent: String? = null,
)
