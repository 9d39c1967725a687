/*
 * rootX and rootY are fixed at construction, while matrix is one mutable instance. Two passes
 * sharing a context would therefore share that matrix.
 */
package com.launchdarkly.observability.replay.masking

import android.graphics.Matrix

/**
 * What one masking pass over a view tree shares: the root view's offset in the window, and a
 * [matrix] reused for each view.
 */
class MaskContext(
    val rootX: Float,
    val rootY: Float,
) {
    val matrix: Matrix = Matrix()
}
