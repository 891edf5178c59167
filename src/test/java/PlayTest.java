/*
 * Play tests on real levels. Each test starts a game through the menu, usually keeps one chosen
 * enemy with onlyEnemy, then drives frames by paints and keys. It checks positions, health, score,
 * state and the enemy, shot and effect lists, reading private lists by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Play on level 1, death and respawn, level clear and game clear. */
public class PlayTest extends GameTestBase {

    @Test
    public void runScrollsTheStageAndReleaseStops() {
        newGame();
        onlyEnemy(184, 0, 1000, 1001);
        hold(RIGHT);
        frames(10);
        assertEquals(4, gc.player.stateCode);
        // The run covers 6 px a frame, so ten frames take the player from 20 to 80 while the stage
        // scrolls. Two frames left bring it back to 68.
        assertEquals(80, gc.player.posX);
        assertTrue(gc.background.scrollX > 0);
        release(RIGHT);
        assertEquals(3, gc.player.stateCode);
        hold(LEFT);
        frames(2);
        release(LEFT);
        assertEquals(68, gc.player.posX);
        assertEquals(-1, gc.player.facing);
    }

    @Test
    public void jumpLandsOnABoardAndDownDropsToTheGround() {
        newGame();
        onlyEnemy(184, 0, 1000, 1001);
        gc.player.posX = 150; // under the board at x 156, top 140
        press(UP);
        assertEquals(2, gc.player.stateCode);
        frames(8);
        assertEquals(3, gc.player.stateCode);
        assertEquals(140, gc.player.posY);
        press(DOWN);
        frames(10);
        assertEquals(3, gc.player.stateCode);
        assertEquals(184, gc.player.posY);
    }

    @Test
    public void swingsKillAnEnemyWhichScoresAndExplodes() throws Exception {
        newGame();
        Enemy enemy = onlyEnemy(184, 0, 60, 61);
        press(FIRE);
        frames(8);
        // The enemy is left with 2 after a swing that costs one point, so type 0 starts with 3
        // health.
        assertEquals("one swing takes one point", 2, enemy.health);
        swingUntilDead(enemy);
        assertFalse(enemy.active);
        assertEquals(100, gc.score);
        assertEquals(2, ((java.util.Vector) field(gc.effects, "items")).size()); // score and explosion
        // The dead enemy stays in the list until the next frame removes it.
        frames(1);
        assertTrue(gc.enemies.items.isEmpty());
    }

    @Test
    public void anEnemyCostsTwoHealthThenInvincibilityBlinks() throws Exception {
        newGame();
        onlyEnemy(184, 0, 20, 21);
        // The first 20 frames are the start's invincibility, so the enemy at the player's own x
        // only hurts within the next two.
        frames(20);
        assertEquals(10, gc.player.health);
        frames(2);
        assertEquals(8, gc.player.health);
        assertTrue(gc.player.invincibleTimer > 0);
        frames(10);
        assertEquals("no hit while invincible", 8, gc.player.health);
        // With 2 health the next hit kills. Player, camera and enemy move by 300 together, so the
        // explosion's x shows screen coordinates, not world ones.
        gc.player.health = 2;
        gc.player.posX += 300;
        gc.background.scrollX = 300; // the player stands at screen x 20
        onlyEnemy(184, 0, 320, 321);
        frames(14);
        assertEquals(DEATH, gc.state);
        Explosion death = (Explosion) ((java.util.Vector) field(gc.effects, "items")).lastElement();
        assertEquals(1, death.stateCode);
        assertEquals("the death explosion at the player's screen x", 20, death.posX);
    }

    @Test
    public void enemyShotsHitThePlayer() throws Exception {
        newGame();
        onlyEnemy(184, 3, 120, 0); // type 3 fires toward the player every 17 frames
        gc.player.posX = 60;
        java.util.Vector shots = (java.util.Vector) field(gc.bullets, "bullets");
        // The shot appears on frame 17 and costs 2 health within three more frames, and the next
        // frame removes the spent shot.
        frames(17);
        assertEquals(10, gc.player.health);
        assertEquals(1, shots.size());
        frames(3);
        assertEquals(8, gc.player.health);
        frames(1);
        assertEquals("the shot is spent", 0, shots.size());
    }

    @Test
    public void moneyScoresHpRestoresAndHazardsHurt() {
        newGame();
        onlyEnemy(184, 0, 1000, 1001);
        frames(20); // the start's invincibility
        // Each Sprite is placed at the player's spot, x 20 on the ground line, so the next frame
        // picks it up. Its third argument decides the effect.
        gc.items.addItem(new Sprite(20, 184, 20));
        frames(1);
        assertEquals(100, gc.score);
        gc.items.addItem(new Sprite(20, 184, 2));
        frames(1);
        assertEquals("code 2 scores 15", 115, gc.score);
        gc.player.health = 4;
        gc.items.addItem(new Sprite(20, 184, 23));
        frames(1);
        assertEquals(10, gc.player.health);
        gc.items.addItem(new Sprite(20, 184, 32));
        frames(1);
        assertEquals("spikes", 8, gc.player.health);
        // Twenty-five frames let the spikes' invincibility run out before the falling hazard
        // arrives at y 190.
        frames(25);
        Sprite drop = new Sprite(20, 0, 31);
        drop.posY = 190;
        gc.items.addItem(drop);
        frames(1);
        assertEquals("the falling hazard", 6, gc.player.health);
    }

