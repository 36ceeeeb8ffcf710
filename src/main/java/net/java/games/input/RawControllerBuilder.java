/*
 * Builds a mouse-style controller from a raw device that has a known button count. It returns null
 * for zero buttons; otherwise it returns three X/Y/Z axes followed by one button per index. Usage
 * page 1 and usage 2 are the generic desktop mouse codes, and the handle comes from the stored
 * device.
 */
package net.java.games.input;

import java.io.IOException;

class RawControllerBuilder extends RawDeviceInfo {

    private final int id;
    private final int buttonCount;
    private final int sampleRate;
    private final RawDevice device;

    public RawControllerBuilder(
            RawDevice device,
            int id,
            int buttonCount,
            int sampleRate) {
        this.device = device;
        this.id = id;
        this.buttonCount = buttonCount;
        this.sampleRate = sampleRate;
    }

    @Override
    public final Controller createControllerFromDevice(
            RawDevice device,
            SetupAPIDevice setupapi_device) throws IOException {
        // A device with no buttons gives no controller at all.
        if (buttonCount == 0) {
            return null;
        }
        // Three axis slots come before the buttons, so buttonCount 5 gives 8 components, with the
        // buttons at indices 3 to 7.
        Component[] components = new Component[3 + buttonCount];
        int index = 0;
        // The axes and buttons are bound to the device passed to this method, not to the stored
        // field.
        components[index++] =
                new RawMouse.Axis(
                        device,
                        Component.Identifier.Axis.X);
        components[index++] =
                new RawMouse.Axis(
                        device,
                        Component.Identifier.Axis.Y);
        components[index++] =
                new RawMouse.Axis(
                        device,
                        Component.Identifier.Axis.Z);
        // Each button index is turned into a generic button identifier and then into its
        // mouse-specific form.
        for (int i = 0; i < buttonCount; ++i) {
            components[index++] =
                    new RawMouse.Button(
                            device,
                            DIIdentifierMap.mapMouseButtonIdentifier(
                                    DIIdentifierMap.getButtonIdentifier(i)),
                            i);
        }
        // This controller carries no child controllers and no rumblers, only the component list.
        return new RawMouse(
                setupapi_device.getName(),
                device,
                components,
                new Controller[0],
                new Rumbler[0]);
    }

    /**
     * Page 1 matches UsagePage.GENERIC_DESKTOP; together with usage 2 it identifies a mouse in the
     * HID usage tables.
     */
    @Override
    public final int getUsagePage() {
        return 1;
    }

    @Override
    public final int getUsage() {
        return 2;
    }

    @Override
    public final long getHandle() {
        // The handle comes from the device given to the constructor.
        return device.getHandle();
    }
}
