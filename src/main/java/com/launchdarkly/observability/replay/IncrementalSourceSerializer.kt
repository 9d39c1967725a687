/*
 * Configures IntEnumSerializer for IncrementalSource under the name "IncrementalSource", keyed by
 * each entry's value property.
 */
package com.launchdarkly.observability.replay

internal object IncrementalSourceSerializer :
    IntEnumSerializer<IncrementalSource>(
        IncrementalSource::class,
        "IncrementalSource",
        IncrementalSource::value,
    )
