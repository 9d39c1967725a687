package com.launchdarkly.observability.sampling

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
