/*
 * Initialises MicroEmulator's default device once per JVM. start() is synchronized and returns
 * early after the first run. It reaches Headless's private emulator field by reflection to call
 * initParams with in-memory record stores.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Sets up MicroEmulator's default device as org.microemu.app.Headless does, so lcdui and RMS work in tests. */
final class Emulator {
    private static boolean ready;

    static synchronized void start() throws Exception {
        if (ready) {
            return;
        }
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        ArrayList params = new ArrayList();
        params.add("--rms");
        params.add("memory");
        ((Common) field.get(headless)).initParams(params,
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Set only after initParams returns, so a failed start is tried again on the next call.
        ready = true;
    }
}
