/*
 * Implemented by MenuAction, where every method feeds one answer to the thread blocked in await.
 */
package unnamed;

/** 支付界面（PaymentForm）和联网认证（AsyncCheckTask）回报用户的回答和认证结果 */
public interface ResultCallback {
    void onConfirmSend();

    void onActivate();

    void onRankingSelected(int index);

    void onCancel();

    void onAuthorize(boolean allowed);

    void onPlayFree();

    void onSmsPurchase();

    void onResult(boolean passed);
}
