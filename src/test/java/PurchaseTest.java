/*
 * Tests the "01" and "07" dialogs. Each test confirms or backs out, waits with waitForBilling for
 * the request thread, then checks dialog, level, lives and state. Billing.setPaid decides whether
 * the request succeeds, and GameTestBase sets it unpaid before each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Purchase dialogs "01" (next level) and "07" (one more life) against the billing stand-in. */
public class PurchaseTest extends GameTestBase {

    @Test
    public void unpaidNextLevelIsRefusedAndBackGoesToTheMainMenu() throws Exception {
        clearLevelOne();
        frames(26);
        // Unpaid, the request fails: level and state stay, and back then leaves for the menu,
        // entering the 600 score.
        press(FIRE);
        waitForBilling();
        assertTrue("refused, the dialog stays", dialog().isOpen());
        assertEquals(1, gc.level);
        assertEquals(LEVEL_CLEAR, gc.state);
        frames(1);
        press(SOFT_RIGHT);
        assertFalse(dialog().isOpen());
        assertEquals(MENU, gc.state);
        assertEquals(600, new HighScores().loadScores()[0]);
    }

    @Test
    public void paidNextLevelLoadsLevelTwo() throws Exception {
        clearLevelOne();
        frames(26);
        Billing.setPaid(true);
        // The left soft key confirms as FIRE does.
        press(SOFT_LEFT);
        waitForBilling();
        assertFalse(dialog().isOpen());
        assertEquals(LOADING, gc.state);
        frames(11);
        assertEquals(PLAY, gc.state);
        assertEquals(2, gc.level);
        assertEquals(600, gc.score);
        assertEquals(20, gc.player.posX);
    }

    @Test
    public void paidLifeAfterTheLastDeathRespawns() throws Exception {
        newGame();
        onlyEnemy(184, 0, 1000, 1001);
        gc.lives = 1;
        gc.player.posX = 86; // over the hole at x 90
        // From x 86 the player falls into the hole. After 31 frames the last death leaves 0 lives
        // and dialog "07" open, and a paid life respawns at 20.
        frames(31);
        assertEquals(0, gc.lives);
        assertEquals("07", dialog().currentId());
        Billing.setPaid(true);
        press(FIRE);
        waitForBilling();
        assertFalse(dialog().isOpen());
        assertEquals(1, gc.lives);
        assertEquals(PLAY, gc.state);
        assertTrue(gc.player.active);
        assertEquals(20, gc.player.posX);
    }

    @Test
    public void keySevenInPlayOffersALifeAndBackResumesPlay() throws Exception {
        newGame();
        press('7');
        assertEquals("07", dialog().currentId());
        frames(1);
        press(SOFT_RIGHT);
        assertFalse(dialog().isOpen());
        assertEquals(PLAY, gc.state);
        assertEquals(3, gc.lives);
        Billing.setPaid(true);
        // Once billing is paid, '7' and FIRE add a fourth life without leaving play.
        press('7');
        press(FIRE);
        waitForBilling();
        assertEquals(4, gc.lives);
        assertEquals(PLAY, gc.state);
    }
}
