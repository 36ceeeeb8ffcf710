package org.lwjgl.opengl;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Overloads are chosen by argument count: two arguments forward to glDrawArraysIndirect, three to
 * glDrawElementsIndirect.
 */
public final class GL40Facade {

    public static final int 
    TOKEN_A = 0x8F3F,
    TOKEN_B = 0x8F43;

    private GL40Facade() {
        super();
    }

    public static void invoke(int parameter0, ByteBuffer parameter1) {
        GL40.glDrawArraysIndirect(parameter0, parameter1);
    }

    public static void invoke(int parameter0, long parameter1) {
        GL40.glDrawArraysIndirect(parameter0, parameter1);
    }

    public static void invoke(int parameter0, IntBuffer parameter1) {
        GL40.glDrawArraysIndirect(parameter0, parameter1);
    }

    /**
     * The middle int is forwarded unchanged as the index type argument of glDrawElementsIndirect.
     */
    public static void invoke(int parameter0, int parameter1, ByteBuffer parameter2) {
        GL40.glDrawElementsIndirect(parameter0, parameter1, parameter2);
    }

    public static void invoke(int parameter0, int parameter1, long parameter2) {
        GL40.glDrawElementsIndirect(parameter0, parameter1, parameter2);
    }

    public static void invoke(int parameter0, int parameter1, IntBuffer parameter2) {
        GL40.glDrawElementsIndirect(parameter0, parameter1, parameter2);
    }

}
