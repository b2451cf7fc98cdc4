/*
 * Drives the application lifecycle: the first start builds one full-screen canvas, shows it and
 * runs it on its own thread. Pausing calls the canvas class's static clearPendingAction, and
 * exitApp ends the application.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MobileTools extends MIDlet {
    public ToolboxCanvas canvas;

    public void startApp() throws MIDletStateChangeException {
        // Skipped on resume, so no second canvas or thread is ever made.
        if (canvas == null) {
            canvas = new ToolboxCanvas(this);
            canvas.setFullScreenMode(true);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    public void pauseApp() {
        if (canvas != null) {
            ToolboxCanvas.clearPendingAction();
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

}
