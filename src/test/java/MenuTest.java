/*
 * Tests the main menu starting from a fresh GameCanvas, driving it with presses and paints.
 * Private fields of its GameMenu (screen state, cursors, help topic and page, score table) are
 * read by reflection. Each test checks which screen state the keys lead to and that the right soft
 * key or a later choice gets back out. Screen state 2 is the row list that the other screens
 * return to.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The main menu and its screens: settings, help, high scores and about. */
public class MenuTest extends GameTestBase {

    GameMenu menu() throws Exception {
        return (GameMenu) field(gc, "menu");
    }

    int menuInt(String name) throws Exception {
        return ((Integer) field(menu(), name)).intValue();
    }

    @Test
    public void splashEndsByItselfThenRowsWrapAndSkipLoadWithoutSave() throws Exception {
        // No key is pressed, so the paints alone must carry the menu from its splash to the row
        // list.
        frames(15);
        assertEquals(2, menuInt("screenState"));
        // UP from row 0 wraps to the last row, 6, and DOWN from 6 wraps back to 0.
        press(UP);
        assertEquals(6, menuInt("menuCursor"));
        press(DOWN);
        assertEquals(0, menuInt("menuCursor"));
        press(DOWN);
        assertEquals("载入进度 is skipped", 2, menuInt("menuCursor"));
        press(UP);
        assertEquals(0, menuInt("menuCursor"));
    }

    @Test
    public void loadRowIsReachableOnceASaveExists() throws Exception {
        newGame();
        // '#' saves during play, so on the later main menu DOWN stops on row 1 and FIRE starts
        // loading.
        press('#');
        press(SOFT_RIGHT); // dismisses 保存进度成功
        press(SOFT_LEFT);
        press(UP);
        press(UP);
        press(FIRE); // 主菜单
        assertEquals(MENU, gc.state);
        press(DOWN);
        assertEquals(1, menuInt("menuCursor"));
        press(FIRE);
        assertEquals(LOADING, gc.state);
    }

    @Test
    public void newGameRunsTheLoadingBarIntoLevelOne() throws Exception {
        press(FIRE);
        press(FIRE);
        assertEquals(LOADING, gc.state);
        // The loading bar takes eleven paints: after ten the state is still LOADING.
        frames(10);
        assertEquals(LOADING, gc.state);
        frames(1);
        assertEquals(PLAY, gc.state);
        assertEquals(1, gc.level);
        assertEquals(3, gc.lives);
        assertEquals(0, gc.score);
        assertEquals(10, gc.player.health);
        assertFalse(gc.enemies.items.isEmpty());
    }

    @Test
    public void settingsConfirmKeepsTheChoiceAndBackDropsIt() throws Exception {
        press(FIRE);
        press(DOWN);
        press(FIRE);
        assertEquals(3, menuInt("screenState"));
        frames(1);
        press(FIRE); // row 0: on
        assertEquals(2, menuInt("screenState"));
        assertTrue(menu().isOptionOn());
        // FIRE on the same row reopens settings, and DOWN then FIRE confirms row 1, off.
        press(FIRE);
        press(DOWN);
        press(FIRE); // row 1: off
        assertFalse(menu().isOptionOn());
        press(FIRE);
        // The cursor is moved without confirming and then the screen is backed out of. The option
        // stays off, and subCursor returns to the confirmed row.
        press(UP);
        press(SOFT_RIGHT);
        assertEquals(2, menuInt("screenState"));
        assertFalse(menu().isOptionOn());
        assertEquals("back restores the confirmed row", 1, menuInt("subCursor"));
    }

    @Test
    public void helpChoosesATopicTurnsPagesAndBacksOut() throws Exception {
        press(FIRE);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(4, menuInt("screenState"));
        frames(1);
        // UP from topic 0 wraps to topic 2.
        press(UP);
        assertEquals("controls", 2, menuInt("helpTopic"));
        press(FIRE);
        assertTrue(((Boolean) field(menu(), "inHelpPage")).booleanValue());
        // After three DOWN presses the test expects page index 1 of controls' two pages.
        press(DOWN);
        press(DOWN);
        press(DOWN);
        assertEquals("controls has two pages", 1, menuInt("pageIndex"));
        frames(1);
        // Two backs lead out of the page and then the help screen, and helpTopic reads 0 again.
        press(SOFT_RIGHT);
        press(SOFT_RIGHT);
        assertEquals(2, menuInt("screenState"));
        assertEquals(0, menuInt("helpTopic"));
    }

    @Test
    public void highScoresShowTheStoredTable() throws Exception {
        // The table is written before the screen opens, and the screen's scores field must match
        // it.
        new HighScores().saveScores(new int[] {900, 700, 500, 300, 100});
        press(FIRE);
        press(UP);
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(6, menuInt("screenState"));
        assertArrayEquals(new int[] {900, 700, 500, 300, 100}, (int[]) field(menu(), "scores"));
        frames(1);
        press(SOFT_RIGHT);
        assertEquals(2, menuInt("screenState"));
    }

    @Test
    public void aboutOpensOnItsFirstPageAndBacksOut() throws Exception {
        press(FIRE);
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(7, menuInt("screenState"));
        assertEquals(0, menuInt("aboutPage"));
        frames(1);
        press(SOFT_RIGHT);
        assertEquals(2, menuInt("screenState"));
    }
}
