/*
 * A screen whose key, update and paint handlers all do nothing, so showing it neither draws nor
 * reacts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlankScreen extends BaseScreen {

    public BlankScreen() {
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
    }
}
