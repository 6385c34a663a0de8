/*
 * Stand-ins for two outside servers, listening on this machine only, at the address of the
 * setting pay.server (/pay.txt):
 * - the licence server behind "正版认证" (/licence): always refuses;
 * - the game portal's list of games (/games): a few games as KeyValue records (name, address).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.StringCodec;

/**
 * Answers two HTTP paths on localhost: /licence with status 403 and the body "refused", and /games
 * with a game count, then each game's encoded name and an address built from the request's Host
 * header; main takes the port from pay.server.
 */
public final class StandInServer {
    private static final String[] GAMES = {"示例游戏一", "示例游戏二", "示例游戏三"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/licence", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 403, "refused".getBytes("UTF-8"));
            }
        });
        server.createContext("/games", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(GAMES.length);
                for (int i = 0; i < GAMES.length; i++) {
                    out.writeUTF(StringCodec.encode(GAMES[i]));
                    out.writeUTF(StringCodec.encode("http://" + exchange.getRequestHeaders().getFirst("Host") + "/games/" + (i + 1)));
                }
                reply(exchange, 200, bytes.toByteArray());
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        settings.load(new InputStreamReader(StandInServer.class.getResourceAsStream("/pay.txt"), "UTF-8"));
        String address = settings.getProperty("pay.server");
        start(URI.create(address).getPort());
        System.out.println("licence server and game portal stand-ins at " + address);
    }
}
