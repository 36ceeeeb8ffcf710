/*
 * Declares an empty package-private class with no fields or methods.
 */
package var3d.net.center;

class EffectSwitchMap
{
}
