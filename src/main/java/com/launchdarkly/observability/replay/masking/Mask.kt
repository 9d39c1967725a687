package com.launchdarkly.observability.replay.masking

import android.graphics.RectF

/**
 * The area to mask for one view: [rect] in window coordinates, and [points], the view's four
 * corners as x, y pairs, or null where they can't be computed.
 */
data class Mask(
    val rect: RectF,
    val viewId: Int,
    val points: FloatArray?,
)
