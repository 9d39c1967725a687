/*
 * Checks the JSON form of the session replay payloads: an Addition with nested EventNode children,
 * IncrementalSource written as a number, and the two session responses. The second test checks
 * which inputs fail and which decode to null.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ReplayPayloadTest {
    @Test
    fun writesAndReadsReplayPayloads() {
        val addition = Addition(
            parentId = 1,
            node = EventNode(
                type = 2, id = 3, tagName = "div", attributes = mapOf("class" to "row"),
                childNodes = listOf(EventNode(type = 3, id = 4, textContent = "hi")),
            ),
        )
        val text = Json.encodeToString(addition)

        // The text node leaves tagName and attributes unset, and they are absent from the expected
        // text.
        assertEquals(
            """{"parentId":1,"node":{"type":2,"id":3,"tagName":"div","attributes":{"class":"row"},"childNodes":[{"type":3,"id":4,"textContent":"hi"}]}}""",
            text,
        )
        assertEquals(addition, Json.decodeFromString<Addition>(text))
        // Input encodes as the number 5, not as its name.
        assertEquals("5", Json.encodeToString(IncrementalSource.Input))
        assertEquals(IncrementalSource.Input, Json.decodeFromString<IncrementalSource>("5"))

        assertEquals(
            InitializeReplaySessionResponse(InitializeSessionResponse("abc")),
            Json.decodeFromString<InitializeReplaySessionResponse>("""{"initializeSession":{"id":"abc"}}"""),
        )
        assertEquals(IdentifySessionResponse("abc"), Json.decodeFromString<IdentifySessionResponse>("""{"identifySession":"abc"}"""))
    }

    @Test
    fun rejectsUnknownSourcesAndMissingKeys() {
        // 17 maps to no known source, so decoding throws.
        assertThrows(SerializationException::class.java) { Json.decodeFromString<IncrementalSource>("17") }
        // An absent initializeSession key fails, while the explicit null below decodes to null.
        assertThrows(SerializationException::class.java) { Json.decodeFromString<InitializeReplaySessionResponse>("{}") }
        assertNull(Json.decodeFromString<InitializeReplaySessionResponse>("""{"initializeSession":null}""").initializeSession)
    }
}
