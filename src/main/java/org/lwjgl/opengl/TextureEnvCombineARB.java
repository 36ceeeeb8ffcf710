package org.lwjgl.opengl;

/**
 * Twenty-two int constants. The declaration order does not follow value order, so look values up
 * by name, not by position.
 */
public final class TextureEnvCombineARB {
	private TextureEnvCombineARB() {
		super();
	}
	public static final int GL_PRIMARY_COLOR_ARB = 0x8577;
	public static final int GL_COMBINE_ALPHA_ARB = 0x8572;
	public static final int GL_COMBINE_ARB = 0x8570;
	public static final int GL_OPERAND1_RGB_ARB = 0x8591;
	public static final int GL_COMBINE_RGB_ARB = 0x8571;
	public static final int GL_OPERAND1_ALPHA_ARB = 0x8599;
	public static final int GL_SOURCE1_RGB_ARB = 0x8581;
	public static final int GL_SOURCE0_RGB_ARB = 0x8580;
	public static final int GL_SOURCE1_ALPHA_ARB = 0x8589;
	public static final int GL_OPERAND2_ALPHA_ARB = 0x859A;
	public static final int GL_RGB_SCALE_ARB = 0x8573;
	public static final int GL_OPERAND2_RGB_ARB = 0x8592;
	public static final int GL_SOURCE2_ALPHA_ARB = 0x858A;
	/**
	 * GL_SUBTRACT_ARB lies outside the 0x8570 to 0x859A span of the others.
	 */
	public static final int GL_SUBTRACT_ARB = 0x84E7;
	public static final int GL_CONSTANT_ARB = 0x8576;
	public static final int GL_SOURCE0_ALPHA_ARB = 0x8588;
	public static final int GL_OPERAND0_ALPHA_ARB = 0x8598;
	public static final int GL_INTERPOLATE_ARB = 0x8575;
	public static final int GL_ADD_SIGNED_ARB = 0x8574;
	public static final int GL_SOURCE2_RGB_ARB = 0x8582;
	public static final int GL_OPERAND0_RGB_ARB = 0x8590;
	public static final int GL_PREVIOUS_ARB = 0x8578;
}
