package Todo.UI;

import Todo.API.GetTodosCall;
import Todo.API.LoginCall;
import Todo.Handlers.ImageLoader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Login extends JFrame{
    private JPanel loginPanel;
    private JTextField userNameTextfield;
    private JPasswordField passwordTextfield;
    private JButton Submit;
    private JLabel ErrorField;
    private JButton CreateUserButton;
    /**
     * Username taken from the server's login reply, not from the text field; login sets it before
     * createMainView reads it.
     */
    private String user;
    private String[] todoTitlesToSend;

    private String[] todoContentsToSend;

    public Login(){
        // Must come first: it creates loginPanel, the fields and both buttons, so setContentPane
        // and the listener registrations below would get null without it.
        $$$setupUI$$$();
        setContentPane(loginPanel);
        setSize(350,200);
        setResizable(false);
        setTitle("Please enter your credentials");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(ImageLoader.getImage("./icons/icon.jpeg"));
        setVisible(true);

        Submit.addActionListener(e -> login());
        CreateUserButton.addActionListener(e -> createUser());


    }

    /**
     * Reads the login reply as a JSON object and returns its "username" string, printing it and
     * "message" to the console. Both keys must be present: Gson's get returns null for a missing
     * key, so getAsString would then throw a NullPointerException.
     */
    private String LoginJsonParser(String jsonData) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(jsonData, JsonObject.class);

        String message = jsonObject.get("message").getAsString();
        String username = jsonObject.get("username").getAsString();

        System.out.println("Message: " + message);
        System.out.println("Username: " + username);
        return username;
    }

    private void createMainView() {
        MainWindow mainWindow = new MainWindow();
        mainWindow.user = this.user;
        parseResponse(GetTodosCall.getTodosCall(mainWindow.user));
        mainWindow.todoNames = this.todoTitlesToSend;
        mainWindow.todoContentStringArray = this.todoContentsToSend;
        // Fills the visible list once; MainWindow does all later refreshes itself.
        mainWindow.todolist.setListData(mainWindow.todoNames);
        mainWindow.setVisible(true);

        this.setVisible(false);

    }


    /**
     * Two passes over the "message" array: the first counts its elements to size the arrays, the
     * second copies item 0 of each inner array as title and item 1 as content. For
     * {"message":[["Milk","2 litres"],["Call","at 5"]]} the count is 2, titles become [Milk, Call]
     * and contents [2 litres, at 5]. An empty array gives two zero-length arrays. Inner arrays
     * with fewer than two items throw, extra items are ignored, and a missing "message" key makes
     * the loop throw a NullPointerException.
     */
    public void parseResponse(String jsonString) {

        int counter = 0;

        // Del 1: Parse med GSON (String -> JSON objekt)
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);

        // Extrahera message delen. (JSON objekt -> JSON array)

        JsonArray messageArray = jsonObject.getAsJsonArray("message");
        for (var element : messageArray) {
            counter++;
        }

        String[] todoTitles = new String[counter];
        String[] todoContent = new String[counter];
        counter=0;
        for (var element : messageArray) {
            // Iterera genom de orginal arrays.
            var subArray = element.getAsJsonArray();
            todoTitles[counter] = subArray.get(0).getAsString();
            todoContent[counter] = subArray.get(1).getAsString();
            System.out.println(subArray);
            counter++;
            System.out.println();
        }

        System.out.println(Arrays.toString(todoTitles));
        System.out.println(Arrays.toString(todoContent));
        // Both fields are assigned only after the whole array parsed, so a throw above leaves the
        // previous arrays in place.
        this.todoTitlesToSend  = todoTitles;
        this.todoContentsToSend = todoContent;

    }

    private void login(){
        String username = userNameTextfield.getText();
        String password = passwordTextfield.getText();


        // Clears the red highlight and message from an earlier attempt before validating again.
        userNameTextfield.setBackground(Color.WHITE);
        passwordTextfield.setBackground(Color.WHITE);
        ErrorField.setText("");

        // Both-empty is tested first so it gets the combined message and two red fields; only the
        // exact empty string counts as missing, so a value of spaces passes.
        if(Objects.equals(username, "") && Objects.equals(password, "")){
            userNameTextfield.setBackground(Color.RED);
            passwordTextfield.setBackground(Color.RED);
            ErrorField.setText("Username and Password are missing");
            return;
        }
        if(Objects.equals(username, "")){
            userNameTextfield.setBackground(Color.RED);
            ErrorField.setText("Username is missing");
            return;
        }
        if(Objects.equals(password, "")){
            passwordTextfield.setBackground(Color.RED);
            ErrorField.setText("Password is missing");
            return;
        }

        String loginResponse =  LoginCall.loginCall(username, password);



        // Only a reply whose message equals the invalid-credentials text exactly is rejected here;
        // any other reply goes on to LoginJsonParser.
        if(checkForInvalidCredentials(loginResponse)){
            ErrorField.setText("Invalid username or password");
            System.out.println("Invalid username or password");
            return;
        }

        System.out.println(loginResponse);

        user = LoginJsonParser(loginResponse);

        System.out.println(GetTodosCall.getTodosCall(user));
        createMainView();

    }

    /**
     * Case-sensitive exact match on the "message" string; the reply must be a JSON object with
     * that key, otherwise get returns null and getAsString throws.
     */
    private boolean checkForInvalidCredentials(String response){
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
        return jsonObject.get("message").getAsString().equals("Invalid username or password");
    }

    /**
     * Opens a separate CreateUser window on each click while this login window stays open.
     */
    private void createUser(){
        new CreateUser();
    }

    // Builds the form layout generated by the GUI designer.
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        loginPanel = panel;
        // Four rows by four columns: row 0 holds the error label, rows 1 and 2 the labels and
        // fields, row 3 the buttons; -1 gaps use the layout's defaults.
        panel.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JLabel label = new JLabel();
        label.setText("Username:");
        panel.add(label, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JLabel label1 = new JLabel();
        label1.setText("Password:");
        panel.add(label1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JPasswordField field = new JPasswordField();
        passwordTextfield = field;
        // Preferred width 150, with -1 leaving the height to the component; the field may grow
        // horizontally.
        panel.add(field, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        // Spacer in column 0 that absorbs extra width on the left; the spacer in column 3 below
        // does the same on the right.
        panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        JTextField field1 = new JTextField();
        userNameTextfield = field1;
        panel.add(field1, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel label2 = new JLabel();
        ErrorField = label2;
        // Sets the error text colour from a packed RGB int.
        label2.setForeground(new Color(-1768960));
        label2.setText("");
        panel.add(label2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        panel.add(new Spacer(), new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        JButton button = new JButton();
        Submit = button;
        button.setText("Login");
        panel.add(button, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JButton button1 = new JButton();
        CreateUserButton = button1;
        button1.setText("Create User");
        panel.add(button1, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Returns the panel that $$$setupUI$$$ built and the constructor installed as content pane.
     */
    public JComponent $$$getRootComponent$$$() {
        return loginPanel;
    }

}
