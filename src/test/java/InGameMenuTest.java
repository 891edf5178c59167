/*
 * Tests the menu reached from play with the left soft key, walking its rows by key presses and
 * reading GameMenu's private cursor by reflection. They cover saving, going back to the main menu,
 * music and exit. Each test starts with newGame, so play is running before the menu opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The in-game menu, the music setting, exit from play and hiding during play. */
public class InGameMenuTest extends GameTestBase {

    int menuCursor() throws Exception {
        return ((Integer) field(field(gc, "menu"), "menuCursor")).intValue();
    }

    boolean musicPlaying() throws Exception {
        return ((MusicPlayer) field(gc, "music")).isPlaying();
    }

    @Test
    public void continueResumesAndTheSaveRowIsSkippedOnceSaved() throws Exception {
        newGame();
        press(SOFT_LEFT);
        assertEquals(MENU, gc.state);
        frames(1);
        press(DOWN);
        assertEquals(1, menuCursor());
        press(FIRE); // 保存进度
        assertTrue(new SaveChecker().check());
        frames(1);
        press(DOWN); // dismisses 保存进度成功
        // Once this visit has saved, DOWN from row 0 jumps to row 2. After the menu is left and
        // opened again, row 1 is offered again.
        press(DOWN);
        assertEquals("保存进度 is skipped", 2, menuCursor());
        press(UP);
        assertEquals(0, menuCursor());
        press(FIRE); // 继续游戏
        assertEquals(PLAY, gc.state);
        press(SOFT_LEFT);
        press(DOWN);
        assertEquals("a new visit offers the save again", 1, menuCursor());
    }

    @Test
    public void mainMenuFromPlayEntersTheScore() throws Exception {
        newGame();
        gc.score = 321;
        press(SOFT_LEFT);
        // Two UP presses from row 0 wrap to 主菜单. Leaving play this way enters the score into the
        // high-score table.
        press(UP);
        press(UP);
        press(FIRE); // 主菜单
        assertEquals(MENU, gc.state);
        assertEquals(321, new HighScores().loadScores()[0]);
    }

    @Test
    public void musicOnPlaysInTheGameAndPausesInTheMenus() throws Exception {
        press(FIRE);
        press(DOWN);
        press(FIRE); // 设置
        press(FIRE); // on
        press(UP); // skips 载入进度
        press(FIRE); // 新游戏
        frames(11);
        assertTrue(musicPlaying());
        press(SOFT_LEFT);
        assertFalse(musicPlaying());
        press(FIRE); // 继续游戏
        assertTrue(musicPlaying());
    }

    @Test
    public void musicOffStaysSilent() throws Exception {
        newGame();
        assertFalse(musicPlaying());
    }

    @Test(timeout = 5000)
    public void exitFromTheInGameMenuEndsTheLoop() throws Exception {
        newGame();
        press(SOFT_LEFT);
        press(UP);
        press(FIRE); // 退出游戏
        // runLoop runs on the test thread. The 5 s timeout turns a loop that never ends into a
        // failure, and once 退出游戏 was chosen the loop must return true.
        assertTrue(gc.runLoop());
    }

    @Test
    public void hidingDuringPlayEndsTheActionAndOpensTheMenu() throws Exception {
        newGame();
        hold(RIGHT);
        frames(1);
        assertEquals(4, gc.player.stateCode);
        // The call stands in for the device hiding the canvas. The held RIGHT (state 4) ends, and
        // the menu opens on screen state 5.
        gc.hideNotify();
        assertEquals(3, gc.player.stateCode);
        assertEquals(MENU, gc.state);
        assertEquals(5, ((Integer) field(field(gc, "menu"), "screenState")).intValue());
    }
}
