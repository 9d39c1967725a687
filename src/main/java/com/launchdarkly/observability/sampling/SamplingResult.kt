package com.launchdarkly.observability.sampling

import io.opentelemetry.api.common.Attributes

/**
 * Whether to keep an item, and the attributes to add to it when kept (null adds none).
 */
internal data class SamplingResult(
    val sample: Boolean,
    val attributes: Attributes?
)
