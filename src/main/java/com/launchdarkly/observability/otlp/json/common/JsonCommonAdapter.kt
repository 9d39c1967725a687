/*
 * Maps OpenTelemetry SDK values to the serializable OtlpJson types: resources and scopes to their
 * JSON forms, and attributes to key-value lists. An attribute branches on its key's declared type
 * to a scalar, an array or, for VALUE, toJsonAnyValue, which recurses through arrays and key-value
 * lists. Every scalar funnels through toJsonScalar, so a Long always becomes a string-encoded
 * intValue.
 */
package com.launchdarkly.observability.otlp.json.common

import io.opentelemetry.api.common.AttributeType
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.common.KeyValue
import io.opentelemetry.api.common.Value
import io.opentelemetry.api.common.ValueType
import io.opentelemetry.sdk.common.InstrumentationScopeInfo
import io.opentelemetry.sdk.resources.Resource
import java.nio.ByteBuffer
import java.util.Base64

/**
 * Converts the OpenTelemetry types shared by spans, logs and metrics to OTLP JSON types.
 */
internal object JsonCommonAdapter {

    /**
     * Resource attributes are always a list, empty when there are none, unlike scope attributes.
     */
    fun toJsonResource(resource: Resource): OtlpJsonResource =
        OtlpJsonResource(attributes = toJsonAttributes(resource.attributes))

    /** Empty attributes become null. */
    fun toJsonInstrumentationScope(scope: InstrumentationScopeInfo): OtlpJsonInstrumentationScope =
        OtlpJsonInstrumentationScope(
            name = scope.name,
            version = scope.version,
            attributes = if (scope.attributes.isEmpty) null else toJsonAttributes(scope.attributes),
        )

    fun toJsonAttributes(attributes: Attributes): List<OtlpJsonKeyValue> =
        attributes.asMap().map { (key, value) ->
            val jsonValue = when (key.type) {
                // The key type fixes the scalar kind. For example, a LONG key holding 3 gives
                // {"intValue":"3"}.
                AttributeType.STRING, AttributeType.BOOLEAN, AttributeType.LONG, AttributeType.DOUBLE ->
                    toJsonScalar(value)
                // Each element goes through toJsonScalar, so a LONG_ARRAY [1, 2] becomes an
                // arrayValue with values [{"intValue":"1"},{"intValue":"2"}].
                AttributeType.STRING_ARRAY, AttributeType.BOOLEAN_ARRAY, AttributeType.LONG_ARRAY,
                AttributeType.DOUBLE_ARRAY -> toJsonArray(value, ::toJsonScalar)
                AttributeType.VALUE -> toJsonAnyValue(value as Value<*>)
            }
            OtlpJsonKeyValue(key = key.key, value = jsonValue)
        }

    fun toJsonAnyValue(value: Value<*>): OtlpJsonAnyValue =
        when (value.type) {
            ValueType.STRING, ValueType.BOOLEAN, ValueType.LONG, ValueType.DOUBLE -> toJsonScalar(value.value)
            // Array elements are themselves Value objects and recurse, so arrays may nest inside
            // arrays or key-value lists.
            ValueType.ARRAY -> toJsonArray(value.value) { toJsonAnyValue(it as Value<*>) }
            ValueType.KEY_VALUE_LIST -> OtlpJsonAnyValue(
                kvlistValue = OtlpJsonAnyValue.KeyValueList(
                    (value.value as List<*>).map {
                        val keyValue = it as KeyValue
                        OtlpJsonKeyValue(key = keyValue.key, value = toJsonAnyValue(keyValue.value))
                    },
                ),
            )
            ValueType.BYTES -> {
                // duplicate has its own position, so reading leaves the original buffer's position
                // unchanged. Only the bytes between position and limit are encoded.
                val buffer = (value.value as ByteBuffer).duplicate()
                val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
                OtlpJsonAnyValue(bytesValue = Base64.getEncoder().encodeToString(bytes))
            }
            // An empty value becomes an object with every field null.
            ValueType.EMPTY -> OtlpJsonAnyValue()
        }

    /** A String, Boolean, Long or Double as its OTLP value. */
    private fun toJsonScalar(value: Any?): OtlpJsonAnyValue =
        when (value) {
            is String -> OtlpJsonAnyValue(stringValue = value)
            is Boolean -> OtlpJsonAnyValue(boolValue = value)
            is Long -> OtlpJsonAnyValue(intValue = JsonStringLong(value))
            else -> OtlpJsonAnyValue(doubleValue = value as Double)
        }

    /**
     * list is the List stored in the attribute or Value, and element maps each entry to its OTLP
     * value.
     */
    private fun toJsonArray(list: Any, element: (Any?) -> OtlpJsonAnyValue): OtlpJsonAnyValue =
        OtlpJsonAnyValue(arrayValue = OtlpJsonAnyValue.ArrayValue((list as List<*>).map(element)))
}
