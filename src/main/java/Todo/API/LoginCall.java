/*
 * Posts the username and password, under the keys username and user_password, to the login
 * endpoint and returns the reply text without parsing it.
 */
package Todo.API;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginCall {
    public static String loginCall(String username, String password){

        Map<String, String> postBody = new LinkedHashMap<>();
        postBody.put("username", username);
        postBody.put("user_password", password);

        return API.ApiCall("https://api.todo-app.example/", "login", postBody, "POST");

    }
}
