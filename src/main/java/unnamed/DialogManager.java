/*
 * Shows a one-button exit form and blocks the calling thread until the form's listener notifies
 * the handler, then ends the MIDlet; run it off the event thread, because a blocked event thread
 * could not deliver the OK press.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/** 退出对话框：在调用者的线程上（不在事件线程上）等用户回答，然后结束 MIDlet */
public final class DialogManager {
    private static DialogManager instance;

    public static DialogManager getInstance() {
        if (instance == null) instance = new DialogManager();
        return instance;
    }

    public void showExit(MIDlet midlet) {
        Display display = Display.getDisplay(midlet);
        Form dialog = new Form("退出");
        dialog.append("谢谢使用，再见！");
        dialog.addCommand(new Command("确定", Command.OK, 1));
        CommandHandler handler = new CommandHandler(display);
        dialog.setCommandListener(handler);
        // The form is made current inside the lock, so the handler cannot notify before this
        // thread is already waiting.
        synchronized (handler) {
            display.setCurrent(dialog);
            try {
                handler.wait();
            } catch (InterruptedException e) {
            }
        }
        midlet.notifyDestroyed();
    }
}
