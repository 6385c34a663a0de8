/*
 * Both encode and decode return their argument unchanged, so record strings pass through as they
 * are.
 */
package unnamed;

/** KeyValue 记录中字符串的编码：本项目自己的协议，原样传送 */
public final class StringCodec {
    public static String encode(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