    @Test
    public void aHoleCostsALifeThenThePlayerRespawnsAtTheStart() {
        newGame();
        onlyEnemy(184, 0, 1000, 1001);
        hold(RIGHT);
        // Twelve frames at 6 px take the player to 92, past the hole's edge at 90. State 5 is the
        // fall, and 21 frames after DEATH the player is back at 20 with scroll 0.
        frames(12); // into the hole at x 90
        release(RIGHT);
        assertEquals(5, gc.player.stateCode);
        frames(10);
        assertEquals(DEATH, gc.state);
        assertEquals(2, gc.lives);
        frames(21);
        assertEquals(PLAY, gc.state);
        assertTrue(gc.player.active);
        assertEquals(20, gc.player.posX);
        assertEquals(0, gc.background.scrollX);
    }

    @Test
    public void killingTheEndEnemyClearsTheLevel() throws Exception {
        clearLevelOne();
        assertEquals(LEVEL_CLEAR, gc.state);
        assertEquals(600, gc.score);
        // Twenty-six paints of the clear screen later, the next-level purchase dialog "01" is
        // open.
        frames(26);
        assertEquals("01", dialog().currentId());
    }

    /** A new game that loads the given level instead of 1. */
    void startLevel(int level) {
        press(FIRE);
        press(FIRE);
        gc.level = level;
        frames(11);
    }

    /** Level 3 with only its boss left. */
    Enemy levelThreeBoss() {
        // The boss is level 3's last enemy, with state code 50, and the others are removed so only
        // it acts.
        startLevel(3);
        Enemy boss = (Enemy) gc.enemies.items.lastElement();
        assertEquals(50, boss.stateCode);
        gc.enemies.items.removeAllElements();
        gc.enemies.items.addElement(boss);
        return boss;
    }

    @Test
    public void theBossDropsHazardsThatFallWhicheverWayItFaces() throws Exception {
        Enemy boss = levelThreeBoss();
        gc.player.posX = 2308;
        gc.background.scrollX = 2288;
        boss.posX = 2400;
        // With the boss right of the player and its count reset, eleven frames turn it to face -1,
        // and the first shot is a drop with state 4.
        boss.frameCounter = 0;
        frames(11);
        assertEquals(-1, boss.facing);
        java.util.Vector shots = (java.util.Vector) field(gc.bullets, "bullets");
        BossEnemy drop = (BossEnemy) shots.firstElement();
        assertEquals(4, drop.stateCode);
        int y = drop.posY;
        frames(2);
        // The drop falls 9 px a frame, so 18 over two frames.
        assertEquals(y + 18, drop.posY);
        // With the boss now left of the player and a hit countdown ending, the newest shots must
        // still start inside its width.
        boss.posX = 2300;
        boss.hurt = true;
        boss.hurtTimer = 2; // the last update of a hit countdown
        frames(1);
        BossEnemy shot = (BossEnemy) shots.lastElement();
        assertEquals(5, shot.stateCode);
        assertTrue("fired within the boss's 57 px, then 6 px left", shot.posX < 2300 + 57);
        assertTrue(((BossEnemy) shots.elementAt(shots.size() - 2)).posX < 2300 + 57);
    }

    @Test
    public void levelTwoGroundScrollsByItsTileWidth() throws Exception {
        startLevel(2);
        int[] strip = new int[72 * 24]; // column c of the 72 px tile is coloured c + 1
        for (int i = 0; i < strip.length; i++) {
            strip[i] = 0xff000000 | (i % 72 + 1);
        }
        java.lang.reflect.Field ground = Stage.class.getDeclaredField("groundImage");
        ground.setAccessible(true);
        ground.set(gc.background, javax.microedition.lcdui.Image.createRGBImage(strip, 72, 24, false));
        gc.background.scrollX = 359; // no hole in view
        gc.player.posX = 379; // keeps the camera still
        javax.microedition.lcdui.Image shown = javax.microedition.lcdui.Image.createImage(176, 208);
        gc.paint(shown.getGraphics());
        int[] pixel = new int[2];
        // Screen columns 0 and 175 on row 190 are read. With scroll 359, column 0 shows tile
        // column 359 % 72 = 71, colour 72, and column 175 shows 534 % 72 = 30, colour 31.
        shown.getRGB(pixel, 0, 1, 0, 190, 1, 1);
        shown.getRGB(pixel, 1, 1, 175, 190, 1, 1);
        assertEquals(359 % 72 + 1, pixel[0] & 0xffffff);
        assertEquals("the right edge is covered", (359 + 175) % 72 + 1, pixel[1] & 0xffffff);
    }

    @Test
    public void killingTheBossClearsTheGameAndEntersTheScore() throws Exception {
        Enemy boss = levelThreeBoss();
        // With 1 health on the player's swing the boss dies and the score reaches 999. After 27
        // paints GAME_CLEAR shows with no purchase dialog, and 26 more return to the menu with 999
        // entered.
        boss.posX = 60;
        boss.posY = 184;
        boss.health = 1;
        swingUntilDead(boss);
        assertEquals(999, gc.score);
        frames(27);
        assertEquals(GAME_CLEAR, gc.state);
        assertFalse(dialog().isOpen());
        frames(26);
        assertEquals(MENU, gc.state);
        assertEquals(999, new HighScores().loadScores()[0]);
    }
}
