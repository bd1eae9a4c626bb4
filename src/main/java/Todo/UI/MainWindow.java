package Todo.UI;

import Todo.API.GetTodosCall;
import Todo.API.UpdateTodoCall;
import Todo.Handlers.ImageLoader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MainWindow extends JFrame {
    private JPanel mainPanel;
    /**
     * Public so Login can set the first list data directly.
     */
    public JList todolist;
    private JTextArea todoContent;
    private JLabel todoLabel;
    private JButton addTodoButton;
    private JButton updateTodoButton;
    public String user;
    public String[] todoNames;

    public String[] todoContentStringArray;
    /**
     * Prevents starting more than one polling thread; it is read and written only in the Add
     * button listener, on the event thread.
     */
    private Boolean threadStarted = false;

    public MainWindow(){
        // Must run first: it creates mainPanel, the list, text area, label and buttons that the
        // lines below use.
        $$$setupUI$$$();
        setContentPane(mainPanel);
        setSize(750,400);
        setTitle("Todo App");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(ImageLoader.getImage("./icons/icon.jpeg"));
        // Stays hidden until Login has filled the data fields and the list.
        setVisible(false);

        addTodoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new CreateTodo(user);
                // This refresh runs on the event thread, unlike the ones the polling thread makes.
                backgroundUpdateList();
                // Only the first Add click starts the five-second polling thread; later clicks
                // just refresh once.
                if(!threadStarted){
                    UpdateThread thread = new UpdateThread();
                    try {
                        thread.start();
                    } catch(Exception ex) {
                        System.out.println(ex);
                        thread.start();
                    }
                    threadStarted = true;
                }


            }
        });


        updateTodoButton.addActionListener(e -> {
            // Whatever the label and text area currently show is sent along with user, so before
            // any selection the label's initial text goes out as the title.
            String response = UpdateTodoCall.updateTodoCall(user, todoLabel.getText(), todoContent.getText());
            System.out.println(response);
            backgroundUpdateList();
        });

        todolist.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Prints the first changed row of the event, which need not be the selected one.
                System.out.println(e.getFirstIndex());
                int index = todolist.getSelectedIndex();
                // getSelectedIndex is -1 when nothing is selected, for example after setListData
                // replaces the model and clears the selection.
                if (index < 0) {
                    return;
                }

                // Relies on the arrays matching the list's rows, which holds because each refresh
                // replaces both arrays before setting the list data.
                todoLabel.setText(todoNames[index]);
                todoContent.setText(todoContentStringArray[index]);

            }
        });
    }

    /**
     * Same two-pass parse as Login.parseResponse: count the "message" elements, then take item 0
     * of each inner array as title and item 1 as content. An empty array yields zero-length arrays
     * and an empty list.
     */
    private void parseResponse(String jsonString) {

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
        // Both fields are assigned only after the loop finishes, so a throw leaves the previous
        // arrays and list untouched.
        todoNames = todoTitles;
        this.todoContentStringArray = todoContent;
    }

    /**
     * Synchronous refresh used by the two buttons on the event thread: fetch, parse into the
     * fields, then show the new titles.
     */
    private void backgroundUpdateList(){
        String list = GetTodosCall.getTodosCall(user);
        parseResponse(list);
        todolist.setListData(todoNames);
    }

    // Builds the form layout generated by the GUI designer.
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        mainPanel = panel;
        // Five rows by four columns: the list spans rows 1 and 2 of column 1, the label and text
        // area sit in rows 1 and 2 of column 2, the buttons in row 3, and thin spacers fill column
        // 0, column 3, row 0 and row 4 as margins.
        panel.setLayout(new GridLayoutManager(5, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JList list = new JList<>();
        todolist = list;
        // Preferred size 150 by 50; the list can grow in both directions.
        panel.add(list, new GridConstraints(1, 1, 2, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null,
                new Dimension(150, 50), null));
        JTextArea area = new JTextArea();
        todoContent = area;
        area.setText("");
        panel.add(area, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null,
                new Dimension(150, 50), null));
        JLabel label = new JLabel();
        todoLabel = label;
        label.setText("Label");
        panel.add(label, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JButton button = new JButton();
        addTodoButton = button;
        button.setText("Add Todo");
        panel.add(button, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JButton button1 = new JButton();
        updateTodoButton = button1;
        button1.setText("Update Todo");
        panel.add(button1, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel.add(new Spacer(),
                new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(2, -1), new Dimension(2, -1),
                new Dimension(2, -1), 1));
        panel.add(new Spacer(),
                new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(2, -1), new Dimension(2, -1),
                new Dimension(2, -1), 1));
        panel.add(new Spacer(),
                new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                new Dimension(-1, 3), new Dimension(-1, 2),
                new Dimension(-1, 2), 1));
        panel.add(new Spacer(),
                new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                new Dimension(-1, 2), new Dimension(-1, 2),
                new Dimension(-1, 2)));
    }

    /**
     * Returns the panel built by $$$setupUI$$$ and set as content pane.
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * Polling thread that refreshes, sleeps five seconds, and repeats forever. An interrupt is
     * only printed and the loop continues, so the thread does not end on its own; EXIT_ON_CLOSE
     * ends the process when a window is closed.
     */
    private class UpdateThread extends Thread {
        public void run() {
            while(true) {
                try {
                    // Resolves to this inner class's backgroundUpdateList, which fetches here and
                    // defers the field and list update to the event thread, not to MainWindow's
                    // own version.
                    backgroundUpdateList();
                    // Only InterruptedException is caught; an unchecked exception from the fetch
                    // leaves run and ends the thread.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Fetches on this thread, then replaces the arrays the selection listener reads and the
         * list on the Swing event thread, so they change together.
         */
        private void backgroundUpdateList(){
            // user is read from the enclosing window on this thread at each cycle.
            String list = GetTodosCall.getTodosCall(user);
            SwingUtilities.invokeLater(() -> {
                // parseResponse runs inside the queued task, so a parse exception is thrown on the
                // event thread and the polling loop keeps going.
                parseResponse(list);
                todolist.setListData(todoNames);
            });
        }

    }
}
