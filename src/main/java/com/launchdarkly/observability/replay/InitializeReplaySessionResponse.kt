/*
 * Holds the deserialized initializeSession payload, which may be null but declares no default
 * value.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

@Serializable
internal data class InitializeReplaySessionResponse(
    val initializeSession: InitializeSessionResponse?,
)
