/*
 * A test MIDlet that shows a form with an amount field and pay and exit commands, wired to
 * MenuListener. It then makes sure the shared Payments instance exists.
 */
package test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Payments;

public class TestMidlet extends MIDlet {
    public TestMidlet() {
        super();
    }

    // 启动应用程序
    public void startApp() {
        final Display display = Display.getDisplay(this);
        Form form = new Form("游戏界面");
        // The field is numeric, limited to 2 characters, and starts with "1".
        TextField amountField = new TextField("要支付的金额：", "1", 2, TextField.NUMERIC);
        form.append(amountField);
        Command payCommand = new Command("支付", Command.OK, 1);
        Command exitCommand = new Command("退出", Command.CANCEL, 1);
        form.addCommand(payCommand);
        form.addCommand(exitCommand);
        // The listener keeps the exact Command instances so that it can match them by identity.
        form.setCommandListener(new MenuListener(payCommand, this, form, amountField, exitCommand));
        display.setCurrent(form);
        // The form is rebuilt on every startApp. init only creates the instance the first time, so
        // calling it again does not replace it.
        Payments.init();
    }

    // 暂停应用程序
    public void pauseApp() {
    }

    // 退出应用程序
    public void destroyApp(boolean unconditional) {
    }
}
