package support;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts a MIDlet in MicroEmulator's headless host and drives it as a user would. */
public final class Emulator {
    public interface Condition {
        boolean holds() throws Exception;
    }

    private Emulator() {
    }

    /** Starts the MIDlet class (one per test JVM) and returns it once it is running. */
    public static MIDlet start(final String midletClass) throws Exception {
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
            }
        }).start();
        waitFor(new Condition() {
            public boolean holds() {
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                return m != null && MIDletBridge.getMIDletAccess(m) != null
                        && MIDletBridge.getMIDletAccess(m).getDisplayAccess() != null && current() != null;
            }
        }, 10000);
        return MIDletBridge.getCurrentMIDlet();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key code as the emulator's keypad sends it. */
    public static void press(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(150);
    }

    /** Chooses the command with this label on the current screen. */
    public static void command(final String label) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return find(label) != null;
            }
        }, 5000);
        display().commandAction(find(label), current());
        Thread.sleep(150);
    }

    private static Command find(String label) throws Exception {
        Displayable d = current();
        if (d == null) {
            return null;
        }
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    /** Waits until the condition holds; fails the test after the time given. */
    public static void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            Thread.sleep(50);
        }
    }
}
