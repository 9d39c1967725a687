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
                AttributeType.STRING -> OtlpJsonAnyValue(stringValue = value as String)
                AttributeType.BOOLEAN -> OtlpJsonAnyValue(boolValue = value as Boolean)
                AttributeType.LONG -> OtlpJsonAnyValue(intValue = JsonStringLong(value as Long))
                AttributeType.DOUBLE -> OtlpJsonAnyValue(doubleValue = value as Double)
                AttributeType.STRING_ARRAY -> toJsonArray(value) { OtlpJsonAnyValue(stringValue = it as String) }
                AttributeType.BOOLEAN_ARRAY -> toJsonArray(value) { OtlpJsonAnyValue(boolValue = it as Boolean) }
                AttributeType.LONG_ARRAY -> toJsonArray(value) { OtlpJsonAnyValue(intValue = JsonStringLong(it as Long)) }
                AttributeType.DOUBLE_ARRAY -> toJsonArray(value) { OtlpJsonAnyValue(doubleValue = it as Double) }
                AttributeType.VALUE -> toJsonAnyValue(value as Value<*>)
            }
            OtlpJsonKeyValue(key = key.key, value = jsonValue)
        }

    fun toJsonAnyValue(value: Value<*>): OtlpJsonAnyValue =
        when (value.type) {
            ValueType.STRING -> OtlpJsonAnyValue(stringValue = value.value as String)
            ValueType.BOOLEAN -> OtlpJsonAnyValue(boolValue = value.value as Boolean)
            ValueType.LONG -> OtlpJsonAnyValue(intValue = JsonStringLong(value.value as Long))
            ValueType.DOUBLE -> OtlpJsonAnyValue(doubleValue = value.value as Double)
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
                val buffer = (value.value as ByteBuffer).duplicate()
                val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
                OtlpJsonAnyValue(bytesValue = Base64.getEncoder().encodeToString(bytes))
            }
            ValueType.EMPTY -> OtlpJsonAnyValue()
        }

    private fun toJsonArray(list: Any, element: (Any?) -> OtlpJsonAnyValue): OtlpJsonAnyValue =
        OtlpJsonAnyValue(arrayValue = OtlpJsonAnyValue.ArrayValue((list as List<*>).map(element)))
}
