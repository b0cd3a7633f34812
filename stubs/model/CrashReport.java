/* Stand-in for the crash report's content (see dispatch.EventTransport). */
package model;

public final class CrashReport {
}
