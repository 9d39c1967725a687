/*
 * Sealed, unchecked exceptions for a GraphQL client, each building its message from the failure it
 * wraps, so callers can match every case with an exhaustive when.
 */
package com.launchdarkly.observability.network

sealed class GraphQLClientException(message: String, cause: Throwable? = null) : RuntimeException(message, cause) {
    class HttpStatus(
        val statusCode: Int,
        val body: String,
        val errors: List<GraphQLError>? = null
    ) : GraphQLClientException("HTTP Error $statusCode: $body")

    /**
     * Error messages are joined with " | ", so errors "a" and "b" give "GraphQL errors: a | b".
     */
    class GraphQLErrors(val errors: List<GraphQLError>) : GraphQLClientException(
        "GraphQL errors: ${errors.joinToString(" | ") { it.message }}"
    )

    class Decoding(cause: Throwable) : GraphQLClientException("Decoding error: ${cause.message}", cause)

    class Transport(cause: Throwable) : GraphQLClientException("Transport error: ${cause.message}", cause)

    class MissingData : GraphQLClientException("Missing `data` in GraphQL response")
}
