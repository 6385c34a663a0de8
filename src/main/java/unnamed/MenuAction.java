/*
 * Runs blocking dialogs on a PaymentForm. Each step shows a page, then await parks the calling
 * thread until a ResultCallback method hands an answer back through answer. purchase chains a
 * network check, SMS billing when the check fails, and an optional game list. The game list and
 * the exit dialog run on new threads because the menu calls them on the event thread. Settings
 * come from /pay.txt and are parsed once into a shared table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import billing.SmsBilling;

/**
 * 支付组件（Payments.getInstance()）：短信购买、更多游戏和退出对话框。
 * purchase 在调用者的线程上运行，等 PaymentForm 上的回答，结束后放回原来的界面。
 */
public final class MenuAction implements ResultCallback {
    /**
     * The codes are negative so they cannot clash with a ranking index (0 or more), which comes
     * back through the same channel.
     */
    private static final int OK = -1;
    private static final int CANCEL = -2;
    private static Hashtable settings;

    private PaymentForm form;
    private GameLoader loader;
    private int answer;
    private boolean answered;

    // 购买 amount 元：联网认证，未授权则短信购买；已付返回 true
    public boolean purchase(MIDlet midlet, int amount) {
        Display display = Display.getDisplay(midlet);
        // The previous screen is restored on every path before returning.
        Displayable previous = display.getCurrent();
        boolean paid = false;
        open(display);
        form.showNetworkPrompt();
        if (await() == OK) {
            form.showConnecting();
            // onResult is synchronized on this object, so a result that arrives early waits until
            // loader is assigned before finish reads it.
            synchronized (this) { // 认证结果可能在构造函数返回之前到达
                this.loader = new GameLoader("game", midlet.getClass().getName(), this);
            }
            // A failed check or its timeout arrives as CANCEL, which leads to SMS billing.
            if (await() == OK) {
                paid = true;
            } else if (buy(amount)) {
                paid = true;
                form.showPurchaseSuccess(setting("pay.province"));
                await();
                if (send("激活")) {
                    form.showFreeGamePrompt();
                    if (await() == OK) ranking(midlet);
                }
            }
        }
        display.setCurrent(previous);
        return paid;
    }

    // 主菜单“更多游戏”：游戏门户的列表；菜单在事件线程上调用，所以在自己的线程上等回答
    public void launchMenuItem(final MIDlet midlet) {
        new Thread() {
            public void run() {
                Display display = Display.getDisplay(midlet);
                Displayable previous = display.getCurrent();
                open(display);
                ranking(midlet);
                display.setCurrent(previous);
            }
        }.start();
    }

    // 主菜单“退出”：同样在自己的线程上等对话框的回答
    public void launchAltItem(final MIDlet midlet) {
        new Thread() {
            public void run() {
                DialogManager.getInstance().showExit(midlet);
            }
        }.start();
    }

    private void open(Display display) {
        this.form = new PaymentForm(setting("pay.service"));
        form.setListener(this);
        // Clearing the flag drops any answer left over from an earlier form.
        this.answered = false;
        display.setCurrent(form);
    }

    // 每条信息费 price 元，共 count 条计费短信；全部发出返回 true
    private boolean buy(int amount) {
        int price = Integer.parseInt(setting("pay.price"));
        // The count is amount / price rounded up: amount 5 at price 2 gives 3 messages, and any
        // amount up to the price gives 1.
        int count = amount > price ? (amount + price - 1) / price : 1;
        if (count > 1) {
            form.showSmsBundle(count, price);
            if (await() != OK) return false;
        }
        form.showSmsConfirm(setting("pay.province"), setting("pay.service"), count, price, setting("pay.hotline"));
        if (await() != OK) return false;
        // With count 3 the order is: send, progress (1, 2), send, progress (2, 1), send, return
        // true; declining at any prompt stops the sending.
        for (int sent = 1; ; sent++) {
            if (!send(setting("pay.service"))) return false;
            if (sent == count) return true;
            form.showSmsProgress(sent, count - sent, setting("pay.province"), setting("pay.service"), price, setting("pay.hotline"));
            if (await() != OK) return false;
        }
    }

    // 发一条短信，失败时让用户重试；放弃返回 false
    private boolean send(String text) {
        // Repeats until a send succeeds or the user declines to retry.
        while (true) {
            form.showSending();
            if (SmsBilling.send(setting("pay.number"), text)) return true;
            form.showSendFailed();
            if (await() != OK) return false;
        }
    }

    private void ranking(MIDlet midlet) {
        form.showConnecting();
        KeyValue[] games = fetchGames();
        if (games == null) return;
        form.showRanking(games);
        // A negative answer (CANCEL) skips opening a link; a non-negative one is used directly as
        // the index into games.
        int chosen = await();
        if (chosen >= 0) {
            try {
                midlet.platformRequest(games[chosen].getValue());
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 游戏门户的列表：记录条数，然后每条一个 KeyValue（游戏名，地址）
    private static KeyValue[] fetchGames() {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(setting("pay.server") + "/games");
            DataInputStream in = connection.openDataInputStream();
            // The response is an int count followed by that many KeyValue entries, each read from
            // the same stream.
            KeyValue[] games = new KeyValue[in.readInt()];
            for (int i = 0; i < games.length; i++) {
                games[i] = new KeyValue(in);
            }
            in.close();
            return games;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The connection is closed in finally on both success and failure.
                if (connection != null) connection.close();
            } catch (IOException e) {
            }
        }
    }

    // 支付设置：/pay.txt 中的“键=值”行
    static String setting(String key) {
        // The file is parsed on the first call only; after a read error the entries read so far
        // are kept and the file is not read again.
        if (settings == null) {
            settings = new Hashtable();
            try {
                InputStreamReader reader = new InputStreamReader(MenuAction.class.getResourceAsStream("/pay.txt"), "UTF-8");
                StringBuffer line = new StringBuffer();
                for (int c = reader.read(); ; c = reader.read()) {
                    if (c == '\n' || c == -1) {
                        String text = line.toString().trim();
                        int eq = text.indexOf('=');
                        // A line needs a key before '=' and must not start with '#'; "pay.price =
                        // 2" stores key "pay.price" with value "2".
                        if (eq > 0 && !text.startsWith("#")) settings.put(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
                        line.setLength(0);
                        if (c == -1) break;
                    } else {
                        // Characters come through a UTF-8 reader, so non-ASCII values are decoded
                        // correctly.
                        line.append((char) c);
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return (String) settings.get(key);
    }

    private synchronized int await() {
        // The loop guards against spurious wakeups, and resetting the flag means each answer is
        // taken once.
        while (!answered) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        answered = false;
        return answer;
    }

    private synchronized void answer(int value) {
        this.answer = value;
        this.answered = true;
        notify();
    }

    public void onConfirmSend() {
        answer(OK);
    }

    public void onActivate() {
        answer(OK);
    }

    public void onRankingSelected(int index) {
        answer(index);
    }

    public void onCancel() {
        answer(CANCEL);
    }

    public void onAuthorize(boolean allowed) {
        answer(allowed ? OK : CANCEL);
    }

    public void onPlayFree() {
        answer(OK);
    }

    public void onSmsPurchase() {
        answer(OK);
    }

    public synchronized void onResult(boolean passed) {
        // Only the first of a real result and a timeout reaches the waiting thread.
        if (GameLoader.finish(loader)) answer(passed ? OK : CANCEL);
    }
}
