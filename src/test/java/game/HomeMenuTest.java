/*
 * Plays into a stage once, with its enemies removed and its script reduced to a wait. It then
 * drives the in-play character menu page by page and checks what each page changes in the player
 * or draws. The tests share one GameEngine and GameBoard and run in name order. Each opens the
 * menu with open() and leaves it back in play (mode 2), and g resets the progressFlags[0] it sets.
 * Recorder is a Graphics that recovers the digits and the experience bar that the status page
 * draws.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.MainMidlet;
import support.Emulator;
import unnamed.GameBoard;
import unnamed.GameCanvas;
import unnamed.GameEngine;
import unnamed.ItemTable;

/** The character menu (the stage's mode 5), from MainMidlet's start, with the emulator's key codes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeMenuTest {
    static MainMidlet midlet;
    static GameEngine engine;
    static GameBoard player;
    /**
     * The HomeMenu found by the latest open(), which num and paint read.
     */
    static Object menu;

    /**
     * Finds only fields declared on the object's own class.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int num(String name) throws Exception {
        return ((Integer) get(menu, name)).intValue();
    }

    /**
     * Polls for up to 15 s. For the field named screen it compares the class's simple name; for
     * any other field it compares the value with equals, so an int field needs an Integer
     * argument.
     */
    static void waitFor(final Object o, final String name, final Object value) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() throws Exception {
                Object v = get(o, name);
                return value.equals(name.equals("screen") ? v.getClass().getSimpleName() : v);
            }
        }, 15000);
    }

    /**
     * Keys go in array order, each followed by the 150 ms pause of Emulator.press.
     */
    static void keys(int[] codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            Emulator.press(codes[i]);
        }
    }

    /** From play, the left soft key opens the menu on its first page. */
    static void open() throws Exception {
        // Up to five right soft presses back out of any menu a failed test left open, stopping
        // once the mode is no longer 5.
        for (int i = 0; i < 5 && engine.getMode() == 5; i++) {
            Emulator.press(-7);
        }
        Emulator.press(-6);
        assertEquals(5, engine.getMode());
        menu = get(engine, "screen");
        assertEquals("HomeMenu", menu.getClass().getSimpleName());
    }

    /** Paints the menu as the frame loop does, recording the digits cut from the number strip. */
    static Recorder paint() throws Exception {
        Recorder r = new Recorder();
        synchronized (midlet.canvas) {
            ((unnamed.Screen) menu).paint(r);
        }
        return r;
    }

    /**
     * Overrides only the calls the status page's checks need: clip, image, line, color and font.
     */
    static final class Recorder extends Graphics {
        StringBuffer digits = new StringBuffer();
        int clipX;
        int color;
        int expBar;
        Font font = Font.getDefaultFont();

        /**
         * Keeps only the clip's x, which is where the one visible glyph of the strip sits.
         */
        public void setClip(int x, int y, int w, int h) {
            clipX = x;
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            if (img == engine.getDigits()) {
                // The strip holds twelve equal glyphs, 0 to 9, / and %. It is drawn shifted so
                // that the clip shows one glyph, and the shift divided by the glyph width gives
                // that glyph's index. For example, with glyphs 6 wide, a clip at 50 and the strip
                // at 32 give (50 - 32) / 6 = 3, the digit 3.
                digits.append("0123456789/%".charAt((clipX - x) / (img.getWidth() / 12)));
            }
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            // A line drawn in this one color is taken as the experience bar, and its length is
            // kept.
            if (color == 10391794) {
                expBar = x2 - x1;
            }
        }

        public void setColor(int c) {
            color = c;
        }

        public int getColor() {
            return color;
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
        midlet = (MainMidlet) Emulator.start("main.MainMidlet");
        waitFor(midlet.canvas, "screen", "SoundOptionScreen");
        Emulator.press(-6);
        waitFor(midlet.canvas, "screen", "BlankScreen");
        Emulator.command("否");
        waitFor(midlet.canvas, "screen", "MenuScreen");
        // Fire on the first menu item opens map select, and fire again enters the stage, whose
        // play mode is 2.
        Emulator.press(-5);
        waitFor(midlet.canvas, "screen", "MapSelectScreen");
        Emulator.press(-5);
        waitFor(midlet.canvas, "screen", "GameEngine");
        engine = (GameEngine) get(midlet.canvas, "screen");
        player = engine.player;
        waitFor(engine, "mode", new Integer(2));
        // no enemies: the stage's script only waits
        synchronized (engine) {
            ((Vector) get(engine, "actors")).removeAllElements();
            Field f = GameEngine.class.getDeclaredField("scriptCommands");
            f.setAccessible(true);
            f.set(engine, new int[] {-16, 0});
        }
    }

    @Test
    public void a_pagesTurnAndRightSoftReturnsToPlay() throws Exception {
        open();
        // Right turns through pages 1 to 5. Left from 5 goes back to 4, and right soft closes the
        // menu from any page.
        for (int page = 1; page <= 5; page++) {
            Emulator.press(-4);
            assertEquals(page, num("mode"));
        }
        Emulator.press(-3);
        assertEquals(4, num("mode"));
        Emulator.press(-7);
        assertEquals(2, engine.getMode());
    }

    @Test
    public void b_pagesWrapAround() throws Exception {
        open();
        // Left from page 0 wraps to page 5 and right from 5 wraps to 0, so there are six pages.
        Emulator.press(-3);
        assertEquals(5, num("mode"));
        Emulator.press(-4);
        assertEquals(0, num("mode"));
        Emulator.press(-7);
    }

    @Test
    public void c_statusPageShowsThePlayersFigures() throws Exception {
        // addExp(30) also gives 30 gold, which the last assertion checks.
        player.addExp(30);
        open();
        Recorder r = paint();
        // The status page prints, in order: level, HP, MP, attack, defense and speed, then a fixed
        // 100, then chance and dodge rate each followed by 0%, then gold. A chance of 1 would
        // therefore read 10%.
        String expected = "" + player.getLevel() + player.getHp() + player.getMp() + player.getAttack() + player.getDefense()
                + player.getSpeed() + "100" + player.getChance() + "0%" + player.getDodgeRate() + "0%" + player.getGold();
        assertEquals(expected, r.digits.toString());
        // The bar length comes from barWidth for 30 of maxExp on a bar 112 wide.
        assertEquals(GameEngine.barWidth(30, player.getMaxExp(), 112), r.expBar);
        assertEquals(30, player.getGold());
        Emulator.press(-7);
    }

    @Test
    public void d_itemsPageUsesDiscardsAndInspects() throws Exception {
        // Setting HP to 100 lets the item's effect show: using slot 0 raises HP to 150 and lowers
        // the stack count to 2.
        player.setHp(100);
        open();
        keys(new int[] {-4, -5, -5, -5});
        assertEquals(150, player.getHp());
        assertEquals(2, player.items[0][1]);
        // Discarding removes the whole stack, so the count goes from 2 to 0.
        keys(new int[] {-5, -2, -5});
        assertEquals(0, player.items[0][1]);
        // Inspecting an item puts its description in the engine's prompt and leaves the page in
        // sub-mode 1.
        keys(new int[] {-4, -5, -2, -5});
        assertEquals(ItemTable.descriptions[2], get(engine, "prompt"));
        assertEquals(1, num("techSubMode"));
        // the key that closes the prompt does nothing else
        Emulator.press(-7);
        assertEquals(null, get(engine, "prompt"));
        assertEquals(1, num("techSubMode"));
        // Two right soft presses leave the sub-mode and then the menu.
        keys(new int[] {-7, -7});
        assertEquals(2, engine.getMode());
    }

    @Test
    public void e_emptySlotShowsItsPrompt() throws Exception {
        open();
        // Up from the first slot wraps to slot 16, which is empty, so fire shows the empty-slot
        // prompt instead of acting on an item.
        keys(new int[] {-4, -5, -1, -5});
        assertEquals(16, num("cursor"));
        assertEquals(1, num("techSubMode"));
        assertEquals("这里没有物品", get(engine, "prompt"));
        Emulator.press(-7);
        assertEquals(null, get(engine, "prompt"));
        keys(new int[] {-7, -7});
    }

    @Test
    public void f_equipmentPageSwapsDiscardsAndRefusesToInspectAnAccessory() throws Exception {
        // Slot 0 holds the worn weapon and slot 1 the spare. Three lefts from page 0 reach page 3,
        // and the fires that follow enter the page and swap the two.
        int spare = player.weapons[1];
        int worn = player.weapons[0];
        open();
        keys(new int[] {-3, -3, -3, -5, -5, -5, -5});
        assertEquals(spare, player.weapons[0]);
        assertEquals(worn, player.weapons[1]);
        keys(new int[] {-5, -2, -5});
        // Discarding the spare leaves -1 in slot 1.
        assertEquals(-1, player.weapons[1]);
        // After backing out, up moves the focus to 6, and inspecting that slot is refused with
        // 无法查看.
        keys(new int[] {-7, -1, -5, -5, -2, -5});
        assertEquals(6, num("equipFocus"));
        assertEquals("无法查看", get(engine, "prompt"));
        keys(new int[] {-7, -7, -7, -7});
        assertEquals(2, engine.getMode());
    }

    @Test
    public void g_questCursorStopsAtTheLastQuest() throws Exception {
        // With progressFlags[0] at 8, six rights stop the quest cursor at 4, and painting there
        // must not throw. The flag goes back to 0 afterwards.
        GameCanvas.progressFlags[0] = 8;
        open();
        keys(new int[] {-3, -5, -4, -4, -4, -4, -4, -4});
        assertEquals(4, num("cursor"));
        paint();
        keys(new int[] {-7, -7});
        GameCanvas.progressFlags[0] = 0;
        assertEquals(2, engine.getMode());
    }

    @Test
    public void h_skillChosenHereIsWhatItsKeyDoesInPlay() throws Exception {
        open();
        // Two rights reach page 2, where the choices bind a skill to the 1 key (keyCode 49).
        // Pressing that key in play sets the player's action to 16.
        keys(new int[] {-4, -4, -5, -5, -4, -5, -7, -7});
        assertEquals(2, engine.getMode());
        Emulator.display().keyPressed(49);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return player.getAction() == 16;
            }
        }, 3000);
        // The key stays down until the action is seen, and only then is released.
        Emulator.display().keyReleased(49);
    }

    @Test
    public void i_comboSetHereIsFollowedInPlay() throws Exception {
        Thread.sleep(1500);
        open();
        // Two lefts reach page 4, where the picks set homeLane[0] to 4. Fire in play then performs
        // move 4.
        keys(new int[] {-3, -3, -5, -5, -4, -4, -4, -4, -5, -7, -7});
        assertEquals(2, engine.getMode());
        assertEquals(4, player.homeLane[0]);
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return player.currentMove() == 4;
            }
        }, 3000);
    }
}
