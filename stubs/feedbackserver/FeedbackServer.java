// Stand-in: a small replacement of the feedback server that the feedback screen posts to (the real one cannot be had).
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A replacement of the feedback server that CameraFeedBackMoreActivity and GetFeedBackService talk to (the real
 * one cannot be had). It listens on the loopback address (the JDK's com.sun.net.httpserver):
 * - POST .../insertdb_back.php: the body is one feedback as JSON (sent as a form post); it is kept, answer 200.
 * - GET .../getmessage_back.php?uid=U: the replies held for U, a JSON array of {content, time (ms)}.
 * Replies are added with reply(uid, text). The app is pointed at it with -Dfeedback.server=address().
 */
public class FeedbackServer {

    private static final String PATH = "/web_feedback_wallpaper/feedback/";

    private final HttpServer server;
    private final List<JSONObject> feedbacks = new CopyOnWriteArrayList<JSONObject>();
    private final Map<String, JSONArray> replies = new ConcurrentHashMap<String, JSONArray>();

    public FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH + "insertdb_back.php", this::insert);
        server.createContext(PATH + "getmessage_back.php", this::messages);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The feedbacks received, oldest first. */
    public List<JSONObject> feedbacks() {
        return feedbacks;
    }

    public synchronized void reply(String uid, String content) throws JSONException {
        JSONArray held = replies.get(uid);
        if (held == null) {
            held = new JSONArray();
            replies.put(uid, held);
        }
        held.put(new JSONObject().put("content", content).put("time", System.currentTimeMillis()));
    }

    public void stop() {
        server.stop(0);
    }

    private void insert(HttpExchange exchange) throws IOException {
        try {
            feedbacks.add(new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8")));
            answer(exchange, 200, "1");
        } catch (JSONException e) {
            answer(exchange, 400, e.getMessage());
        }
    }

    private synchronized void messages(HttpExchange exchange) throws IOException {
        String uid = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("uid=")) {
                uid = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        JSONArray held = replies.get(uid);
        answer(exchange, 200, held == null ? "[]" : held.toString());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("feedback server at " + server.address());
    }
}
