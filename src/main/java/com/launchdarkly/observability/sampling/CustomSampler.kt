package com.launchdarkly.observability.sampling

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.sdk.logs.data.LogRecordData
import io.opentelemetry.sdk.trace.data.EventData
import io.opentelemetry.sdk.trace.data.SpanData
import kotlin.random.Random

/**
 * Default sampling: 1 in [ratio] chance to sample.
 */
internal fun defaultSampler(ratio: Int): Boolean {
    return when {
        // A zero or negative ratio never samples, and 1 always samples without drawing a random
        // number.
        ratio <= 0 -> false
        ratio == 1 -> true
        else -> Random.nextInt(ratio) == 0
    }
}

/** Attribute that records, on a kept item that a rule matched, that rule's sampling ratio. */
internal val SAMPLING_RATIO_ATTRIBUTE: AttributeKey<Long> = AttributeKey.longKey("sampling.ratio")

/**
 * Applies a [SamplingConfig] to spans and logs: the first rule, in config order, whose matchers
 * all match an item decides it by [sampler] on that rule's ratio. An item no rule matches is kept.
 */
internal class CustomSampler(
    private val sampler: (Int) -> Boolean = ::defaultSampler,
) : ExportSampler {
    private var config: SamplingConfig? = null

    override val isSamplingEnabled: Boolean
        get() = config?.let { it.spans.isNotEmpty() || it.logs.isNotEmpty() } ?: false

    override fun setConfig(config: SamplingConfig?) {
        this.config = config
    }

    override fun sampleSpan(span: SpanData): SamplingResult {
        val rule = config?.spans?.firstOrNull { matchesSpan(it, span) }
            ?: return SamplingResult(sample = true, attributes = null)
        return sampleByRatio(rule.samplingRatio)
    }

    override fun sampleLog(log: LogRecordData): SamplingResult {
        val rule = config?.logs?.firstOrNull { matchesLog(it, log) }
            ?: return SamplingResult(sample = true, attributes = null)
        return sampleByRatio(rule.samplingRatio)
    }

    private fun sampleByRatio(ratio: Int) = SamplingResult(
        sample = sampler(ratio),
        attributes = Attributes.of(SAMPLING_RATIO_ATTRIBUTE, ratio.toLong()),
    )

    private fun matchesSpan(rule: SpanSamplingConfig, span: SpanData): Boolean =
        (rule.name == null || matches(rule.name, span.name)) &&
            rule.attributes.all { matchesAttributes(it, span.attributes) } &&
            rule.events.all { eventRule -> span.events.any { matchesEvent(eventRule, it) } }

    private fun matchesEvent(rule: SpanEventMatchConfig, event: EventData): Boolean =
        (rule.name == null || matches(rule.name, event.name)) &&
            rule.attributes.all { matchesAttributes(it, event.attributes) }

    private fun matchesLog(rule: LogSamplingConfig, log: LogRecordData): Boolean =
        (rule.message == null || matches(rule.message, log.bodyValue?.asString())) &&
            (rule.severityText == null || matches(rule.severityText, log.severityText)) &&
            rule.attributes.all { matchesAttributes(it, log.attributes) }

    /** True when some attribute has a key matching [rule]'s key and a value matching its attribute. */
    private fun matchesAttributes(rule: AttributeMatchConfig, attributes: Attributes): Boolean =
        attributes.asMap().any { (key, value) -> matches(rule.key, key.key) && matches(rule.attribute, value) }

    /** Numbers are equal by value, so 5 matches 5L and 5.0; a regex matches when found in the string. */
    private fun matches(config: MatchConfig, value: Any?): Boolean = when (config) {
        is MatchConfig.Value -> {
            val expected = config.value
            if (expected is Number && value is Number) expected.toDouble() == value.toDouble() else expected == value
        }
        is MatchConfig.Regex -> value != null && config.regex.containsMatchIn(value.toString())
    }
}
