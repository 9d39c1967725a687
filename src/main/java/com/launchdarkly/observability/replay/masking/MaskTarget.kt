package com.launchdarkly.observability.replay.masking

import android.view.View

/**
 * Abstraction over the per-target queries needed for masking.
 */
interface MaskTarget {
    /** The view this target represents. */
    val view: View

    /** True if the target is a text input field. */
    fun isTextInput(): Boolean

    /** True if the target shows text. */
    fun isText(): Boolean

    /** True if the target is marked to stay unmasked. */
    fun hasLDUnmask(): Boolean

    /** True if the target is marked to be masked. */
    fun hasLDMask(): Boolean

    /**
     * Returns true if the target holds sensitive content, judged against [sensitiveKeywords].
     */
    fun isSensitive(sensitiveKeywords: List<String>): Boolean

    /**
     * Returns the mask for this target, or null when the target has no drawable area.
     */
    fun mask(context: MaskContext): Mask?
}
