import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: GameCanvas becomes current and runLoop runs on a thread of its own. When the
 * loop returns (退出游戏), the MIDlet is destroyed.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(this).start();
        }
    }

    public void run() {
        canvas.runLoop();
        destroyApp(true);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
