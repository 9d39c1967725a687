/*
 * JsonCommonAdapter builds these values. Arrays and key-value lists nest recursively through
 * ArrayValue and KeyValueList, and intValue is serialized as a decimal string.
 */
package com.launchdarkly.observability.otlp.json.common

import kotlinx.serialization.Serializable

/**
 * A value of one of the OTLP types: exactly one field is set, or none for an empty value.
 * bytesValue holds the bytes in base64.
 */
@Serializable
data class OtlpJsonAnyValue(
    val stringValue: String? = null,
    val boolValue: Boolean? = null,
    val intValue: JsonStringLong? = null,
    val doubleValue: Double? = null,
    val arrayValue: ArrayValue? = null,
    val kvlistValue: KeyValueList? = null,
    val bytesValue: String? = null,
) {
    /**
     * Wraps the elements in a values list, e.g. {"arrayValue":{"values":[{"stringValue":"a"}]}}.
     */
    @Serializable
    data class ArrayValue(val values: List<OtlpJsonAnyValue> = emptyList())

    @Serializable
    data class KeyValueList(val values: List<OtlpJsonKeyValue> = emptyList())
}
