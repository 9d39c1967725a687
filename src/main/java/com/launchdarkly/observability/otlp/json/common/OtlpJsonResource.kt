/*
 * Serializable resource shape with attributes defaulting to an empty list and the
 * dropped-attribute count defaulting to null.
 */
package com.launchdarkly.observability.otlp.json.common

import kotlinx.serialization.Serializable

@Serializable
data class OtlpJsonResource(
    val attributes: List<OtlpJsonKeyValue> = emptyList(),
    val droppedAttributesCount: Int? = null,
)
