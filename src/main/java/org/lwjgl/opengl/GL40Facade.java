/*
 * Re-exposes the GL40 indirect draw calls and two buffer target constants under a second class.
 * Each method forwards its arguments unchanged to the GL40 method with the same name and parameter
 * types, so behaviour and errors are those of GL40.
 */
package org.lwjgl.opengl;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class GL40Facade {

    public static final int 
    GL_DRAW_INDIRECT_BUFFER = 0x8F3F,
    GL_DRAW_INDIRECT_BUFFER_BINDING = 0x8F43;

    private GL40Facade() {
        super();
    }

    public static void glDrawArraysIndirect(int mode, ByteBuffer indirect) {
        GL40.glDrawArraysIndirect(mode, indirect);
    }

    /**
     * The long overload takes a byte offset into the buffer bound as the draw indirect buffer, not
     * a client-side buffer.
     */
    public static void glDrawArraysIndirect(int mode, long indirect_buffer_offset) {
        GL40.glDrawArraysIndirect(mode, indirect_buffer_offset);
    }

    public static void glDrawArraysIndirect(int mode, IntBuffer indirect) {
        GL40.glDrawArraysIndirect(mode, indirect);
    }

    /**
     * The extra type argument gives the index type read from the bound element array buffer.
     */
    public static void glDrawElementsIndirect(int mode, int type, ByteBuffer indirect) {
        GL40.glDrawElementsIndirect(mode, type, indirect);
    }

    public static void glDrawElementsIndirect(int mode, int type, long indirect_buffer_offset) {
        GL40.glDrawElementsIndirect(mode, type, indirect_buffer_offset);
    }

    public static void glDrawElementsIndirect(int mode, int type, IntBuffer indirect) {
        GL40.glDrawElementsIndirect(mode, type, indirect);
    }

}
