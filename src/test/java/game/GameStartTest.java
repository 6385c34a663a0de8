/*
 * Drives the real MIDlet through its opening screens and main menu with emulator key presses, and
 * reads private state by reflection to check the results. All tests share one MIDlet, started once
 * in start(), and run in name order. Each test therefore begins where the one before left the
 * menu: a ends on the menu, c and d move its cursor, and f and h return to it with showScreen(3).
 * The key codes are the emulator keypad's: -1 up, -2 down, -3 left, -4 right, -5 fire, and -6 and
 * -7 for the soft keys.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import main.MainMidlet;
import standin.StandInServer;
import support.Emulator;
import unnamed.GameCanvas;
import unnamed.Screen;

/** The game's start and main menu, from MainMidlet's start, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameStartTest {
    static MainMidlet midlet;

    /**
     * Reads the private screen field of the MIDlet's canvas, whose class name tells which screen
     * is up.
     */
    static Object screen() throws Exception {
        Field f = GameCanvas.class.getDeclaredField("screen");
        f.setAccessible(true);
        return f.get(midlet.canvas);
    }

    /**
     * Looks only at fields declared by the object's own class, not inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Polls every 50 ms for up to 5 s. Emulator.waitFor fails the test with an AssertionError on
     * timeout.
     */
    static void waitScreen(final String simpleName) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() throws Exception {
                return screen().getClass().getSimpleName().equals(simpleName);
            }
        }, 5000);
    }

    /** Records the y of each line of text that a screen draws. */
    static final class Lines extends Graphics {
        /**
         * Holds the y values as Integers in drawing order, so lastElement is the last line drawn.
         */
        Vector ys = new Vector();
        /**
         * setFont and getFont keep a real font, starting from the default, so a screen that reads
         * the font back through getFont gets one.
         */
        Font font = Font.getDefaultFont();

        public void drawString(String s, int x, int y, int anchor) {
            ys.addElement(new Integer(y));
        }

        public void setFont(Font f) {
            font = f;
        }

        public Font getFont() {
            return font;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // Starts StandInServer before the MIDlet, so it is already running when the game's startup
        // begins.
        StandInServer.main(new String[0]);
        midlet = (MainMidlet) Emulator.start("main.MainMidlet");
    }

    /**
     * Waits until the display shows some other Displayable than the game canvas.
     */
    static void notCanvas() throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() != midlet.canvas;
            }
        }, 5000);
    }

    static void canvasShown() throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() == midlet.canvas;
            }
        }, 5000);
    }

    @Test
    public void a_musicQuestionThenStartUpPurchaseThenMenu() throws Exception {
        // The left soft key answers the sound question with yes. The display then leaves the
        // canvas for a prompt while the canvas holds BlankScreen, and choosing 否 there leads to
        // the menu.
        waitScreen("SoundOptionScreen");
        Emulator.press(-6);
        assertTrue(midlet.canvas.isSound());
        notCanvas();
        waitScreen("BlankScreen");
        Emulator.command("否");
        waitScreen("MenuScreen");
        canvasShown();
    }

    @Test
    public void b_menuWrapsBothWays() throws Exception {
        // Up from item 0 wraps to item 6, and right from 6 wraps back to 0, so the menu has seven
        // items and wraps in both directions.
        Object menu = screen();
        Emulator.press(-1);
        assertEquals(6, ((Byte) field(menu, "selectedItem")).intValue());
        Emulator.press(-4);
        assertEquals(0, ((Byte) field(menu, "selectedItem")).intValue());
    }

    @Test
    public void c_continueWithoutRecordSaysSo() throws Exception {
        Object menu = screen();
        // From item 0, down then fire picks item 1. The emulator's in-memory RMS starts empty, so
        // there is no record and the menu goes to state 7; fire then returns it to state 0.
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(7, field(menu, "state"));
        Emulator.press(-5);
        assertEquals(0, field(menu, "state"));
    }

    @Test
    public void d_helpMusicAndServicePagesGoBack() throws Exception {
        Object menu = screen();
        // Item 1, left by c, plus one down is item 2, which opens state 1.
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(1, field(menu, "state"));
        // Painting into Lines under the canvas lock records where each text line lands. The last
        // line lands at 20 + 5 * 16 = 100.
        Lines lines = new Lines();
        synchronized (midlet.canvas) {
            ((Screen) menu).paint(lines);
        }
        // the help text goes down a line at each line break
        assertEquals(new Integer(20 + 5 * 16), lines.ys.lastElement());
        // Right soft leaves the page. Two downs from item 2 reach item 4, state 2, where fire
        // switches off the sound that a switched on.
        Emulator.press(-7);
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(2, field(menu, "state"));
        Emulator.press(-5);
        assertFalse(midlet.canvas.isSound());
        // After going back again, one more down reaches item 5 and state 3. Right soft then
        // returns to state 0 with the cursor left on 5.
        Emulator.press(-7);
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(3, field(menu, "state"));
        Emulator.press(-7);
        assertEquals(0, field(menu, "state"));
    }

    @Test
    public void e_newGameOpensTheMapWithinItsBounds() throws Exception {
        // Two downs from item 5 wrap through 6 to item 0, and fire there opens the map select
        // screen.
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-5);
        waitScreen("MapSelectScreen");
        // maxIndex 1 bounds the cursor: two ups stop at 1 and two downs stop at 0.
        assertEquals(1, midlet.canvas.maxIndex);
        Emulator.press(-1);
        Emulator.press(-1);
        assertEquals(1, midlet.canvas.selectedIndex);
        Emulator.press(-2);
        Emulator.press(-2);
        assertEquals(0, midlet.canvas.selectedIndex);
        // Leaves the map cursor at 1, so the 0 that f expects after continuing is not simply this
        // cursor left over.
        Emulator.press(-1);
    }

    @Test
    public void f_saveThenContinueRestoresTheProgress() throws Exception {
        // Unlike in c, a record exists now, so continue takes the loading path.
        assertTrue(midlet.canvas.hasRecords());
        midlet.canvas.showScreen(3);
        waitScreen("MenuScreen");
        // The 5 written here reads back as 0 after continuing, which shows that loading overwrites
        // progressFlags.
        GameCanvas.progressFlags[0] = 5;
        Emulator.press(-2);
        Emulator.press(-5);
        waitScreen("MapSelectScreen");
        assertEquals(0, midlet.canvas.selectedIndex);
        assertEquals(0, GameCanvas.progressFlags[0]);
    }

    @Test
    public void g_pauseThenResume() throws Exception {
        // Pausing and resuming puts something other than the canvas on screen. Fire dismisses it
        // and brings the canvas back.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        notCanvas();
        Emulator.press(-5);
        canvasShown();
    }

    @Test
    public void h_moreGamesListsThePortalThenReturns() throws Exception {
        // Three downs from the restored menu reach the item that leaves the canvas for a list;
        // that list's 退出 command brings the canvas back.
        midlet.canvas.showScreen(3);
        waitScreen("MenuScreen");
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-5);
        notCanvas();
        Emulator.command("退出");
        canvasShown();
    }

    @Test
    public void i_exitAsksThenEndsTheGame() throws Exception {
        // Three more downs reach the last item. Fire asks for confirmation, and 确定 ends the
        // MIDlet, so MIDletBridge then reports a different current MIDlet.
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.command("确定");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 5000);
    }
}
