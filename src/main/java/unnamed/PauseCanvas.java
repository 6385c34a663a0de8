package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import main.MainMidlet;

public final class PauseCanvas extends Canvas {

    private MainMidlet midlet;

    /**
     * Constructor for PauseCanvas.
     * @param midlet The main midlet instance.
     */
    public PauseCanvas(MainMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
    }

    /**
     * Paints the pause screen with black background and white text for pause and resume instructions.
     * @param g The graphics context.
     */
    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(16777215);
        g.drawString("游戏暂停", this.getWidth() >> 1, (this.getHeight() >> 1) - 30, Graphics.TOP | Graphics.HCENTER);
        g.drawString("按任意键恢复", this.getWidth() >> 1, (this.getHeight() >> 1) + 30, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Handles key pressed event: switches back to the main canvas, sets paused state, and reapplies the sound setting.
     * @param keyCode The key code pressed.
     */
    public final void keyPressed(int keyCode) {
        this.midlet.display.setCurrent(this.midlet.canvas);
        this.midlet.canvas.setPaused(true);
        this.midlet.canvas.setSound(this.midlet.canvas.isSound());
    }
}
