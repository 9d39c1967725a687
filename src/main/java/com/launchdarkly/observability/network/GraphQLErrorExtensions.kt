/*
 * Holds optional GraphQL error extension fields; any field missing from the input decodes as null.
 */
package com.launchdarkly.observability.network

import kotlinx.serialization.Serializable

@Serializable
data class GraphQLErrorExtensions(
    val code: String? = null,
    val retryable: Boolean? = null,
)
