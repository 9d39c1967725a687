// Stand-in for opentelemetry-android's SessionManager, which no registry here serves.
// Nothing in this library calls a member of it.
package io.opentelemetry.android.session;

/**
 * Empty in this stub, while the library's SessionManager declares members an implementer must
 * provide.
 */
public interface SessionManager {
}
