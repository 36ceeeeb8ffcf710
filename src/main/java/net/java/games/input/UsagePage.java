/*
 * Fixed set of HID usage pages, each registered by numeric id in a static lookup table as it is
 * built. map turns a raw page number into its page or null. Pages with a usage class resolve a
 * usage number by calling that class's static map(int) through reflection. Pages without a class
 * give null for every usage.
 */
package net.java.games.input;

final class UsagePage {

    /**
     * This array must be declared before the constants, because static fields initialise in text
     * order and each constructor writes into it. Ids must stay below 255.
     */
    private static final UsagePage[] PAGES = new UsagePage[255];

    public static final UsagePage UNDEFINED = new UsagePage(0x00); // Undefined

    /**
     * The usage class is loaded by name during class initialisation; if it is missing, UsagePage
     * itself fails to initialise.
     */
    public static final UsagePage GENERIC_DESKTOP = new UsagePage(0x01, getUsageClass("net.java.games.input.GenericDesktopUsage"));
    public static final UsagePage SIMULATION      = new UsagePage(0x02);
    public static final UsagePage VR              = new UsagePage(0x03);
    public static final UsagePage SPORT           = new UsagePage(0x04);
    public static final UsagePage GAME            = new UsagePage(0x05);
    public static final UsagePage KEYBOARD_OR_KEYPAD = new UsagePage(0x07, getUsageClass("net.java.games.input.KeyboardUsage"));
    public static final UsagePage LED             = new UsagePage(0x08);
    public static final UsagePage BUTTON          = new UsagePage(0x09, getUsageClass("net.java.games.input.ButtonUsage"));
    public static final UsagePage ORDINAL         = new UsagePage(0x0A);
    public static final UsagePage TELEPHONY       = new UsagePage(0x0B);
    public static final UsagePage CONSUMER        = new UsagePage(0x0C);
    public static final UsagePage DIGITIZER       = new UsagePage(0x0D);
    public static final UsagePage PID             = new UsagePage(0x0F);
    public static final UsagePage UNICODE         = new UsagePage(0x10);

    public static final UsagePage ALPHANUMERIC_DISPLAY = new UsagePage(0x14);
    public static final UsagePage POWER_DEVICE    = new UsagePage(0x84);
    public static final UsagePage BATTERY_SYSTEM  = new UsagePage(0x85);
    public static final UsagePage BAR_CODE_SCANNER = new UsagePage(0x8C);
    public static final UsagePage SCALE           = new UsagePage(0x8D);
    public static final UsagePage CAMERACONTROL   = new UsagePage(0x90);
    public static final UsagePage ARCADE          = new UsagePage(0x91);

    private final int id;
    private final Class usageClass;

    private UsagePage(int id) {
        this(id, null);
    }

    private UsagePage(int id, Class usageClass) {
        // Self-registration means map(id) finds every constant built here, and ids that are never
        // built stay null.
        PAGES[id] = this;
        this.usageClass = usageClass;
        this.id = id;
    }

    /**
     * Returns null when the page has no usage class. Otherwise it invokes the static map(int)
     * method, and any reflective failure is rethrown as an Error.
     */
    public final Usage mapUsage(int id) {
        if (usageClass == null) return null;
        try {
            return (Usage)usageClass.getMethod("map", new Class[] {int.class}).invoke(null, new Object[] {new Integer(id)});
        } catch(Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public final String toString() {
        // Hex is lower case, so id 0x8C prints as "UsagePage (0x8c)".
        return "UsagePage (0x" + Integer.toHexString(id) + ")";
    }

    /**
     * map(0x09) gives BUTTON. map(0x06) gives null because no page uses that id, and map(300)
     * gives null because it is out of range.
     */
    public static final UsagePage map(int id) {
        if (id >= 0 && id < PAGES.length) return PAGES[id];
        return null;
    }

    private static Class getUsageClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
