/*
 * Checks that GraphQL errors decode from a response's errors array with optional locations and
 * extensions. It also checks how GraphQLClientException builds its messages from those errors.
 */
package com.launchdarkly.observability.network

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class GraphQLClientExceptionTest {
    @Test
    fun reportsTheErrorsOfAResponse() {
        val response = Json.parseToJsonElement(
            """{"data":null,"errors":[
                {"message":"bad field","locations":[{"line":2,"column":5}],"extensions":{"code":"INVALID","retryable":false}},
                {"message":"timeout","extensions":{"retryable":true}}]}""",
        ).jsonObject
        // Only the errors array is decoded, and data is never read.
        val errors = Json.decodeFromJsonElement<List<GraphQLError>>(response["errors"]!!)

        assertEquals(
            listOf(
                GraphQLError("bad field", listOf(GraphQLLocation(2, 5)), GraphQLErrorExtensions("INVALID", false)),
                GraphQLError("timeout", extensions = GraphQLErrorExtensions(retryable = true)),
            ),
            errors,
        )
        // The GraphQLErrors message puts "GraphQL errors: " before the error messages joined with
        // " | ".
        assertEquals("GraphQL errors: bad field | timeout", GraphQLClientException.GraphQLErrors(errors).message)
    }

    @Test
    fun decodesLocationsStrictlyAndKeepsErrorsOffTheStatusMessage() {
        assertThrows(SerializationException::class.java) {
            // A location without column fails to decode, so both line and column are required.
            Json.decodeFromString<GraphQLError>("""{"message":"m","locations":[{"line":1}]}""")
        }
        // Absent extensions decode to the default null.
        assertNull(Json.decodeFromString<GraphQLError>("""{"message":"m"}""").extensions)
        val status = GraphQLClientException.HttpStatus(502, "Bad Gateway", listOf(GraphQLError("hidden")))
        // HttpStatus's message shows only the code and status text, and leaves the attached errors
        // out.
        assertEquals("HTTP Error 502: Bad Gateway", status.message)
    }
}
