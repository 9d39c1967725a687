/*
 * Decodes one matcher from the backend and turns it into a MatchConfig.
 * AttributeMatchConfigResponse, LogSamplingConfigResponse and SpanSamplingConfigResponse call
 * mapToEntity for each of their matchers.
 */
package com.launchdarkly.observability.network

import com.launchdarkly.observability.sampling.MatchConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Either an exact value (a JSON string, number or boolean) or a regex pattern.
 */
@Serializable
data class MatchConfigResponse(
    val matchValue: JsonPrimitive? = null,
    val regexValue: String? = null,
) {
    /**
     * The exact value keeps its JSON type: a String, a Boolean, a Long for a whole number or a
     * Double. Null when neither field is set.
     */
    fun mapToEntity(): MatchConfig? {
        // matchValue wins when both fields are set, and regexValue is then ignored.
        if (matchValue != null) {
            val value: Any = if (matchValue.isString) {
                matchValue.content
            } else {
                // Example: 5 gives Long 5, 2.5 gives Double 2.5 and true gives Boolean true. A
                // quoted "5" stays the String "5", because isString is checked first.
                matchValue.booleanOrNull ?: matchValue.longOrNull ?: matchValue.doubleOrNull ?: matchValue.content
            }
            return MatchConfig.Value(value)
        }
        // Null when regexValue is absent as well.
        return regexValue?.let { MatchConfig.Regex(it) }
    }
}
