/*
 * The MIDlet entry point builds one GameCanvas and one PauseCanvas up front and swaps between them
 * on the Display. Which one startApp shows depends on the showGame flag, and pauseApp clears that
 * flag. exit ends the MIDlet for the canvases that hold a reference to it.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;
import unnamed.PauseCanvas;

public class MainMidlet extends MIDlet{
    public GameCanvas canvas;
    public Display display;
    /**
     * Only pauseApp writes this field, and it only sets it to false. After the first pause, every
     * later startApp shows the pause menu.
     */
    private boolean showGame = true;
    private PauseCanvas menu;

    public MainMidlet() {
        super();
        this.display = Display.getDisplay(this);
        // Both canvases are built once here with a reference to this MIDlet. startApp later only
        // chooses which of them is current.
        this.canvas = new GameCanvas(this);
        this.menu = new PauseCanvas(this);
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    // 暂停状态
    protected void pauseApp() {
        this.showGame = false;
    }


    // 启动游戏
    protected void startApp() {
        if (showGame) {
            this.display.setCurrent(this.canvas);
        } else {
            this.display.setCurrent(this.menu);
        }
    }

    /**
     * notifyDestroyed is called first and destroyApp(false) second. A MIDletStateChangeException
     * from destroyApp is only printed.
     */
    public final void exit() {
        this.notifyDestroyed();
        try {
            this.destroyApp(false);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }
}
