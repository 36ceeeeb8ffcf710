package net.java.games.input;

import java.io.IOException;

abstract class RawDeviceInfo {
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof RawDeviceInfo))
            return false;
        RawDeviceInfo o = (RawDeviceInfo)other;
        // Equality ignores subclass: instances match when getUsage() and getUsagePage() both agree;
        // hashCode XORs those same two values.
        return o.getUsage() == getUsage() && o.getUsagePage() == getUsagePage();
    }

    @Override
    public final int hashCode() {
        return getUsage() ^ getUsagePage();
    }

    public abstract int getUsage();

    public abstract int getUsagePage();

    public abstract long getHandle();

    public abstract Controller createControllerFromDevice(RawDevice device, SetupAPIDevice setupapi_device) throws IOException;
}
