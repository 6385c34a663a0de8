/*
 * Routes the pay and exit commands of the test form. Each command is handled by starting a new
 * thread that runs PayTask or ExitTask, so commandAction returns without waiting. The static
 * accessors let those tasks read this listener's midlet and amount field.
 */
package test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

final class MenuListener implements CommandListener {
    private final Command payCommand;
    private final MIDlet midlet;
    private final Form form;
    private final TextField amountField;
    private final Command exitCommand;
    MenuListener(Command payCommand, MIDlet midlet, Form form, TextField amountField, Command exitCommand) {
        this.payCommand = payCommand;
        this.midlet = midlet;
        this.form = form;
        this.amountField = amountField;
        this.exitCommand = exitCommand;
    }

    // 实现CommandListener接口的commandAction方法
    public final void commandAction(Command command, Displayable displayable) {
        // Commands are matched by identity against the instances passed to the constructor. Any
        // other command is ignored.
        if (command == payCommand) {
            Thread payThread = new Thread(new PayTask(this));
            payThread.start();
            return;
        }
        if (command == exitCommand) {
            Thread exitThread = new Thread(new ExitTask(this));
            exitThread.start();
        }
    }

    /**
     * Static accessor with package access, used by PayTask and ExitTask to reach the private
     * fields.
     */
    static MIDlet getMidlet(MenuListener listener) {
        return listener.midlet;
    }

    static TextField getAmountField(MenuListener listener) {
        return listener.amountField;
    }
}
