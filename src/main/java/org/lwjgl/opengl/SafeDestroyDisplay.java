/*
 * A Display drawable whose destroy, under the global lock, tears down the window and resets
 * Display's static fields; pixel formats are refused.
 */
package org.lwjgl.opengl;

final class SafeDestroyDisplay extends DrawableGL {
    @Override
    public void setPixelFormat(final PixelFormatLWJGL pixelFormat, final ContextAttribs attribs) throws org.lwjgl.LWJGLException {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void destroy() {
        synchronized (GlobalLock.lock) {
            // Without a created display there is nothing to release, so a second destroy call does
            // nothing.
            if (!Display.isCreated()) {
                return;
            }
            Display.releaseDrawable();
            super.destroy();
            Display.destroyWindow();
            Display.x = -1;
            Display.y = -1;
            Display.cached_icons = null;
            Display.reset();
            Display.removeShutdownHook();
        }
    }
}
