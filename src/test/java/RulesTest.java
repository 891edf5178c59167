/*
 * Tests below play: drawNumber against a made-up digit strip, the score table filled by
 * handleCommand("主菜单"), randomInt's range and resolveVertical's landing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules that play rests on: number drawing, the score table, random ranges and landing. */
public class RulesTest extends GameTestBase {

    /** Draws n with a number strip whose glyph d is coloured d, and reads the digits back. */
    String drawn(int n, int digits) throws Exception {
        // The strip holds ten 7 px glyphs in 70 × 10, and glyph d gets blue d + 1. Reading x 7i +
        // 3 at y 5 of each drawn digit gives it back.
        int[] strip = new int[70 * 10];
        for (int i = 0; i < strip.length; i++) {
            strip[i] = 0xff000000 | (i % 70 / 7 + 1);
        }
        Field f = Stage.class.getDeclaredField("numberImage");
        f.setAccessible(true);
        // numberImage is static, so the field is set with a null owner.
        f.set(null, Image.createRGBImage(strip, 70, 10, false));
        Image target = Image.createImage(176, 208);
        Stage.drawNumber(target.getGraphics(), n, digits, 0, 0);
        StringBuffer b = new StringBuffer();
        int[] pixel = new int[1];
        for (int i = 0; i < digits; i++) {
            target.getRGB(pixel, 0, 1, 7 * i + 3, 5, 1, 1);
            b.append((pixel[0] & 0xff) - 1);
        }
        return b.toString();
    }

    @Test
    public void drawNumberPadsWithZerosAndDropsHigherDigits() throws Exception {
        assertEquals("00042", drawn(42, 5));
        assertEquals("23456", drawn(123456, 5));
        assertEquals("000", drawn(0, 3));
    }

    @Test
    public void highScoresKeepTheFiveBestInOrder() {
        int[] games = {300, 100, 500, 200, 400, 600, 50};
        for (int i = 0; i < games.length; i++) {
            gc.score = games[i];
            // Each 主菜单 enters the current score, and of seven games the five best stay highest
            // first, so 100 and 50 drop out.
            gc.handleCommand("主菜单");
        }
        assertArrayEquals(new int[] {600, 500, 400, 300, 200}, new HighScores().loadScores());
    }

    @Test
    public void randomIntStaysInItsRange() {
        boolean[] seen = new boolean[5];
        for (int i = 0; i < 1000; i++) {
            // randomInt(a, b) must give a up to b - 1, and 1000 draws must hit each of 2, 3 and 4.
            int r = GameUtil.randomInt(2, 5);
            assertTrue(r >= 2 && r < 5);
            seen[r] = true;
            int drop = GameUtil.randomInt(-600, 0);
            assertTrue(drop >= -600 && drop < 0);
        }
        assertTrue(seen[2] && seen[3] && seen[4]);
    }

    boolean resolve(int x, int y) {
        gc.player.posX = x;
        gc.player.posY = y;
        return gc.background.resolveVertical(gc.player);
    }

    @Test
    public void resolveVerticalFallsIntoHolesAndLandsOnGroundAndBoards() {
        newGame();
        // true means nothing holds the player, while false means it landed and posY was snapped to
        // the surface.
        assertTrue("over the hole at 90", resolve(86, 184));
        assertFalse(resolve(20, 190));
        assertEquals("snapped to the ground", 184, gc.player.posY);
        assertFalse(resolve(150, 150));
        assertEquals("caught by the board at 156, top 140", 140, gc.player.posY);
        assertTrue("more than 20 px below the top", resolve(150, 161));
        assertTrue("no board under", resolve(20, 120));
    }
}
