// Stand-in for opentelemetry-android's OpenTelemetryRumBuilder, which no registry here serves.
// It holds only what this library calls: the package-private setSessionManager.
package io.opentelemetry.android;

import io.opentelemetry.android.session.SessionManager;

public class OpenTelemetryRumBuilder {
    SessionManager sessionManager;

    OpenTelemetryRumBuilder setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
        return this;
    }
}
