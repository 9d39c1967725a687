/*
 * Describes one masked view and grows it in place. inflate widens rect by dx and dy on each side
 * and pushes each corner in points outward from the corners' centroid.
 */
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

/**
 * Mutates rect and points in place. A data-class copy shares the same RectF and array, so the copy
 * changes too.
 */
fun Mask.inflate(
    dx: Float,
    dy: Float,
) {
    rect.left -= dx
    rect.top -= dy
    rect.right += dx
    rect.bottom += dy
    /**
     * Example: corners (0,0), (10,0), (10,10), (0,10) with dx = dy = 2 give the centroid (5,5) and
     * become (-2,-2), (12,-2), (12,12), (-2,12). A null points array leaves only rect changed.
     */
    val pts = points ?: return
    var cx = 0f
    var cy = 0f
    var i = 0
    // pts holds interleaved x, y pairs, so its size must be even or pts[i + 1] reads past the end.
    while (i < pts.size) {
        cx += pts[i]
        cy += pts[i + 1]
        i += 2
    }
    // Divide by the point count (pts.size / 2), not the array length.
    cx /= pts.size / 2
    cy /= pts.size / 2
    var j = 0
    // Push each corner away from the centroid on both axes.
    while (j < pts.size) {
        // The comparison is strict, so a coordinate exactly at the centroid moves by +dx.
        pts[j] += if (pts[j] < cx) -dx else dx
        pts[j + 1] += if (pts[j + 1] < cy) -dy else dy
        j += 2
    }
}
