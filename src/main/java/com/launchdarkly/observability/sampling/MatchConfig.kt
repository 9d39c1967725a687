package com.launchdarkly.observability.sampling

/**
 * Matcher for values: either exact value or regex pattern.
 */
sealed class MatchConfig {
    data class Value(val value: Any) : MatchConfig()
    data class Regex(val pattern: String) : MatchConfig() {
        /** Compiled once, on first use, rather than for every item matched. */
        internal val regex: kotlin.text.Regex by lazy { kotlin.text.Regex(pattern) }
    }
}
