import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Todo.API.CreateTodoCall;
import Todo.API.CreateUserCall;
import com.sun.net.httpserver.HttpServer;
import todoserver.TodoServer;

import java.awt.Color;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each job from Main's Login window, through the windows' own fields and buttons, against the
 * stand-in server in stubs/.
 */
class MainTest {
    static HttpServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getAddress().getPort() then reads the port that
        // was actually bound.
        server = TodoServer.start(0);
        System.setProperty("todo.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @AfterEach
    void closeWindows() {
        for (Frame frame : Frame.getFrames()) {
            // Disposed frames are no longer visible, so window() skips them even though
            // Frame.getFrames still lists them.
            frame.dispose();
        }
    }

    @Test
    void startOpensLoginWindowWithIcon() throws Exception {
        Main.main(new String[0]);
        JFrame login = window("Please enter your credentials");
        // getWidth returns -1 while an image's width is unknown, so a positive width shows that
        // the icon file was found and loaded.
        assertTrue(login.getIconImage().getWidth(null) > 0);
    }

    @Test
    void loginReportsMissingFieldsAndWrongPasswordThenOpensTodoList() throws Exception {
        user("ann", "Buy milk", "Call Bob");
        Main.main(new String[0]);
        JFrame login = window("Please enter your credentials");
        JTextComponent username = field(login, "userNameTextfield");
        JTextComponent password = field(login, "passwordTextfield");
        JLabel error = field(login, "ErrorField");

        // With both fields empty, both turn red; filling one field turns it white again while the
        // other stays red.
        click(login, "Submit");
        assertEquals("Username and Password are missing", error.getText());
        assertEquals(Color.RED, username.getBackground());
        assertEquals(Color.RED, password.getBackground());
        type(username, "ann");
        click(login, "Submit");
        assertEquals("Password is missing", error.getText());
        assertEquals(Color.WHITE, username.getBackground());
        assertEquals(Color.RED, password.getBackground());
        type(username, "");
        type(password, "pw");
        click(login, "Submit");
        assertEquals("Username is missing", error.getText());
        assertEquals(Color.RED, username.getBackground());
        type(username, "ann");
        type(password, "wrong");
        click(login, "Submit");
        assertEquals("Invalid username or password", error.getText());
        // A wrong password leaves the login window open so the user can try again.
        assertTrue(login.isVisible());

        type(password, "pw");
        click(login, "Submit");
        assertFalse(login.isVisible());
        assertEquals(List.of("Buy milk", "Call Bob"), titles(window("Todo App")));
    }

    @Test
    void selectingTodoShowsItsTitleAndContent() throws Exception {
        // The quotes in the title check that the value survives the trip through JSON in both
        // directions.
        user("ben", "Shop", "Call \"Bob\"");
        Main.main(new String[0]);
        JFrame main = logIn("ben");
        select(main, 1);
        assertEquals("Call \"Bob\"", ((JLabel) field(main, "todoLabel")).getText());
        assertEquals("content of Call \"Bob\"\nsecond line", ((JTextComponent) field(main, "todoContent")).getText());
    }

    @Test
    void createdUserLogsIn() throws Exception {
        Main.main(new String[0]);
        // The login window's CreateUserButton opens the "Create a User" form.
        click(window("Please enter your credentials"), "CreateUserButton");
        JFrame createUser = window("Create a User");
        type(field(createUser, "UsernameInput"), "cat");
        type(field(createUser, "PasswordInput"), "pw");
        type(field(createUser, "EmailInput"), "cat@example.org");
        click(createUser, "createUserButton");
        assertFalse(createUser.isVisible());

        assertTrue(logIn("cat").isVisible());
    }

    @Test
    void addedTodosShowInOrder() throws Exception {
        user("dan");
        Main.main(new String[0]);
        JFrame main = logIn("dan");
        for (String title : new String[] {"First", "Second"}) {
            click(main, "addTodoButton");
            JFrame createTodo = window("Create a Todo");
            type(field(createTodo, "TodoTitleInput"), title);
            type(field(createTodo, "TodoContentInput"), "content of " + title);
            click(createTodo, "createTodoButton");
            assertFalse(createTodo.isVisible());
        }
        // Waits up to 100 × 100 ms, or 10 s, for both titles to appear, since the list may not
        // show them as soon as the form closes.
        for (int wait = 0; wait < 100 && titles(main).size() < 2; wait++) {
            Thread.sleep(100);
        }
        assertEquals(List.of("First", "Second"), titles(main));

        // A refresh that finds a new todo must not change the list under a running Swing event.
        CreateTodoCall.createTodoCall("dan", "Third", "content of Third");
        ListModel<?>[] models = new ListModel<?>[2];
        JList<?> list = field(main, "todolist");
        SwingUtilities.invokeAndWait(() -> {
            models[0] = list.getModel();
            // Holds the event thread for 6 s (6,000,000,000 ns) and reads the model before and
            // after. assertSame then checks that the model is still the same object.
            LockSupport.parkNanos(6_000_000_000L);
            models[1] = list.getModel();
        });
        assertSame(models[0], models[1]);
    }

    @Test
    void updateSavesEditedContentOfSelectedTodoOnly() throws Exception {
        user("eve", "Keep", "Change");
        Main.main(new String[0]);
        JFrame main = logIn("eve");
        JTextComponent content = field(main, "todoContent");
        select(main, 1);
        type(content, "changed");
        click(main, "updateTodoButton");
        select(main, 0);
        assertEquals("content of Keep\nsecond line", content.getText());
        select(main, 1);
        assertEquals("changed", content.getText());
    }

    /** Creates the user with password "pw" and the given todos, through the program's own calls. */
    static void user(String name, String... todoTitles) {
        CreateUserCall.createUserCall(name, "pw", name + "@example.org");
        for (String title : todoTitles) {
            CreateTodoCall.createTodoCall(name, title, "content of " + title + "\nsecond line");
        }
    }

    /** Logs in as name with password "pw" on the open Login window. */
    static JFrame logIn(String name) throws Exception {
        JFrame login = window("Please enter your credentials");
        type(field(login, "userNameTextfield"), name);
        type(field(login, "passwordTextfield"), "pw");
        click(login, "Submit");
        return window("Todo App");
    }

    /**
     * Returns the first visible frame whose title matches exactly. If there is none, orElseThrow
     * throws NoSuchElementException and the test fails.
     */
    static JFrame window(String title) {
        return (JFrame) Arrays.stream(Frame.getFrames())
                .filter(frame -> frame.isVisible() && frame.getTitle().equals(title)).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at fields declared on the runtime class itself, not
        // inherited ones. setAccessible opens private fields, and a wrong type T shows up as a
        // ClassCastException at the call site.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void click(Object owner, String button) throws Exception {
        AbstractButton pressed = field(owner, button);
        // invokeAndWait returns only after doClick and the button's listeners have finished on the
        // event thread.
        SwingUtilities.invokeAndWait(pressed::doClick);
    }

    static void type(JTextComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    static void select(JFrame main, int index) throws Exception {
        JList<?> list = field(main, "todolist");
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(index));
    }

    static List<Object> titles(JFrame main) throws Exception {
        ListModel<?> model = ((JList<?>) field(main, "todolist")).getModel();
        // Copies the model's elements into a list, in order, for example ["Buy milk", "Call Bob"].
        return IntStream.range(0, model.getSize()).mapToObj(model::getElementAt).collect(Collectors.toList());
    }
}
