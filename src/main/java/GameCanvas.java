/*
 * Runs the game as a paint-driven state machine on a fixed 176x208 screen. runLoop repaints about
 * every 100 ms, and paint both draws the current state and advances it through its timers (menu,
 * staged loading, play, death, level clear, game clear, game over). keyPressed routes mapped keys
 * to an open dialog, the menu or the player, while handleCommand switches states on string
 * commands. The stage, player, bullets, enemies, effects and items are built during the first
 * loading pass and reused on every later load. save and load stream them in one fixed order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {

    /**
     * These sizes match the 176 and 208 hard-coded in GameUtil's centering and clip resets, so
     * changing them alone would misplace text and clipping.
     */
    public final int screenWidth = 176;
    public final int screenHeight = 208;
    public final int mapWidth = 184;
    public final int mapHeight = 184;
    public final int groundY = Stage.groundY;

    /**
     * State codes tested in paint and keyPressed. A value with no branch falls to default and
     * draws nothing.
     */
    private final byte stateMenu = 0;
    private final byte stateLoading = 1;
    public final byte stateGame = 3;
    private final byte stateLevelClear = 5;
    private final byte stateDeath = 7;
    private final byte stateGameClear = 8;
    private final byte stateGameOver = 9;

    public byte state;
    public int level;
    public int lives;
    public int score;

    /**
     * Gates resumeMusic and pauseMusic. It is refreshed from the menu option at loading step 8 and
     * on the "继续游戏" command.
     */
    private boolean musicEnabled = true;

    private GameMenu menu;
    private MessageBox messageBox;
    public Player player;
    public Stage background;
    public BulletList bullets;
    public RegionManager enemies;
    public EntityList effects;
    public ItemList items;
    private final Font font = GameUtil.smallFont;

    private int frameCounter;
    private MusicPlayer music;
    /**
     * True while loading from a save. Steps 1 and 10 of drawLoading read it, and step 10 clears
     * it.
     */
    private boolean loadRequested;
    /**
     * Index of the next loading step. Step 10 sets it to -1 so the increment at the end of
     * drawLoading leaves it at 0 for the next load.
     */
    private int loadStep = 0;
    private boolean firstRun;
    /**
     * While this dialog is open, paint draws only the dialog, and keys go to it unless it reports
     * blocking.
     */
    private MessageBox2 dialog = new MessageBox2(this);
    /**
     * Overlays messageBox in the menu and game states until the next key press or the "保存进度返回"
     * command.
     */
    private boolean showingMessage;
    /**
     * Cleared by hideNotify. While false, runLoop stops repainting.
     */
    private boolean visible = true;
    /**
     * Set only by the "退出游戏" command. It ends the loop in runLoop.
     */
    private boolean exitRequested = false;
    public boolean showLogo = false;

    /**
     * Only the menu, the music player and the dialog exist after construction. messageBox and the
     * game objects stay null until the loading steps build them, which is why showingMessage
     * starts false.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        startMenuMusic();
        menu = new GameMenu(this);
        Actor.setListener(this);
        firstRun = true;
        state = stateMenu;
    }

    /**
     * Writes level, lives and score, then each subsystem in the same order load reads them back.
     * The two methods must change together. A failed header write is printed and the subsystems
     * are still written.
     */
    public void save(DataOutputStream out) {
        try {
            out.writeInt(level);
            out.writeInt(lives);
            out.writeInt(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.writeState(out);
        background.save(out);
        enemies.save(out);
        bullets.save(out);
        effects.save(out);
        items.save(out);
    }

    /**
     * If the header cannot be read, the method returns before any subsystem is read, so the
     * current objects keep their state.
     */
    public void load(DataInputStream in) {
        try {
            level = in.readInt();
            lives = in.readInt();
            score = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        player.readState(in);
        background.load(in);
        enemies.load(in);
        bullets.load(in);
        effects.load(in);
        items.load(in);
    }

    /**
     * Prepares "/start.mid" with loop count -1. This single player is reused by resumeMusic and
     * pauseMusic.
     */
    private void startMenuMusic() {
        music = new MusicPlayer();
        music.open("/start.mid");
        music.setLoopCount(-1);
    }

    /**
     * Checking isPlaying first means repeated calls, such as at each load end, don't restart a
     * running track.
     */
    private void resumeMusic() {
        if (!musicEnabled) return;
        if (!music.isPlaying()) {
            music.play();
        }
    }

    private void pauseMusic() {
        if (!musicEnabled) return;
        music.pause();
    }

    private void updateMusicFlag() {
        musicEnabled = menu.isOptionOn();
    }

    /**
     * With fromSave false, a new game begins at level 1 with 3 lives and score 0, and
     * Player.reachedEnd is cleared. With true, these are left for loading step 1, which hands the
     * canvas to SaveChecker.loadSave. Either way, the loading itself happens over later paints.
     */
    public void startLoading(boolean fromSave) {
        loadRequested = fromSave;
        if (!fromSave) {
            lives = 3;
            score = 0;
            level = 1;
            Player.reachedEnd = false;
        }
        state = stateLoading;
    }

    /**
     * Runs one loading step per paint, so the bar grows between frames. The bar is
     * loadStep * 96 / 10 pixels wide, for example 48 at step 5. Objects are built only on the first
     * run and reused afterwards. Step 6 has no case and only moves the bar.
     */
    private void drawLoading(Graphics g, int barY) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(40, barY, 96, 5);
        g.setColor(0xff0000);
        g.fillRect(40, barY, loadStep * 96 / 10, 5);
        g.setFont(font);
        g.drawString("载入中...", (screenWidth - font.stringWidth("载入中...")) / 2, barY - font.getHeight(), 0);

        // Each case runs on a separate paint. Objects are built before they are reset, so a case
        // may only use objects built in earlier cases or on an earlier run.
        switch (loadStep) {
            case 0:
                if (firstRun) {
                    messageBox = new MessageBox();
                }
                break;
            case 1:
                if (loadRequested) {
                    SaveChecker checker = new SaveChecker();
                    checker.loadSave(this);
                }
                break;
            case 2:
                if (firstRun) {
                    background = new Stage(this);
                }
                // loadLevel runs on every load, not just the first, so each level change rebuilds
                // the stage.
                background.loadLevel();
                break;
            case 3:
                if (firstRun) {
                    player = new Player();
                }
                player.reset();
                break;
            case 4:
                if (firstRun) {
                    bullets = new BulletList(this);
                }
                bullets.clear();
                break;
            case 5:
                if (firstRun) {
                    enemies = new RegionManager(this);
                }
                enemies.buildLevel();
                break;
            case 7:
                if (firstRun) {
                    effects = new EntityList();
                }
                effects.clear();
                break;
            case 8:
                updateMusicFlag();
                break;
            case 9:
                if (firstRun) {
                    items = new ItemList(this);
                }
                items.createItems();
                break;
            // SaveChecker.finishLoad runs only after every object has been built and reset in the
            // previous steps. Both branches end in the game state.
            case 10:
                loadStep = -1;
                if (loadRequested) {
                    SaveChecker checker = new SaveChecker();
                    checker.finishLoad(this);
                    loadRequested = false;
                    state = stateGame;
                } else {
                    state = stateGame;
                }
                // From here on the firstRun guards skip construction, so rebuildLevel and later
                // loads rely on these objects existing.
                firstRun = false;
                resumeMusic();
                break;
        }
        loadStep++;
    }

    /**
     * Performs the same resets as loading steps 2 to 9 in a single call, without the loading
     * screen or a save. It needs every object from a completed first load.
     */
    private void rebuildLevel() {
        player.reset();
        background.loadLevel();
        bullets.clear();
        enemies.buildLevel();
        effects.clear();
        items.createItems();
    }

    /**
     * The logo is drawn on a white screen while showLogo is set. Otherwise an open dialog replaces
     * all other drawing, and only then does the current state draw and advance.
     */
    public void paint(Graphics g) {
        if (showLogo) {
            Image logo = GameUtil.loadImage("/logo1.png");
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logo, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }

        if (dialog.isOpen()) {
            dialog.render(g);
            return;
        }

        // Timers count paints, so durations depend on the frame rate. At runLoop's minimum of 100
        // ms per frame, a check of frameCounter > 25 fires on the 26th paint, about 2.6 s.
        switch (state) {
            case stateLevelClear:
                background.render(g);
                player.render(g);
                background.drawHud(g);
                g.setColor(0xff0000);
                g.setFont(font);
                // Level 3 is treated as the last level. Its message is skipped, and after the
                // delay the state moves to game clear instead of opening dialog "01".
                if (level != 3) {
                    g.drawString("恭喜过关", (screenWidth - font.stringWidth("恭喜过关")) / 2, 94, 0);
                }
                frameCounter++;
                if (frameCounter > 25) {
                    frameCounter = 0;
                    if (level == 3) {
                        state = stateGameClear;
                    } else {
                        // The answer to dialog "01" is handled by checkDialogResult (next level)
                        // or checkDialogCancel (main menu).
                        dialog.open("01");
                    }
                }
                break;

            case stateMenu:
                menu.render(g);
                if (showingMessage) {
                    messageBox.render(g);
                }
                break;

            // The player is not drawn here. After 21 paints, dialog "07" opens when no lives
            // remain, otherwise the player respawns and play resumes.
            case stateDeath:
                background.render(g);
                items.drawItems(g);
                enemies.render(g);
                bullets.updateAndRender(g, player);
                effects.drawAll(g);
                background.drawHud(g);
                frameCounter++;
                if (frameCounter > 20) {
                    if (lives < 1) {
                        dialog.open("07");
                    } else {
                        player.respawn();
                        state = stateGame;
                    }
                    frameCounter = 0;
                }
                break;

            case stateLoading:
                drawLoading(g, 180);
                break;

            // Drawing order sets layering: the stage first, then items, enemies, player, bullets,
            // effects, and the HUD on top. updatePlayer runs after the frame is drawn.
            case stateGame:
                background.render(g);
                items.drawItems(g);
                enemies.render(g);
                player.render(g);
                bullets.updateAndRender(g, player);
                effects.drawAll(g);
                background.drawHud(g);
                background.updatePlayer(player);
                if (showingMessage) {
                    messageBox.render(g);
                }
                if (!dialog.isOpen()) {
                    dialog.renderPending(g);
                }
                break;

            case stateGameClear:
                background.render(g);
                items.drawItems(g);
                enemies.render(g);
                player.render(g);
                bullets.updateAndRender(g, player);
                effects.drawAll(g);
                background.drawHud(g);
                background.updatePlayer(player);
                g.setColor(0xff0000);
                g.setFont(font);
                g.drawString("游戏通关", (screenWidth - font.stringWidth("游戏通关")) / 2, 94, 0);
                frameCounter++;
                if (frameCounter > 25) {
                    frameCounter = 0;
                    handleCommand("主菜单");
                }
                break;

            // Game over keeps the world drawing under the message and returns to the main menu
            // after 26 paints. That menu command also records the high score.
            case stateGameOver:
                player.resetEnd();
                background.render(g);
                items.drawItems(g);
                enemies.render(g);
                bullets.updateAndRender(g, player);
                effects.drawAll(g);
                background.drawHud(g);
                background.updatePlayer(player);
                g.setColor(0xff0000);
                g.setFont(font);
                g.drawString("游戏失败", (screenWidth - font.stringWidth("游戏失败")) / 2, 94, 0);
                frameCounter++;
                if (frameCounter > 25) {
                    frameCounter = 0;
                    handleCommand("主菜单");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only switches state. paint then shows the level clear message and runs its delay.
     */
    public void showSceneOver() {
        state = stateLevelClear;
    }

    /**
     * Only slot 4 of the stored scores is compared, and it is replaced only when score is
     * higher. The stored array needs at least five entries.
     */
    private void saveHighScore() {
        HighScores scores = new HighScores();
        int[] saved = scores.loadScores();
        if (saved[4] < score) {
            saved[4] = score;
            scores.saveScores(saved);
        }
    }

    /**
     * Acts only when a dialog id is set and the result code is 1. For "07", lives goes up by one,
     * for example from 0 to 1, and the player respawns only if the death state is still current.
     */
    public void checkDialogResult() {
        String dialogId = dialog.currentId();
        if (dialogId == null) return;
        if (dialog.resultCode() != 1) return;

        if (dialogId.equals("01")) {
            level++;
            state = stateLoading;
            // Setting the loading state without startLoading keeps level, lives and score, and
            // loading restarts from step 0 with the incremented level.
            dialog.close();
        } else if (dialogId.equals("07")) {
            if (state == stateDeath) {
                player.respawn();
                state = stateGame;
            }
            lives++;
            dialog.close();
        }
    }

    /**
     * Runs without checking the result code. For "07", having no lives left sends the game to the
     * main menu. Otherwise play resumes in the game state without a respawn.
     */
    public void checkDialogCancel() {
        String dialogId = dialog.currentId();
        if (dialogId == null) return;

        if (dialogId.equals("01")) {
            handleCommand("主菜单");
            dialog.close();
        } else if (dialogId.equals("07")) {
            if (lives <= 0) {
                handleCommand("主菜单");
                dialog.close();
            } else {
                state = stateGame;
                dialog.close();
            }
        }
    }

    /**
     * A non-blocking open dialog takes every key. With a blocking one, keys fall through to the
     * state handling below.
     */
    public void keyPressed(int keyCode) {
        int mapped = keyToAction(keyCode);

        if (dialog.isOpen() && !dialog.isBlocking()) {
            dialog.handleKey(mapped);
            return;
        }

        switch (state) {
            case stateMenu:
                if (showingMessage) {
                    showingMessage = false;
                } else {
                    menu.handleKey(mapped);
                }
                break;

            // The first key after a save message only dismisses it. Code -6 opens the game menu, #
            // saves, and 7 is passed to the dialog when it is closed. Every other mapped key goes
            // to the player.
            case stateGame:
                if (showingMessage) {
                    showingMessage = false;
                    return;
                }
                if (mapped == -6) {
                    handleCommand("游戏菜单");
                } else if (mapped == KEY_POUND) {
                    handleCommand("保存进度");
                } else if (mapped == KEY_NUM7) {
                    if (!dialog.isOpen()) {
                        dialog.handleKey(mapped);
                    }
                } else {
                    player.handleKey(mapped);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Releases reach the player only during play, so a key held into the menu is never released to
     * it. onHideState covers hiding by finishing the player's action with code 0.
     */
    public void keyReleased(int keyCode) {
        int mapped = keyToAction(keyCode);
        if (state == stateGame) {
            player.finishAction(mapped);
        }
    }

    /**
     * Digit keys, # and the codes -6 and -7 are returned raw. Everything else becomes a MIDP game
     * action. The raw codes (48 to 57, 35, -6, -7) never equal the game action values, so both
     * kinds can share one int.
     */
    private int keyToAction(int keyCode) {
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_POUND) {
            return keyCode;
        }
        if (keyCode == -6 || keyCode == -7) {
            return keyCode;
        }
        return getGameAction(keyCode);
    }

    /**
     * Commands are matched by exact text, and an unknown command does nothing. "主菜单" records the
     * high score before returning to the menu, while "游戏菜单" only pauses.
     */
    public void handleCommand(String cmd) {
        if (cmd.equals("主菜单")) {
            pauseMusic();
            saveHighScore();
            state = stateMenu;
            menu.handleCommand("主菜单");
            return;
        }
        if (cmd.equals("游戏菜单")) {
            pauseMusic();
            state = stateMenu;
            menu.handleCommand("游戏菜单");
            return;
        }
        if (cmd.equals("保存进度")) {
            saveGame();
            return;
        }
        if (cmd.equals("保存进度返回")) {
            showingMessage = false;
            return;
        }
        if (cmd.equals("新游戏")) {
            startLoading(false);
            return;
        }
        // The music option is reread first because the player may have changed it in the menu.
        if (cmd.equals("继续游戏")) {
            updateMusicFlag();
            resumeMusic();
            state = stateGame;
            return;
        }
        // 主角死亡继续 rebuilds the stage through rebuildLevel without showing the loading screen.
        if (cmd.equals("主角死亡继续")) {
            rebuildLevel();
            state = stateGame;
            return;
        }
        if (cmd.equals("开始游戏")) {
            state = stateGame;
            return;
        }
        if (cmd.equals("保存进度")) {
            saveGame();
            return;
        }
        if (cmd.equals("载入进度")) {
            startLoading(true);
            return;
        }
        if (cmd.equals("游戏结束")) {
            state = stateGameOver;
            return;
        }
        if (cmd.equals("退出游戏")) {
            pauseMusic();
            exitRequested = true;
            return;
        }
    }

    /**
     * lives may reach 0 here. The death state decides after its delay whether to respawn or offer
     * dialog "07".
     */
    public void consumeLife() {
        lives--;
        state = stateDeath;
    }

    /**
     * Writes the save, then shows messageBox with type 2 until a key press or "保存进度返回". It relies
     * on messageBox, which loading step 0 creates.
     */
    private final void saveGame() {
        SaveChecker checker = new SaveChecker();
        checker.writeSave(this);
        messageBox.setType((byte) 2);
        showingMessage = true;
    }

    public void hideNotify() {
        onHideState();
    }

    public void showNotify() {
        onShowState();
    }

    /**
     * Hiding during play releases the player's action, clears any message and opens the game menu,
     * so play does not continue unseen.
     */
    private void onHideState() {
        visible = false;
        if (state == stateGame) {
            player.finishAction(0);
            showingMessage = false;
            handleCommand("游戏菜单");
        }
    }

    private void onShowState() {
        visible = true;
    }

    /**
     * Shows the logo for about one second, then repaints each frame until exit is requested.
     * serviceRepaints waits for paint to finish, and any remainder of 100 ms is slept, so a frame
     * taking 30 ms sleeps 70 ms. When the loop ends, the returned flag is true.
     */
    public boolean runLoop() {
        showLogo = true;
        repaint();
        try {
            Thread.sleep(1000);
        } catch (Exception ex) {
        }
        showLogo = false;
        visible = true;

        while (!exitRequested) {
            if (!visible) continue;

            long frameStart = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            long elapsed = System.currentTimeMillis() - frameStart;
            if (elapsed < 100L) {
                try {
                    Thread.sleep(100L - elapsed);
                } catch (Exception ex) {
                }
            }
        }
        return exitRequested;
    }
}
