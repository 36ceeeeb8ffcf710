package net.java.games.input;

import java.io.IOException;

class RawControllerBuilder extends ComponentId {

    private final int axisIndex;
    private final int buttonCount;
    private final int hatCount;
    private final RawDevice device;

    public RawControllerBuilder(
            RawDevice device,
            int axisIndex,
            int buttonCount,
            int hatCount) {
        this.device = device;
        this.axisIndex = axisIndex;
        this.buttonCount = buttonCount;
        this.hatCount = hatCount;
    }

    @Override
    public final DeviceReading read(
            RawDevice device,
            ReadOptions options) throws IOException {
        // A device with no buttons gives no reading at all.
        if (buttonCount == 0) {
            return null;
        }
        // Three axis slots (X, Y, Z) come first, then one per button: 4 buttons fill 7 slots.
        ComponentType[] components = new ComponentType[3 + buttonCount];
        int index = 0;
        components[index++] =
                new RawController.AxisComponent(
                        device,
                        ComponentType.Kind.Axis.X);
        components[index++] =
                new RawController.AxisComponent(
                        device,
                        ComponentType.Kind.Axis.Y);
        components[index++] =
                new RawController.AxisComponent(
                        device,
                        ComponentType.Kind.Axis.Z);
        // Button i is placed at slot 3 + i.
        for (int i = 0; i < buttonCount; ++i) {
            components[index++] =
                    new RawController.ButtonComponent(
                            device,
                            ButtonUsages.lookup(
                                    ButtonUsages.lookup(i)),
                            i);
        }
        // This reading carries no nested readings and no feedback, only the component list.
        return new RawController(
                options.getTimeout(),
                device,
                components,
                new DeviceReading[0],
                new Feedback[0]);
    }

    @Override
    public final int getIdentifier() {
        return 1;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final long getSerial() {
        // The serial comes from the device given to the constructor.
        return device.getSerial();
    }
}
