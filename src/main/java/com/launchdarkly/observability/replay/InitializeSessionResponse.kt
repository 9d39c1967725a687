package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

/**
 * The session that the backend initialized; its id may be null or absent.
 */
@Serializable
internal data class InitializeSessionResponse(
    val id: String? = null,
)
