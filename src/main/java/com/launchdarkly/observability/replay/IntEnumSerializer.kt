/*
 * Maps enum constants to and from the integers that valueOf assigns, not their ordinals. The
 * descriptor declares a primitive INT under serialName, and that same name appears in the error
 * for an unknown number.
 */
package com.launchdarkly.observability.replay

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an enum constant as the number that [valueOf] gives it, and reads that number back.
 */
internal open class IntEnumSerializer<T : Enum<T>>(
    enumClass: KClass<T>,
    serialName: String,
    private val valueOf: (T) -> Int,
) : KSerializer<T> {
    /**
     * Read once from the Java enum class, in declaration order.
     */
    private val constants: Array<T> = enumClass.java.enumConstants

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeInt(valueOf(value))
    }

    /** An unknown number throws SerializationException. */
    override fun deserialize(decoder: Decoder): T {
        val number = decoder.decodeInt()
        // A linear scan in declaration order, so when two constants share a number the first one
        // wins. Example: a number that valueOf gives no constant, such as 99, throws.
        return constants.firstOrNull { valueOf(it) == number }
            ?: throw SerializationException("Unknown ${descriptor.serialName} value: $number")
    }
}
