/*
 * Plays stage 1 from a fresh start and checks movement, the stage script, combat, losing, the
 * pause menu and the stage exits. The tests share the MIDlet, and one GameEngine until h
 * re-enters, and they run in name order. Most first replace the script with script(), so that only
 * the enemies a test spawns are present. Positions are read as grid cells: posX >> 2 is the column
 * and posY >> 3 the row, so place(12, 72) is column 3, row 9, the start cell that a checks.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.MainMidlet;
import support.Emulator;
import unnamed.GameBoard;
import unnamed.GameCanvas;
import unnamed.GameEngine;

/** A stage, from MainMidlet's start through the world map, played with the emulator's key codes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {
    static MainMidlet midlet;
    static GameEngine engine;

    /**
     * Searches the object's class and then each superclass, so fields that an enemy inherits can
     * be read.
     */
    static Object get(Object o, String name) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /**
     * Finds only fields declared on the object's own class, unlike get.
     */
    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static Object screen() throws Exception {
        return get(midlet.canvas, "screen");
    }

    /**
     * For "screen" it compares the canvas screen's simple class name; for anything else, the
     * engine field's value. It polls for up to 15 s.
     */
    static void waitFor(final String what, final Object value) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() throws Exception {
                Object v = what.equals("screen") ? screen().getClass().getSimpleName() : get(engine, what);
                return v.equals(value);
            }
        }, 15000);
    }

    /**
     * Unlike Emulator.press, holds the key down for the given time, which walking needs, and then
     * pauses 150 ms after release.
     */
    static void hold(int key, long millis) throws Exception {
        Emulator.display().keyPressed(key);
        Thread.sleep(millis);
        Emulator.display().keyReleased(key);
        Thread.sleep(150);
    }

    /** Replaces the stage's script and clears its enemies, so that one rule is seen at a time. */
    static void script(int[] commands) throws Exception {
        // Makes all the changes under the engine's lock so they apply together: the index, front
        // and trigger return to 0 and camera following goes off. The 300 ms sleep gives the new
        // commands time to run before the caller checks.
        synchronized (engine) {
            ((Vector) get(engine, "actors")).removeAllElements();
            set(engine, "scriptIndex", new Integer(0));
            set(engine, "frontIndex", new Integer(0));
            set(engine, "triggerX", new Integer(0));
            set(engine, "followCamera", Boolean.FALSE);
            set(engine, "scriptCommands", commands);
        }
        Thread.sleep(300);
    }

    static Vector actors() throws Exception {
        return (Vector) get(engine, "actors");
    }

    /**
     * Also resets facing to 0, so a test does not inherit the direction left by the one before.
     */
    static void place(int x, int y) throws Exception {
        engine.player.setPosX(x);
        engine.player.setPosY(y);
        engine.player.setFacing((byte) 0);
    }

    /**
     * The engine passes through mode 10 before play, mode 2, and the test waits for both.
     */
    static void enter() throws Exception {
        waitFor("screen", "MapSelectScreen");
        Emulator.press(-5);
        waitFor("screen", "GameEngine");
        engine = (GameEngine) screen();
        waitFor("mode", new Integer(10));
        waitFor("mode", new Integer(2));
    }

    @BeforeClass
    public static void start() throws Exception {
        midlet = (MainMidlet) Emulator.start("main.MainMidlet");
        waitFor("screen", "SoundOptionScreen");
        Emulator.press(-6);
        waitFor("screen", "BlankScreen");
        Emulator.command("否");
        waitFor("screen", "MenuScreen");
        Emulator.press(-5);
        enter();
    }

    @Test
    public void a_entersAtTheStartMarker() throws Exception {
        assertEquals(1, GameCanvas.stage);
        // 3 and 9 are the column and row of the start cell.
        assertEquals(3, engine.player.getPosX() >> 2);
        assertEquals(9, engine.player.getPosY() >> 3);
        assertEquals("GameKeyHandler", get(engine, "screen").getClass().getSimpleName());
    }

    @Test
    public void b_walksScrollsAndStaysInTheBand() throws Exception {
        script(new int[] {-16, 0});
        // With an idle script, holding right for 2.5 s scrolls the camera. Up then stops at row 7
        // and down at row 11, the edges of the band the player may walk.
        int camera = ((int[]) get(engine, "cameraPos"))[0];
        hold(-4, 2500);
        assertTrue(((int[]) get(engine, "cameraPos"))[0] > camera);
        hold(-1, 1500);
        assertEquals(7, engine.player.getPosY() >> 3);
        hold(-2, 2000);
        assertEquals(11, engine.player.getPosY() >> 3);
        // the wall at column 11, rows 7-8, stops a walk two columns before it
        hold(-3, 300);
        // place(28, 64) is column 7, row 8, and walking right from there stops at column 9.
        place(28, 64);
        hold(-4, 1000);
        assertEquals(9, engine.player.getPosX() >> 2);
    }

    @Test
    public void c_scriptOpcodesAndTheWaveGate() throws Exception {
        place(12, 72);
        // The -2 at index 27 holds the script at 28 while the enemy from the -3 record lives.
        // Removing that enemy lets the script run on to the -16 at 33, and by then followCamera is
        // off again. The -4 at index 0 had turned followCamera on.
        script(new int[] {-4, -12, -14, 1, 2, 3, 4, -21, 1, 2, 3, 4, 5, -17, 2, -3, 0, 0, 120, 72, 0, 0, 7, 39, 11, -9, 0, -2,
                -5, -1, 99, 15, -2, -16, 0});
        assertEquals(Boolean.TRUE, get(engine, "followCamera"));
        assertEquals(1, ((Integer) get(engine, "reserveHits")).intValue());
        assertEquals(28, ((Integer) get(engine, "scriptIndex")).intValue());
        assertEquals(1, actors().size());
        Thread.sleep(500);
        assertEquals(28, ((Integer) get(engine, "scriptIndex")).intValue());
        actors().removeAllElements();
        Thread.sleep(500);
        assertEquals(Boolean.FALSE, get(engine, "followCamera"));
        assertEquals(33, ((Integer) get(engine, "scriptIndex")).intValue());
        assertEquals(0, actors().size());
        // an enemy spawned waiting (state 7) keeps that state and lets the next batch in
        script(new int[] {-3, 0, 0, 120, 72, 7, 0, 7, 39, 11, -9, 0, -2, -3, 0, 0, 124, 72, 0, 0, 7, 39, 11, -2, -16, 0});
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() throws Exception {
                return actors().size() == 2;
            }
        }, 3000);
        assertEquals(7, ((Integer) get(actors().lastElement(), "state")).intValue());
        // a type-33 enemy takes its turns and play goes on
        script(new int[] {-3, 33, 0, 120, 72, 0, 0, 7, 39, 11, -9, 0, -2, -4, -16, 0});
        // Clearing the type-33 enemy opens the gate, and the -4 after it turns followCamera back
        // on.
        actors().removeAllElements();
        waitFor("followCamera", Boolean.TRUE);
    }

    @Test
    public void d_fightsHitsChainsAndGainsExperience() throws Exception {
        // The player stands at the camera's x on row 9 with chance 0, so no hit is critical. Its
        // exp is one short of maxExp, so the kill raises the level by exactly one.
        int x = ((int[]) get(engine, "cameraPos"))[0];
        place(x, 72);
        set(engine.player, "chance", new Integer(0));
        int level = engine.player.getLevel();
        set(engine.player, "exp", new Integer(engine.player.getMaxExp() - 1));
        // the enemy stands on the player: only its strike hurts, so fire still works
        script(new int[] {-3, 0, 0, x + 2, 72, 0, 0, 7, 39, 11, -9, 0, -2, -16, 0});
        Object enemy = actors().elementAt(0);
        int hp = ((Integer) get(enemy, "hp")).intValue();
        for (int i = 0; i < 10 && ((Integer) get(enemy, "hp")).intValue() == hp; i++) {
            Emulator.press(-5);
            Thread.sleep(300);
        }
        assertTrue(((Integer) get(enemy, "hp")).intValue() < hp);
        assertFalse(((Boolean) get(enemy, "critical")).booleanValue());
        assertTrue(((Integer) get(engine, "hitCount")).intValue() > 0);
        assertTrue(((Integer) get(engine, "hitDisplayTimer")).intValue() > 0);
        set(engine.player, "chance", new Integer(10));
        // A chance of 10 is what the status page prints as 100%, so a critical comes within ten
        // fires.
        for (int i = 0; i < 10 && !((Boolean) get(enemy, "critical")).booleanValue(); i++) {
            Emulator.press(-5);
            Thread.sleep(300);
        }
        assertTrue(((Boolean) get(enemy, "critical")).booleanValue());
        // the second step of the combo, then * switches lanes
        Emulator.press(-5);
        // Two fires put the combo at action 8 or later. Then * (keyCode 42) makes lane the very
        // altLane array, since assertEquals compares arrays by identity.
        Emulator.press(-5);
        assertTrue(engine.player.action >= 8);
        Emulator.press(42);
        assertEquals(engine.player.altLane, engine.player.lane);
        Thread.sleep(800);
        // 0 swaps back while idle, 7 casts the spell of slot 3
        Emulator.press(48);
        assertEquals(engine.player.homeLane, engine.player.lane);
        Thread.sleep(800);
        Emulator.press(55);
        assertEquals(28, engine.player.action);
        assertEquals(Boolean.TRUE, get(engine, "magic4Active"));
        // Up to 30 fires finish the enemy; its experience supplies the missing point and the level
        // rises.
        for (int i = 0; i < 30 && actors().size() > 0; i++) {
            Emulator.press(-5);
            Thread.sleep(300);
        }
        assertEquals(0, actors().size());
        assertEquals(level + 1, engine.player.getLevel());
    }

    @Test
    public void e_isHurtLosesAndRetries() throws Exception {
        // The enemy starts at x 40, column 10, out of reach. The wait ends at the first lost HP,
        // by which time the enemy must be within 6 of the player's x.
        place(12, 72);
        // the enemy walks up from out of reach and strikes
        script(new int[] {-3, 0, 0, 40, 72, 0, 0, 7, 39, 11, -9, 0, -2, -16, 0});
        engine.player.setHp(engine.player.getMaxHp());
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() throws Exception {
                return engine.player.getHp() < ((GameBoard) engine.player).getMaxHp();
            }
        }, 10000);
        assertTrue(((GameBoard) engine.player).getPosX() + 6 >= ((Integer) get(actors().elementAt(0), "posX")).intValue());
        // At 1 HP the next strike loses the stage, mode 6. Fire retries, and play resumes with 100
        // HP at start column 3.
        engine.player.setHp(1);
        waitFor("mode", new Integer(6));
        Emulator.press(-5);
        waitFor("mode", new Integer(2));
        assertEquals(100, engine.player.getHp());
        assertEquals(3, engine.player.getPosX() >> 2);
    }

    @Test
    public void f_pauseMenuStatusAndMapView() throws Exception {
        script(new int[] {-16, 0});
        // Left soft opens the character menu, mode 5, and right soft closes it. Right soft pressed
        // in play opens the pause menu, mode 4.
        Emulator.press(-6);
        assertEquals(5, engine.getMode());
        assertEquals("HomeMenu", get(engine, "screen").getClass().getSimpleName());
        Emulator.press(-7);
        assertEquals(2, engine.getMode());
        Emulator.press(-7);
        assertEquals(4, engine.getMode());
        // Item 0 plus one down is the line where left flips the sound setting.
        engine.setMenuState(0);
        Emulator.press(-2);
        boolean sound = midlet.canvas.isSound();
        Emulator.press(-3);
        assertEquals(!sound, midlet.canvas.isSound());
        // Item 3 opens the map view, mode 12. Fire returns to the pause menu, and fire on item 0
        // resumes play.
        engine.setMenuState(3);
        Emulator.press(-5);
        waitFor("mode", new Integer(12));
        Emulator.press(-5);
        assertEquals(4, engine.getMode());
        engine.setMenuState(0);
        Emulator.press(-5);
        waitFor("mode", new Integer(2));
    }

    @Test
    public void g_exitLeadsToTheNextStageThenTheClearedScreen() throws Exception {
        script(new int[] {-16, 0});
        // Column 31 (x 31 * 4) is the exit. On stage 1 it passes through mode 9 into stage 2. At
        // stage 10 the same exit gives mode 11, and fire there leads to the main menu.
        place(31 * 4, 72);
        waitFor("mode", new Integer(9));
        waitFor("mode", new Integer(2));
        assertEquals(2, GameCanvas.stage);
        GameCanvas.stage = 10;
        script(new int[] {-16, 0});
        place(31 * 4, 72);
        waitFor("mode", new Integer(11));
        Emulator.press(-5);
        waitFor("screen", "MenuScreen");
    }

    @Test
    public void h_pauseMenuReturnsToTheMainMenu() throws Exception {
        // Fire on the main menu reaches map select, and enter() replaces engine with the new
        // stage's engine.
        Emulator.press(-5);
        enter();
        script(new int[] {-16, 0});
        Emulator.press(-7);
        // Pause menu item 4 opens a dialog that reaches dialogMode 1. Its left soft key confirms,
        // and the main menu returns.
        engine.setMenuState(4);
        Emulator.press(-5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get(get(engine, "screen"), "dialogMode")).intValue() == 1;
            }
        }, 5000);
        Emulator.press(-6);
        waitFor("screen", "MenuScreen");
    }
}
