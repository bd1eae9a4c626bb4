package Todo.API;

import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateTodoCall {
    public static String updateTodoCall(String userID, String todoTitle, String todoContent){

        Map<String, String> postBody = new LinkedHashMap<>();
        postBody.put("user_id", userID);
        postBody.put("todo_title", todoTitle);
        postBody.put("todo_content", todoContent);

        return API.ApiCall("https://api.todo-app.example/", "updateTodo", postBody, "POST");

    }
}
