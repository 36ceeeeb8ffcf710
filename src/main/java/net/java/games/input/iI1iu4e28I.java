package net.java.games.input;

import java.io.IOException;

final class iI1iu4e28I {
    /**
     * Shared by every call; synchronized methods keep callers from overwriting each other's buffer
     * contents.
     */
    private static final u4e28i1u4e281i IL1Iii = new u4e28i1u4e281i();
    private static final u4e28u4e28u4e28u4e28 ILil = new u4e28u4e28u4e28u4e28();
    
    // Reads events until one maps to a component, reports it to the listener and returns true.
    public static final synchronized boolean IL1Iii(Lu4e281l event_listener, LinuxEventDevice device) throws IOException {
        // Unmapped events are consumed and skipped; false means nothing was left to read.
        while (device.IL1Iii(IL1Iii)) {
            lu4e28liiI1 component = null;
            LlIlu4e28 raw_event = IL1Iii.IL1Iii();
            component = device.IL1Iii(raw_event);
            if (component != null) {
                float value = component.IL1Iii(IL1Iii.I1I(), raw_event);
                long millis = IL1Iii.ILil();
                event_listener.IL1Iii(component, value, millis);
                return true;
            }
        }
        return false;
    }
    
    public static final synchronized float IL1Iii(L1iI1 value) throws IOException {
        int event_type = value.I1I().ILil();
        // Type 1 gives 1.0 or 0.0 from the code's bit; other unlisted types throw.
        switch (event_type) {
        case 1:
            int code = value.I1I().IL1Iii();
            boolean is_set = value.I丨L().ILil(code);
            if (is_set)
                return 1.0F;
            else
                return 0.0F;
        case 3:
            value.IL1Iii(ILil);
            return ILil.Ilil();
        default:
            throw new RuntimeException("Unkown native_type: " + event_type);
        }
    }
}
