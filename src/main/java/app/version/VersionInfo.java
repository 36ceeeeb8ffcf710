/*
 * Exposes one fixed version string through a static getter; never instantiated.
 */
package app.version;

public final class VersionInfo {
    private VersionInfo() { }

    private final static String version = "1.0.0-b01";

    public static String getVersion() {
        return version;
    }
}
