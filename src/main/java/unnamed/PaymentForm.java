/*
 * Form that walks the user through an SMS purchase, one step per screen. Each show method stores
 * the values it needs, removes all items and the current commands, adds fresh commands, appends
 * its text and sets state. commandAction then uses state to choose which listener callback a
 * command triggers, or to open the cancel prompt. The cancel prompt records the step it came from
 * so that "back" can rebuild that step from the stored fields. setListener must be called before
 * any command arrives, since every dispatch calls listener directly.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class PaymentForm extends Form implements CommandListener {

    /**
     * Current step: 1 confirm or retry, 9 progress, 7 bundle, 2 activate, 3 ranking, 4 network
     * consent, 5 free game, 8 cancel prompt, -1 waiting with no commands.
     */
    private int state;
    private ResultCallback listener;
    private Command confirmCommand;
    private Command backCommand;
    private ChoiceGroup rankingList;
    private String province;
    private String serviceName;
    private int price;
    private String hotline;
    private int smsCount;
    /**
     * Step the cancel prompt returns to (1, 7 or 9), set by showCancelPrompt.
     */
    private int pendingAction;
    private int sentCount;
    private int remainingCount;
    private int bundleCount;

    public PaymentForm(String title) {
        super(title);
        setCommandListener(this);
    }

    public void setListener(ResultCallback callback) {
        this.listener = callback;
    }

    public void commandAction(Command cmd, Displayable disp) {
        // Commands are matched by identity, so only the pair created by the most recent show
        // method can match.
        if (this.state == 1 || this.state == 9) {
            if (cmd == this.backCommand) {
                showCancelPrompt(this.state);
            } else if (cmd == this.confirmCommand) {
                // From the confirm or progress step, confirm asks the listener to send; back opens
                // the cancel prompt instead of leaving.
                this.listener.onConfirmSend();
            }
        } else if (this.state == 2) {
            if (cmd == this.confirmCommand) {
                this.listener.onActivate();
            } else if (cmd == this.backCommand) {
            }
        } else if (this.state == 3) {
            if (cmd == this.confirmCommand) {
                // Passes the selected row position, which matches the rankings array index given
                // to showRanking.
                this.listener.onRankingSelected(this.rankingList.getSelectedIndex());
            } else if (cmd == this.backCommand) {
                this.listener.onCancel();
            }
        } else if (this.state == 4) {
            if (cmd == this.confirmCommand) {
                // The network consent answer is passed as a boolean: true for confirm, false for
                // back.
                this.listener.onAuthorize(true);
            } else if (cmd == this.backCommand) {
                this.listener.onAuthorize(false);
            }
        } else if (this.state == 5) {
            if (cmd == this.confirmCommand) {
                this.listener.onPlayFree();
            } else if (cmd == this.backCommand) {
                this.listener.onCancel();
            }
        } else if (this.state == 6) {
            if (cmd == this.backCommand) {
            }
        } else if (this.state == 7) {
            if (cmd == this.confirmCommand) {
                this.listener.onSmsPurchase();
            } else if (cmd == this.backCommand) {
                showCancelPrompt(this.state);
            }
        } else if (this.state == 8) {
            if (cmd == this.confirmCommand) {
                this.listener.onCancel();
            }
            // Back from the cancel prompt rebuilds the saved step from the stored fields; a
            // pendingAction other than 1, 7 or 9 leaves the prompt showing.
            if (cmd != this.confirmCommand && cmd == this.backCommand) {
                if (this.pendingAction == 7) {
                    showSmsBundle(this.bundleCount, this.price);
                } else if (this.pendingAction == 9) {
                    showSmsProgress(this.sentCount, this.remainingCount, this.province, this.serviceName, this.price, this.hotline);
                } else if (this.pendingAction == 1) {
                    showSmsConfirm(this.province, this.serviceName, this.smsCount, this.price, this.hotline);
                }
            }
        }
    }

    /**
     * Fields are stored first so that a later back from the cancel prompt can redraw this exact
     * text.
     */
    public void showSmsConfirm(String province, String serviceName, int smsCount, int price, String hotline) {
        this.province = province;
        this.serviceName = serviceName;
        this.smsCount = smsCount;
        this.price = price;
        this.hotline = hotline;
        deleteAll();
        // Old commands are removed before new ones are made, so the soft keys never show two pairs
        // at once.
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("确认", Command.OK, 1);
        this.backCommand = new Command("返回", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append(new StringBuffer().append("您将选择").append(province).append("提供的").append(serviceName).append("业务").toString());
        append(new StringBuffer().append("信息费").append(price).append("元/条（不含通信费），共需发送短信").append(smsCount).append("条(由中国移动代收)，").toString());
        append(new StringBuffer().append("继续点播开始享受服务，返回则不扣费。客服电话：").append(hotline).toString());
        this.state = 1;
    }

    public void showSmsBundle(int extraSmsCount, int price) {
        this.bundleCount = extraSmsCount;
        this.price = price;
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("确认", Command.OK, 1);
        this.backCommand = new Command("返回", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        // Total count includes one extra activation message, so extraSmsCount 3 gives "send 4
        // messages".
        append(new StringBuffer().append("发送").append(extraSmsCount + 1).append("条短信购买").toString());
        append(new StringBuffer().append("包含").append(extraSmsCount).append("条计费短信（").append(price).append("元/条，不含通讯费）和1条普通短信激活使用").toString());
        this.state = 7;
    }

    /**
     * Clears the form and adds no commands, so state -1 has nothing to dispatch until another show
     * method runs.
     */
    public void showSending() {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        append("短信发送中，请稍候...");
        this.state = -1;
    }

    public void showSmsProgress(int currentSmsNo, int remaining, String province, String serviceName, int price, String hotline) {
        // Stores the counts and provider details so the cancel prompt can restore this progress
        // text.
        this.sentCount = currentSmsNo;
        this.remainingCount = remaining;
        this.province = province;
        this.serviceName = serviceName;
        this.price = price;
        this.hotline = hotline;
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("确认", Command.OK, 1);
        this.backCommand = new Command("返回", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append(new StringBuffer().append("已经发送第").append(currentSmsNo).append("条短信，还需发送").append(remaining).append("条短信，请点击确认。").append("您将选择").append(province).append("公司提供的").append(serviceName).append("业务，信息费").append(price).append("元/条（不含通信费，由中国移动代收），继续点播开始享受服务，返回则不继续扣费。客服电话：").append(hotline).toString());
        this.state = 9;
    }

    public void showSendFailed() {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("重试", Command.OK, 1);
        this.backCommand = new Command("返回", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append("短信发送失败，请授权程序发送短信");
        // Reuses state 1, so retry calls onConfirmSend and back opens the cancel prompt, which
        // restores the confirm step from the stored fields.
        this.state = 1;
    }

    public void showPurchaseSuccess(String province) {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("确定", Command.OK, 1);
        this.backCommand = new Command("取消", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append("恭喜你，购买成功！");
        append(new StringBuffer().append("请按确定键发送最后1条短信到").append(province).append("进行激活使用（只收取基本通信费）").toString());
        // Back does nothing in this state; only confirm, which calls onActivate, moves on.
        this.state = 2;
    }

    public void showRanking(KeyValue[] rankings) {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("确定", Command.OK, 1);
        this.backCommand = new Command("退出", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        // Exclusive choice keeps exactly one row selected for getSelectedIndex. Rows are numbered
        // from 1, so rankings[0] appears as "1)" followed by its key.
        this.rankingList = new ChoiceGroup("热门游戏排行榜：", Choice.EXCLUSIVE);
        append(this.rankingList);
        for (int i = 0; i < rankings.length; i++) {
            this.rankingList.append(new StringBuffer().append(i + 1).append(")").append(rankings[i].getKey()).toString(), null);
        }
        this.state = 3;
    }

    public void showNetworkPrompt() {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("是", Command.OK, 1);
        this.backCommand = new Command("否", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append("发送短信前需要联网进行正版认证（只产生流量费），是否继续？");
        this.state = 4;
    }

    public void showConnecting() {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        append("联网中，请稍候....");
        this.state = -1;
    }

    public void showFreeGamePrompt() {
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("去看看", Command.OK, 1);
        this.backCommand = new Command("不了", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append("恭喜你，你获得了1款免费的正版游戏，有时间现在就去选选看吧！（需要联网下载）");
        this.state = 5;
    }

    private void showCancelPrompt(int returnState) {
        // Stores the calling step before state is overwritten with 8.
        this.pendingAction = returnState;
        deleteAll();
        if (this.confirmCommand != null) {
            removeCommand(this.confirmCommand);
        }
        if (this.backCommand != null) {
            removeCommand(this.backCommand);
        }
        this.confirmCommand = new Command("确认", Command.OK, 1);
        this.backCommand = new Command("返回", Command.CANCEL, 1);
        addCommand(this.confirmCommand);
        addCommand(this.backCommand);
        append("您是否想取消本次支付？");
        this.state = 8;
    }
}
