/*
 * Starts TestMidlet, fires 退出 and waits up to five seconds for another screen, then answers 确定 and
 * waits for the MIDlet to end.
 */
package test;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import support.Emulator;

/** TestMidlet's exit: 退出 shows the exit dialog, whose answer ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitEndsMidlet() throws Exception {
        final MIDlet midlet = Emulator.start("test.TestMidlet");
        // Kept so the first wait can tell when the dialog has replaced it.
        final Displayable form = Emulator.current();
        Emulator.command("退出");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() != form;
            }
        }, 5000);
        Emulator.command("确定");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Ending is detected by the bridge no longer reporting the started MIDlet, not by
                // any screen change.
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 5000);
    }
}
