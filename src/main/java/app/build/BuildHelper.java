/*
 * Final class with only a private constructor, so it cannot be instantiated.
 */
package app.build;

public final class BuildHelper {
    private BuildHelper() { }
}
