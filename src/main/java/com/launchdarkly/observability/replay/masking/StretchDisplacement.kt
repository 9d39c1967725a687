package com.launchdarkly.observability.replay.masking

/** Displacement along the x and y axes. */
data class StretchDisplacement(
    val dx: Float,
    val dy: Float,
)
