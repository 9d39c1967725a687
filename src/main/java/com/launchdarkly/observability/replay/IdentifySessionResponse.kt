/*
 * Decoded identifySession response field, which becomes null when the value is absent.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

@Serializable
internal data class IdentifySessionResponse(
    val identifySession: String? = null,
)
