/*
 * Serializable error record with optional message, stack text and Long timestamp, each defaulting
 * to null.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorObjectInput(
    val message: String? = null,
    val stack: String? = null,
    val timestamp: Long? = null
)
