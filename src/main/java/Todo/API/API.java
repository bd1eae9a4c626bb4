package Todo.API;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

public class API {
    private static final HttpClient client = HttpClient.newHttpClient();

    /**
     * Sends postBody as a JSON object to url + endpoint and returns the response body. The system
     * property todo.api.url, when set, takes the place of url.
     */
    public static String ApiCall(String url, String endpoint, Map<String, String> postBody, String method){
        // The property is read on every call, so setting it at run time redirects all later calls.
        // Endpoints are appended to the base as they are, so the base must end with a slash.
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("todo.api.url", url) + endpoint))
                .header("Content-Type", "application/json")
                .method(method, HttpRequest.BodyPublishers.ofString(new Gson().toJson(postBody)))
                .build();
        try {
            // Any status code is accepted; the body is returned whatever the server answered.
            return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            // Network failures and interruption reach the caller as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }
}
