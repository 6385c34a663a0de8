/*
 * Asks the server named by the pay.server setting about one key and value. It opens that base plus
 * /licence?key=value over HTTP and answers true only for a 200 reply.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** 正版认证：通过 HTTP 向认证服务器（设置 pay.server）询问，200 表示已授权 */
final class Verifier {
    static boolean check(String key, String value) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(MenuAction.setting("pay.server") + "/licence?" + key + "=" + value);
            return connection.getResponseCode() == HttpConnection.HTTP_OK;
        } catch (IOException e) {
            // A failure to connect or to read the reply counts as not licensed.
            return false;
        } finally {
            try {
                if (connection != null) connection.close();
            } catch (IOException e) {
            }
        }
    }
}
