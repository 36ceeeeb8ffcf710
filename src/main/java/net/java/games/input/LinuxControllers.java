/*
 * Turns raw Linux input events and device state into component values. getNextDeviceEvent drains a
 * device's queued events, while poll reads a component's current state directly. Both methods are
 * synchronized on the class because they reuse the same two static scratch objects.
 */
package net.java.games.input;

import java.io.IOException;

final class LinuxControllers {
    /**
     * Scratch buffers overwritten by every call, so they are only read while the class lock is
     * held.
     */
    private static final LinuxEvent linux_event = new LinuxEvent();
    private static final LinuxAbsInfo abs_info = new LinuxAbsInfo();
    
    // Reads events until one maps to a component, sets the event from it and returns true.
    public static final synchronized boolean getNextDeviceEvent(Event event, LinuxEventDevice device) throws IOException {
        while (device.getNextEvent(linux_event)) {
            LinuxAxisDescriptor descriptor = linux_event.getDescriptor();
            // Events whose descriptor maps to no component are skipped.
            LinuxComponent component = device.mapDescriptor(descriptor);
            if (component != null) {
                float value = component.convertValue(linux_event.getValue(), descriptor);
                event.set(component, value, linux_event.getNanos());
                return true;
            }
        }
        // The device queue ran dry without a mapped event.
        return false;
    }
    
    public static final synchronized float poll(LinuxEventComponent event_component) throws IOException {
        int event_type = event_component.getDescriptor().getType();
        // EV_KEY gives 1.0 or 0.0 from the code's bit; other unlisted types throw.
        switch (event_type) {
        case NativeDefinitions.EV_KEY:
            int code = event_component.getDescriptor().getCode();
            boolean is_set = event_component.getDevice().isKeySet(code);
            if (is_set)
                return 1.0F;
            else
                return 0.0F;
        case NativeDefinitions.EV_ABS:
            // Fills the shared abs_info with the axis's current state before its value is read.
            event_component.getAbsInfo(abs_info);
            return abs_info.getValue();
        default:
            throw new RuntimeException("Unkown native_type: " + event_type);
        }
    }
}
