/*
 * Adapts an Android View to the masking queries. View type decides the text and input roles, a
 * view tag decides explicit masking, and text, hint and content description are searched for
 * keywords. mask pairs a window-space rectangle with, on API 29 and later, the view's four
 * transformed corners relative to the root, computed in the context's shared matrix.
 */
package com.launchdarkly.observability.replay.masking

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.launchdarkly.observability.R

/**
 * Target wrapping an Android [View] for native masking.
 */
data class NativeMaskTarget(
    override val view: View
) : MaskTarget {

    override fun isTextInput(): Boolean = view is EditText

    override fun isText(): Boolean = view is TextView

    override fun isSensitive(sensitiveKeywords: List<String>): Boolean {
        // 1. Password transformation
        if (view is TextView) {
            // A password transformation counts as sensitive whatever the text holds.
            if (view.transformationMethod is PasswordTransformationMethod) return true
        }

        // 2. Text content keyword check
        if (view is TextView) {
            val text = view.text?.toString()?.lowercase()
            // Only the view's text is lowercased before the substring check, so keywords match as
            // given.
            if (!text.isNullOrEmpty() && sensitiveKeywords.any { text.contains(it) }) return true

            // 3. Hint keyword check
            val hint = view.hint?.toString()?.lowercase()
            if (!hint.isNullOrEmpty() && sensitiveKeywords.any { hint.contains(it) }) return true
        }

        // 4. Content description keyword check
        val contentDesc = view.contentDescription?.toString()?.lowercase()
        if (!contentDesc.isNullOrEmpty() && sensitiveKeywords.any { contentDesc.contains(it) }) return true

        return false
    }

    override fun mask(context: MaskContext): Mask? {
        if (view.width <= 0 || view.height <= 0) return null
        val points = points(context)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val rect = RectF(left, top, left + view.width, top + view.height)
        return Mask(rect, view.id, points)
    }

    /**
     * The tag value true means mask.
     */
    override fun hasLDMask(): Boolean = view.getTag(R.id.ld_mask_tag) == true

    /**
     * The tag value false means unmask, so a missing tag makes both checks false.
     */
    override fun hasLDUnmask(): Boolean = view.getTag(R.id.ld_mask_tag) == false

    /**
     * Maps the four corners of [view] through its global transform, then translates them by the
     * root offset of [context]. Returns null below API 29 or when the view has zero size.
     */
    private fun points(context: MaskContext): FloatArray? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        if (w <= 0f || h <= 0f) return null
        val matrix: Matrix = context.matrix
        // The matrix comes from the shared context, so a reset clears transforms left by the
        // previous view.
        matrix.reset()
        view.transformMatrixToGlobal(matrix)
        // These are x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
        val pts = floatArrayOf(0f, 0f, w, 0f, w, h, 0f, h)
        matrix.mapPoints(pts)
        // For example, with the root at (10, 50), a corner mapped to (110, 250) becomes (100,
        // 200).
        var i = 0
        while (i < pts.size) {
            pts[i] -= context.rootX
            pts[i + 1] -= context.rootY
            i += 2
        }
        return pts
    }
}
