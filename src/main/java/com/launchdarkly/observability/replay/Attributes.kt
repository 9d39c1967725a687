/*
 * Serializable record of an optional integer id and string-to-string map, both defaulting to null.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

@Serializable
internal data class Attributes(val id: Int? = null, val attributes: Map<String, String>? = null)
