/*
 * Round-trip tests for 保存进度 and 载入进度. Play is moved away from a fresh level and saved with '#',
 * then the test goes back to the main menu and reloads. Level, lives, score, player, scroll, each
 * enemy's position and state, the shots and the sprite count are compared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** 保存进度 in play and 载入进度 on the main menu. */
public class SaveLoadTest extends GameTestBase {

    /**
     * Joins x, y and state code per actor, so two lists match only in the same order.
     */
    static String positions(Vector actors) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < actors.size(); i++) {
            Actor a = (Actor) actors.elementAt(i);
            b.append(a.posX).append(',').append(a.posY).append(',').append(a.stateCode).append(' ');
        }
        return b.toString();
    }

    @Test
    public void playGoesOnWhereItWasSaved() throws Exception {
        assertFalse(new SaveChecker().check());
        newGame();
        hold(RIGHT);
        frames(5);
        release(RIGHT);
        gc.lives = 2;
        gc.score = 1234;
        gc.player.health = 6;
        BossEnemy spent = new BossEnemy();
        spent.deactivate();
        gc.bullets.add(spent); // a spent shot still in the list
        // The live shot, state 2 at x 99, is added last, and after loading the last shot must
        // still be at x 99.
        BossEnemy shot = new BossEnemy();
        shot.stateCode = 2;
        shot.posX = 99;
        gc.bullets.add(shot);
        String enemies = positions(gc.enemies.items);
        int scroll = gc.background.scrollX;
        int x = gc.player.posX;
        int sprites = ((Vector) field(gc.items, "items")).size();

        press('#');
        assertTrue(new SaveChecker().check());
        assertTrue("保存进度成功 shows", ((Boolean) field(gc, "showingMessage")).booleanValue());
        press(SOFT_RIGHT);
        assertFalse(((Boolean) field(gc, "showingMessage")).booleanValue());

        // This leaves play, and because a save now exists, DOWN reaches 载入进度.
        gc.handleCommand("主菜单");
        press(DOWN);
        press(FIRE); // 载入进度
        frames(11);
        assertEquals(PLAY, gc.state);
        assertEquals(1, gc.level);
        assertEquals(2, gc.lives);
        assertEquals(1234, gc.score);
        assertEquals(x, gc.player.posX);
        assertEquals(6, gc.player.health);
        assertEquals(scroll, gc.background.scrollX);
        assertEquals(enemies, positions(gc.enemies.items));
        Vector shots = (Vector) field(gc.bullets, "bullets");
        assertEquals(99, ((BossEnemy) shots.lastElement()).posX);
        assertEquals(sprites, ((Vector) field(gc.items, "items")).size());
    }

    @Test
    public void aLaterSaveReplacesTheEarlierOne() throws Exception {
        newGame();
        press('#');
        // FIRE dismisses 保存进度成功, and the second save with score 50 replaces the first, as the load
        // shows.
        press(FIRE);
        gc.score = 50;
        press('#');
        press(FIRE);
        gc.handleCommand("主菜单");
        press(DOWN);
        press(FIRE);
        frames(11);
        assertEquals(50, gc.score);
    }
}
