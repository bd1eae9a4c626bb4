package Todo.Handlers;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ImageLoader {

    /**
     * Loads the image at once; the path is relative to the working directory.
     */
    public static Image getImage(String path){
        // A missing file does not throw here; the image just reports no positive width.
        return new ImageIcon(path).getImage();
    }
}
