import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Boots MicroEmulator's device once in this JVM with a MIDlet that does nothing, then creates
 * GameCanvas as GameMIDlet does and drives it with keys and paints.
 */
public abstract class GameTestBase {
    static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT,
            FIRE = Canvas.FIRE, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final byte MENU = 0, LOADING = 1, PLAY = 3, LEVEL_CLEAR = 5, DEATH = 7, GAME_CLEAR = 8;

    public static class Idle extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    GameCanvas gc;
    Graphics screen;

    @BeforeClass
    public static void bootDevice() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameTestBase$Idle"});
    }

    @Before
    public void createCanvas() throws Exception {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        Billing.setPaid(false);
        gc = new GameCanvas();
        screen = Image.createImage(176, 208).getGraphics();
    }

    /** A game action (UP, FIRE, ...) goes through the device's key code; raw codes stay raw. */
    void press(int key) {
        int code = key >= 1 && key <= 8 ? gc.getKeyCode(key) : key;
        gc.keyPressed(code);
        gc.keyReleased(code);
    }

    void hold(int action) {
        gc.keyPressed(gc.getKeyCode(action));
    }

    void release(int action) {
        gc.keyReleased(gc.getKeyCode(action));
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            gc.paint(screen);
        }
    }

    /** Skips the splash, confirms 新游戏 and runs the loading bar to level 1 play. */
    void newGame() {
        press(FIRE);
        press(FIRE);
        frames(11);
        assertEquals(PLAY, gc.state);
    }

    /** Leaves only the given enemy in the level. */
    Enemy onlyEnemy(int homeY, int type, int startX, int endX) {
        Enemy e = new Enemy(homeY, type, startX, endX);
        gc.enemies.items.removeAllElements();
        gc.enemies.items.addElement(e);
        return e;
    }

    /** Swings (FIRE) until the enemy dies or ten swings have passed. */
    void swingUntilDead(Enemy e) {
        for (int i = 0; i < 10 && e.active; i++) {
            press(FIRE);
            frames(8);
        }
    }

    /** Kills level 1's end enemy (type 5, right limit 2400) with one swing. */
    void clearLevelOne() {
        newGame();
        Enemy end = onlyEnemy(184, 5, 2233, 2400);
        end.posX = 60;
        end.health = 1;
        swingUntilDead(end);
    }

    MessageBox2 dialog() throws Exception {
        return (MessageBox2) field(gc, "dialog");
    }

    void waitForBilling() throws Exception {
        for (int i = 0; i < 200 && dialog().isBlocking(); i++) {
            Thread.sleep(10);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
