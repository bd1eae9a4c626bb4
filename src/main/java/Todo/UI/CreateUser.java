/*
 * Shows a small form that reads a username, password and e-mail and, when its button is pressed,
 * passes them to CreateUserCall and then closes itself. The constructor must call $$$setupUI$$$
 * first, because that method creates every component and assigns the fields that setContentPane
 * and the button listener later use. The listener runs on the Swing event thread, so the window
 * stays open until createUserCall returns. If that call throws, dispose is never reached and the
 * form stays open. Closing the frame disposes only this window and leaves any others open.
 */
package Todo.UI;

import Todo.API.CreateUserCall;
import Todo.Handlers.ImageLoader;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CreateUser extends JFrame {
    private JTextField UsernameInput;
    private JPasswordField PasswordInput;
    private JTextField EmailInput;
    private JButton createUserButton;
    private JPanel CreateUserPanel;

    CreateUser(){
        $$$setupUI$$$();
        setContentPane(CreateUserPanel);
        setTitle("Create a User");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(400, 200);
        // The icon path is resolved against the directory the program was started from, so
        // starting it elsewhere gives a window with no icon.
        setIconImage(ImageLoader.getImage("./icons/icon.jpeg"));
        setVisible(true);

        createUserButton.addActionListener(e -> {
            String username = UsernameInput.getText();
            // getPassword returns a char array, which is copied into a String because
            // createUserCall takes strings.
            String password = new String(PasswordInput.getPassword());
            String email = EmailInput.getText();
            CreateUserCall.createUserCall(username, password, email);
            // Runs only after createUserCall has returned, so the window is closed once the
            // request is done.
            this.dispose();
        });
    }

    // Builds the form layout in the GUI designer's manner.
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        CreateUserPanel = panel;
        // Six rows and three columns with zero insets. The form sits in rows 1 to 4 of columns 1
        // and 2, and spacers fill column 0 and rows 0 and 5.
        panel.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JLabel label = new JLabel();
        label.setText("Username: ");
        // GridConstraints takes row, column, row span, column span, anchor, fill, horizontal and
        // vertical size policy, then the minimum, preferred and maximum size. Labels sit in column
        // 1 at a fixed size, while the inputs in column 2 can grow horizontally.
        panel.add(label, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JTextField field = new JTextField();
        UsernameInput = field;
        // Preferred width of 150 px; the height of -1 leaves the height to the component itself.
        panel.add(field, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel label1 = new JLabel();
        label1.setText("Password: ");
        panel.add(label1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JPasswordField field1 = new JPasswordField();
        PasswordInput = field1;
        panel.add(field1, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel label2 = new JLabel();
        label2.setText("E-mail: ");
        panel.add(label2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JTextField field2 = new JTextField();
        EmailInput = field2;
        panel.add(field2, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JButton button = new JButton();
        createUserButton = button;
        button.setText("Create User");
        // The button goes under the inputs, in row 4 of column 2, and stretches to the column's
        // width.
        panel.add(button, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Column 0 holds only this spacer, which is 2 px high and gives the form its left margin.
        panel.add(new Spacer(),
                new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(-1, 2), new Dimension(-1, 2),
                new Dimension(-1, 2), 1));
        // The spacers in row 5 and row 0 can grow vertically, so spare height in the 200-px window
        // goes above and below the rows of fields instead of between them.
        panel.add(new Spacer(),
                new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                new Dimension(-1, 2), new Dimension(-1, 2),
                new Dimension(-1, 2), 1));
        panel.add(new Spacer(),
                new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                new Dimension(-1, 2), new Dimension(-1, 2),
                new Dimension(-1, 2), 1));
    }
}
