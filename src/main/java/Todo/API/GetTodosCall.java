package Todo.API;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetTodosCall {
    public static String getTodosCall(String user){

        Map<String, String> postBody = new LinkedHashMap<>();
        postBody.put("user_id", user);

        return API.ApiCall("https://api.todo-app.example/", "getTodos", postBody, "POST");

    }
}
