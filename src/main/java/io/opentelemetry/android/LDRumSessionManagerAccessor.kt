/*
 * Passes a SessionManager to an OpenTelemetryRumBuilder through one forwarding call.
 */
package io.opentelemetry.android

import io.opentelemetry.android.session.SessionManager

object LDRumSessionManagerAccessor {
    /**
     * Returns the builder setter's own result, so callers can keep chaining.
     */
    fun setSessionManager(builder: OpenTelemetryRumBuilder, sessionManager: SessionManager): OpenTelemetryRumBuilder {
        return builder.setSessionManager(sessionManager)
    }
}
