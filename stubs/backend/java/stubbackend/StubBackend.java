/*
 * Stand-in for the app's backend (the server behind Api.BaseUrl, which cannot be had) and for the
 * web search behind Api.BaseBaidu. Not the real service: a small in-memory replacement on the
 * JDK's HTTP server, seeded from stubs/backend/seed.json. This file starts the server and
 * dispatches each request to the route registered for its verb and path.
 */
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class StubBackend {

    /** How a route treats the `token` header. */
    enum Auth {
        /** The call sends no token. */
        NONE,
        /** A blank token is an anonymous caller; an unknown one is refused. */
        OPTIONAL,
        /** A blank or unknown token is refused. */
        REQUIRED
    }

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static class Route {
        final Auth auth;
        final Handler handler;

        Route(Auth auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** Routes matched by path prefix, e.g. "GET /files/". */
    private final Map<String, Route> prefixRoutes = new HashMap<>();
    final Catalog catalog;
    final Store store;
    String base;

    private StubBackend(Catalog catalog) {
        this.catalog = catalog;
        this.store = new Store(catalog);
        new UserApi(this).register();
        new ColumnApi(this).register();
        new LibraryApi(this).register();
        new CommentApi(this).register();
        new HealthApi(this).register();
        new FileApi(this).register();
    }

    void get(String path, Auth auth, Handler handler) {
        routes.put("GET " + path, new Route(auth, handler));
    }

    void post(String path, Auth auth, Handler handler) {
        routes.put("POST " + path, new Route(auth, handler));
    }

    void getPrefix(String prefix, Handler handler) {
        prefixRoutes.put("GET " + prefix, new Route(Auth.NONE, handler));
    }

    /**
     * Starts a stand-in on 127.0.0.1 (port 0 = any free port) with its threads as daemons and
     * returns its base URL, e.g. "http://127.0.0.1:18080/".
     */
    public static String start(int port) {
        try {
            StubBackend backend = new StubBackend(Catalog.load());
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubbackend");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread inherits the daemon flag of the thread that starts it.
            Thread starter = new Thread(server::start, "stubbackend-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            backend.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            return backend.base;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub backend did not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10011;
        System.out.println(start(port));
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            Req req = new Req(ex, in.readAllBytes(), base);
            reply = dispatch(req);
        } catch (Exception e) {
            reply = Reply.error(500, "服务器错误：" + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Reply dispatch(Req req) {
        String method = "HEAD".equals(req.method) ? "GET" : req.method;
        Route route = routes.get(method + " " + req.path);
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                if ((method + " " + req.path).startsWith(e.getKey())) {
                    route = e.getValue();
                }
            }
        }
        if (route == null) {
            return Reply.error(404, "接口不存在：" + req.method + " " + req.path);
        }
        // One lock over the whole store keeps every answer consistent; calls are short.
        synchronized (store) {
            if (route.auth != Auth.NONE) {
                String token = req.token();
                if (token.isEmpty() && route.auth == Auth.OPTIONAL) {
                    req.user = null;
                } else {
                    req.user = store.userByToken(token);
                    if (req.user == null) {
                        return Reply.error(401, "token无效，请重新登录");
                    }
                }
            }
            try {
                return route.handler.handle(req);
            } catch (ApiError e) {
                return Reply.error(e.status, e.getMessage());
            } catch (Exception e) {
                return Reply.error(500, "服务器错误：" + e);
            }
        }
    }

    /** A refusal answered with the given HTTP status and body {"success":false,"msg":...}. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
