/*
 * Each constant carries a fixed number in value, running 0 to 16 in declaration order. A new
 * source needs its own unused number, because the constants are tied to these numbers and not to
 * their ordinals.
 */
package com.launchdarkly.observability.replay

import kotlinx.serialization.Serializable

/**
 * rrweb's incremental snapshot sources, written as their numbers.
 */
@Serializable(with = IncrementalSourceSerializer::class)
enum class IncrementalSource(val value: Int) {
    Mutation(0),
    MouseMove(1),
    MouseInteraction(2),
    Scroll(3),
    ViewportResize(4),
    Input(5),
    TouchMove(6),
    MediaInteraction(7),
    StyleSheetRule(8),
    CanvasMutation(9),
    Font(10),
    Log(11),
    Drag(12),
    StyleDeclaration(13),
    Selection(14),
    AdoptedStyleSheet(15),
    CustomElement(16),
}
