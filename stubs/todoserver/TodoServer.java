/*
 * Stand-in for the todo web API, which can't be reached here: a small working replacement on
 * the JDK's HTTP server, holding users and todos in memory. Start it with `TodoServer [port]`
 * (8080 by default) and point the program at it with -Dtodo.api.url=http://127.0.0.1:PORT/.
 */
package todoserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TodoServer {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, List<String[]>> todos = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /**
     * Serves on 127.0.0.1 at the given port (0 takes a free one); one thread handles every request.
     */
    public static HttpServer start(int port) throws IOException {
        TodoServer data = new TodoServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JsonObject body = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] answer = data.answer(exchange.getRequestURI().getPath(), body).toString()
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    private JsonObject answer(String path, JsonObject body) {
        JsonObject answer = new JsonObject();
        String user = body.has("username") ? body.get("username").getAsString() : body.get("user_id").getAsString();
        List<String[]> userTodos = todos.computeIfAbsent(user, k -> new ArrayList<>());
        switch (path) {
            case "/createUser/":
                passwords.put(user, body.get("user_password").getAsString());
                answer.addProperty("message", "User created");
                break;
            case "/login":
                if (Objects.equals(passwords.get(user), body.get("user_password").getAsString())) {
                    answer.addProperty("message", "Logged in");
                    answer.addProperty("username", user);
                } else {
                    answer.addProperty("message", "Invalid username or password");
                }
                break;
            case "/getTodos":
                answer.add("message", new Gson().toJsonTree(userTodos));
                break;
            case "/createTodo":
                userTodos.add(new String[] {body.get("todo_title").getAsString(), body.get("todo_content").getAsString()});
                answer.addProperty("message", "Todo created");
                break;
            case "/updateTodo":
                String title = body.get("todo_title").getAsString();
                answer.addProperty("message", "No todo titled " + title);
                for (String[] todo : userTodos) {
                    if (todo[0].equals(title)) {
                        todo[1] = body.get("todo_content").getAsString();
                        answer.addProperty("message", "Todo updated");
                        break;
                    }
                }
                break;
            default:
                answer.addProperty("message", "No such endpoint: " + path);
        }
        return answer;
    }
}
