package com.launchdarkly.observability.network

import kotlinx.serialization.Serializable

/**
 * One entry of the `errors` array of a GraphQL response.
 */
@Serializable
data class GraphQLError(
    val message: String,
    val locations: List<GraphQLLocation>? = null,
    val extensions: GraphQLErrorExtensions? = null,
)
