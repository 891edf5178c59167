import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The host starts GameMIDlet: logo, splash and main menu from its own loop; 退出游戏 destroys it. */
public class StartTest {

    @Test(timeout = 20000)
    public void hostStartsTheGameAndExitDestroysIt() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        assertTrue(midlet instanceof GameMIDlet);
        while (Display.getDisplay(midlet).getCurrent() == null) {
            Thread.sleep(10);
        }
        GameCanvas gc = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        while (!gc.showLogo) {
            Thread.sleep(1); // the loop's thread shows the logo first, for a second
        }
        Object menu = GameTestBase.field(gc, "menu");
        while (((Integer) GameTestBase.field(menu, "screenState")).intValue() != 2) {
            Thread.sleep(50); // the loop paints the splash through its 15 frames
        }
        gc.keyPressed(gc.getKeyCode(javax.microedition.lcdui.Canvas.UP));
        gc.keyPressed(gc.getKeyCode(javax.microedition.lcdui.Canvas.FIRE)); // 退出游戏
        while (MIDletBridge.getMIDletContext(midlet) != null) {
            Thread.sleep(10); // until the MIDlet is destroyed
        }
    }
}
