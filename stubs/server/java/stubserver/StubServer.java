// Stand-in for the app's backend, written for this project: a small HTTP server the app reaches through its proxy setting.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Answers the app's REST paths from in-memory data seeded from /stubserver/seed.json.
 * Point http.proxyHost/http.proxyPort at 127.0.0.1 and {@link #getPort()}.
 */
public class StubServer {
    private final HttpServer server;
    private final Store store = new Store();

    private StubServer(int port) throws IOException {
        Router router = new Router(store);
        StartRoutes.register(router);
        AccountRoutes.register(router);
        ContentRoutes.register(router);
        ExamRoutes.register(router);
        PublishRoutes.register(router);
        ShopRoutes.register(router);
        WalletRoutes.register(router);
        CommunityRoutes.register(router);
        ShopHomeRoutes.register(router);
        LiveRoutes.register(router);
        HomeSchoolRoutes.register(router);
        LegacyRoutes.register(router);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", router);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to the phone by rest/user/send_code (there is no SMS gateway), or null. */
    public static String lastCode(String phone) {
        return AccountRoutes.CODES.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on 127.0.0.1:" + s.getPort());
    }
}
