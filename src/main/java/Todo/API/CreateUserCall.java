/*
 * Packs a username, password and email into an insertion-ordered POST body and sends it to the
 * createUser/ endpoint through API.ApiCall, returning nothing to the caller.
 */
package Todo.API;

import java.util.LinkedHashMap;
import java.util.Map;

public class CreateUserCall {

    public static void createUserCall(String username, String userpwd, String userMail){
        Map<String, String> postBody = new LinkedHashMap<>();
        postBody.put("username", username);
        postBody.put("user_password", userpwd);
        postBody.put("user_email", userMail);

        API.ApiCall("https://api.todo-app.example/", "createUser/", postBody, "POST");

    }
}
