package com.launchdarkly.observability.replay.masking

/**
 * Decides whether a [MaskTarget] matches.
 */
fun interface MaskMatcher {
    /**
     * A fun interface, so any lambda taking a MaskTarget can act as a matcher.
     */
    fun isMatch(target: MaskTarget): Boolean
}
