package com.launchdarkly.observability.plugin

import io.opentelemetry.api.common.Attributes

/**
 * Emitter for track events.
 */
internal interface TrackEmitting {
    /**
     * Emits a track event.
     *
     * @param name The event name.
     * @param metricValue Optional numeric value of the event.
     * @param attributes Attributes of the event.
     * @param contextKeyAttributes Optional attributes describing the context keys.
     */
    fun track(
        name: String,
        metricValue: Double?,
        attributes: Attributes,
        contextKeyAttributes: Attributes?,
    )

    /**
     * Replaces the cached context keys with [contextKeys].
     */
    fun updateCachedContextKeys(contextKeys: Map<String, String>)
}
