/*
 * Checks that LDRumSessionManagerAccessor stores a session manager on the builder and returns that
 * same builder; the test's package lets it read the package-private field.
 */
package io.opentelemetry.android

import io.opentelemetry.android.session.SessionManager
import org.junit.Assert.assertSame
import org.junit.Test

class LDRumSessionManagerAccessorTest {
    @Test
    fun handsTheSessionManagerToTheBuilder() {
        val builder = OpenTelemetryRumBuilder()
        val sessionManager = object : SessionManager {}

        val returned = LDRumSessionManagerAccessor.setSessionManager(builder, sessionManager)

        assertSame(builder, returned)
        assertSame(sessionManager, builder.sessionManager)
    }
}
