/*
 * Program entry point: constructing the login window starts the whole application.
 */
import Todo.UI.Login;

public class Main {
    public static void main(String[] args){
        new Login();
    }
}
