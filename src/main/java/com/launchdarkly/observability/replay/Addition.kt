/*
 * Serializable record pairing an EventNode with its parent id and optional next id.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization lets input omit nextId, which then defaults to null.
 */
@Serializable
data class Addition(
    val parentId: Int,
    val nextId: Int? = null,
    val node: EventNode,
)
