/*
 * Drives the game. A background thread loops every 60 ms: it swaps in a requested screen, updates
 * the current screen under the canvas lock, then repaints. Painting and key events take the same
 * lock, so they never run during an update or a screen swap. Screen changes are only requested
 * through showScreen and take effect at the top of a loop pass. Progress (stage, map choice, flag
 * arrays) lives in static fields and is kept as one record in the "save" store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import main.MainMidlet;

/**
 * 游戏主画布：运行帧循环（当前画面先 update 再 paint），并把原始键码交给当前画面。
 * 画面编号：3 主菜单，4 大地图，6 关卡，7 启动购买。
 */
public final class GameCanvas extends Canvas implements Runnable {
    // 存档记录的编号（记录开头的 int），由 RecordIdFilter 查找
    private static final int SAVE_ID = 1;
    private static final String SAVE_STORE = "save";

    public MainMidlet midlet;
    public TextRenderer text = new TextRenderer();
    // 1 表示新游戏：下次进入大地图时重置进度，否则读取存档
    public int mode = 0;
    public int maxIndex = 1;
    public int selectedIndex = 0;
    public static int stage = 1;
    public static int soundSetting = 0;
    // [0] 为任务进度，决定大地图上开放的地点
    public static int[] progressFlags = new int[1];
    public static int[] flags = new int[1];
    public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static int fontHeight = titleFont.getHeight();

    private Screen screen;
    /**
     * -1 means no switch is pending; run takes the id and resets this field before building the
     * new screen.
     */
    private int nextScreen = -1;
    private boolean sound = false;
    private MapSelectScreen mapView;

    public GameCanvas(MainMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // The screen is assigned before the loop thread starts, so the first update never finds it
        // null.
        this.screen = new SoundOptionScreen(this);
        new Thread(this).start();
    }

    // 帧循环：切换画面只在这里进行，所以按键线程里的调用不会和绘制交错
    public final void run() {
        while (true) {
            synchronized (this) {
                if (this.nextScreen >= 0) {
                    int id = this.nextScreen;
                    this.nextScreen = -1;
                    if (this.screen instanceof GameEngine) {
                        // The level is saved before the next screen is built, so a map opened with
                        // mode 0 reads back what was just written.
                        save(); // 离开关卡时保存进度
                    }
                    this.screen = createScreen(id);
                }
                this.screen.update();
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(60L);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void showScreen(int id) {
        this.nextScreen = id;
    }

    private Screen createScreen(int id) {
        switch (id) {
            case 3:
                return new MenuScreen(this);
            case 4:
                // A new game restarts at stage 1 with cleared flags; otherwise the saved record is
                // read, and the fields stay as they are if there is no record.
                if (this.mode == 1) {
                    stage = 1;
                    prepare();
                    this.selectedIndex = 0;
                } else {
                    load();
                }
                // Only the first map entry after choosing a new game resets progress; later
                // entries load.
                this.mode = 0;
                Screen map = new MapSelectScreen(this);
                // Saving right after entering the map writes a record even for a fresh game, so
                // hasRecords reports true from then on.
                save();
                return map;
            case 6:
                // 地图上的第 i 个地点开始第 i+1 关
                stage = this.selectedIndex + 1;
                save();
                return new GameEngine(this);
            case 7:
                // The purchase flow blocks while it waits for answers, so it runs on its own
                // thread while a blank screen keeps the loop going.
                new Thread(new StartTask(new LevelLoader(this))).start();
                return new BlankScreen();
            // Unknown ids keep the current screen, so such a request changes nothing.
            default:
                return this.screen;
        }
    }

    // 新的进度
    public static void prepare() {
        // Entries are cleared in place, so the array lengths stay the same; save and load depend
        // on those lengths for the record layout.
        for (int i = 0; i < progressFlags.length; i++) {
            progressFlags[i] = 0;
        }
        for (int i = 0; i < flags.length; i++) {
            flags[i] = 0;
        }
    }

    protected final void paint(Graphics g) {
        // The clip is reset so every screen starts drawing with the whole canvas available.
        g.setClip(0, 0, getWidth(), getHeight());
        synchronized (this) {
            this.screen.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        // Taking the canvas lock means a key handler runs between updates, never during an update
        // or a screen swap.
        synchronized (this) {
            this.screen.keyPressed(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        synchronized (this) {
            this.screen.keyReleased(keyCode);
        }
    }

    public final void setSound(boolean on) {
        this.sound = on;
    }

    public final boolean isSound() {
        return this.sound;
    }

    // 恢复运行时：正在进行的关卡打开暂停菜单
    public final void setPaused(boolean paused) {
        synchronized (this) {
            // Only a running level reacts to a pause; every other screen ignores it.
            if (paused && this.screen instanceof GameEngine) {
                ((GameEngine) this.screen).openMenu(4096);
            }
        }
    }

    // 帮助：游戏代码读取的按键
    public final void drawHelp(Graphics g) {
        this.text.drawText(g, "帮助\n方向键/2468：移动\n5/确定键：攻击，连按出连招\n*：切换连招  0：换招\n1/3/7/9：技能\n左软键：状态  右软键：菜单", 20, 20, 0);
    }

    // 关卡中的地图画面：画出大地图
    public final void paintMap(Graphics g) {
        // The map screen is built on first use and reused for later draws.
        if (this.mapView == null) {
            this.mapView = new MapSelectScreen(this);
        }
        this.mapView.paint(g);
    }

    public final boolean hasRecords() {
        try {
            // The store is created if it is absent; any RMS error is printed and counts as no
            // save.
            RecordStore store = RecordStore.openRecordStore(SAVE_STORE, true);
            RecordEnumeration records = store.enumerateRecords(new RecordIdFilter(SAVE_ID), null, false);
            boolean found = records.numRecords() > 0;
            records.destroy();
            store.closeRecordStore();
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 存档：关卡、任务进度、标志和地图上的选择
    private void save() {
        try {
            // Record layout: id, stage, selectedIndex, each progressFlags entry, then each flags
            // entry, all 4-byte ints (20 bytes with one-element arrays); load reads the same
            // order.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(SAVE_ID);
            out.writeInt(stage);
            out.writeInt(this.selectedIndex);
            for (int i = 0; i < progressFlags.length; i++) {
                out.writeInt(progressFlags[i]);
            }
            for (int i = 0; i < flags.length; i++) {
                out.writeInt(flags[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(SAVE_STORE, true);
            RecordEnumeration records = store.enumerateRecords(new RecordIdFilter(SAVE_ID), null, false);
            // An existing record is overwritten, so the store holds a single save; a record is
            // added only the first time.
            if (records.hasNextElement()) {
                store.setRecord(records.nextRecordId(), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            records.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            // On failure the error is printed and this save is skipped.
            e.printStackTrace();
        }
    }

    private void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(SAVE_STORE, true);
            RecordEnumeration records = store.enumerateRecords(new RecordIdFilter(SAVE_ID), null, false);
            if (records.hasNextElement()) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                // Skips the leading id, which the filter has already matched.
                in.readInt();
                stage = in.readInt();
                this.selectedIndex = in.readInt();
                for (int i = 0; i < progressFlags.length; i++) {
                    progressFlags[i] = in.readInt();
                }
                for (int i = 0; i < flags.length; i++) {
                    flags[i] = in.readInt();
                }
            }
            records.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
