package test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import billing.SmsBilling;
import standin.StandInServer;
import support.Emulator;

/** TestMidlet's payment: amount field, 支付, through the payment kit's screens. */
public class PayTest {
    private static Form form;

    @BeforeClass
    public static void start() throws Exception {
        StandInServer.main(new String[0]);
        Emulator.start("test.TestMidlet");
        form = (Form) Emulator.current();
    }

    @Test
    public void unpaidBillingEndsUnpaidAfterSendFailed() throws Exception {
        pay("1", false);
        show("共需发送短信1条");
        Emulator.command("确认");
        show("短信发送失败");
        Emulator.command("返回");
        show("您是否想取消本次支付？");
        Emulator.command("确认");
        ended();
    }

    @Test
    public void paidBillingReachesRanking() throws Exception {
        pay("4", true);
        show("发送3条短信购买");
        Emulator.command("确认");
        show("共需发送短信2条");
        Emulator.command("确认");
        show("已经发送第1条短信，还需发送1条短信");
        Emulator.command("确认");
        show("恭喜你，购买成功！");
        Emulator.command("确定");
        show("你获得了1款免费的正版游戏");
        Emulator.command("去看看");
        show("1)示例游戏一");
        assertTrue(screen().indexOf("3)示例游戏三") >= 0);
        Emulator.command("确定");
        ended();
    }

    @Test
    public void noAtNetworkPromptEndsPurchase() throws Exception {
        ((TextField) form.get(0)).setString("1");
        Emulator.command("支付");
        show("是否继续");
        Emulator.command("否");
        ended();
    }

    @Test
    public void cancelPromptReturnsOrEndsPurchase() throws Exception {
        // 返回 on the cancel prompt goes back to the purchase screen, so the prompt is reached
        // twice.
        pay("3", false);
        show("发送3条短信购买");
        Emulator.command("返回");
        show("您是否想取消本次支付？");
        Emulator.command("返回");
        show("发送3条短信购买");
        Emulator.command("返回");
        show("您是否想取消本次支付？");
        Emulator.command("确认");
        ended();
    }

    @Test
    public void emptyAmountLeavesForm() throws Exception {
        ((TextField) form.get(0)).setString("");
        Emulator.command("支付");
        // No screen is awaited here, so a fixed pause gives the MIDlet time to react before the
        // form is checked.
        Thread.sleep(500);
        assertSame(form, Emulator.current());
    }

    // 支付 the amount, 是 at the network prompt; the licence stand-in refuses, so the SMS purchase follows
    private static void pay(String amount, boolean paid) throws Exception {
        // The flag is private and static, so reflection with a null target sets it; it keeps its
        // value for later tests in this JVM.
        java.lang.reflect.Field field = SmsBilling.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
        ((TextField) form.get(0)).setString(amount);
        Emulator.command("支付");
        show("是否继续");
        Emulator.command("是");
    }

    private static void show(final String text) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return screen().indexOf(text) >= 0;
            }
        }, 5000);
    }

    private static void ended() throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() == form;
            }
        }, 5000);
    }

    private static String screen() {
        Displayable current = Emulator.current();
        StringBuffer text = new StringBuffer();
        // Only Forms other than the amount form give text, so show() never matches the amount form
        // itself.
        for (int i = 0; current != form && current instanceof Form && i < ((Form) current).size(); i++) {
            Item item = ((Form) current).get(i);
            if (item instanceof StringItem) text.append(((StringItem) item).getText());
            for (int j = 0; item instanceof Choice && j < ((Choice) item).size(); j++) {
                text.append(((Choice) item).getString(j));
            }
        }
        return text.toString();
    }
}
