/*
 * Serializable line and column pair, and decoding fails if either field is missing.
 */
package com.launchdarkly.observability.network

import kotlinx.serialization.Serializable

@Serializable
data class GraphQLLocation(
    val line: Int,
    val column: Int,
)
