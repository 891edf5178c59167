/*
 * A menu state machine keyed on screenState: splash, main menu, settings, help, in-game menu, high
 * scores and about. Each frame, render first calls loadImages, which keeps the flag and background
 * and holds only the current screen's selection strip. It then draws that screen. handleKey runs
 * in three steps: it moves the cursor for the current screen, acts on the confirm keys, then on
 * the back key. Actions that need the game go through handleCommand to the GameCanvas listener.
 * menuCursor is shared by the main menu and the game menu, and returnState records which of the
 * two opened settings or help.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	// 操作码
	private final byte keyUpCode = 1;
	private final byte keyDownCode = 2;
	private final byte keyLeftCode = 3;
	private final byte keyRightCode = 4;
	private final byte keyFireCode = 5;
	private final byte keySoftLeftCode = 6;
	private final byte keySoftRightCode = 7;
	// 当前界面状态：1闪屏 2主菜单 3设置 4帮助 5游戏菜单 6排行榜 7关于
	private int screenState = 1;
	private int menuCursor; // 不同的菜单有不同的cursor范围  通过开关来确定cursor的范围
	private Image splashImage;
	private final int screenWidth = 176;
	private final int screenHeight = 208;
	private final Font font = GameUtil.smallFont;
	/**
	 * Set from SaveChecker. When false, the main-menu cursor jumps over index 1 (load) in both
	 * directions.
	 */
	private boolean hasSave;
	/**
	 * When false, the game-menu cursor jumps over index 1 (save). Confirming a save clears it, and
	 * the 游戏菜单 command sets it again.
	 */
	private boolean fresh = true; // 本次进入游戏菜单后是否还未保存
	private int subCursor;  // 二级菜单光标
	/**
	 * True when subCursor 0 was the last confirmed settings choice. The back key rebuilds
	 * subCursor from it.
	 */
	private boolean lastOptionOn = false;//设置菜单中确认的选项是否为开启
	private boolean inHelpPage = false; //是否在帮助页
	private int helpTopic = 0; // 当前选中的帮助项
	private final String[] controlsText = { // 操作说明文本
			"T菜单操作", // 标题
			"上/下键：移动光标", "左软键/确定键：确定", "右软键：返回",
			"T游戏操作", // 标题
			"4/左键：左移主角", "6/右键：右移主角", "2/上键：主角跳起",
			"5/确定键：攻击", // 游戏操作按键介绍
			"8键: 向下移动",
			 "#键：保存游戏", "左软键：调出菜单" };
	private final String[] storyText = { "在这个世界上存在着","连神都无法注视的地","方，这里是属于恶魔","撒旦的领地，但是一","个拥有着魔鬼与人类","血统的人，却在这个","世界上按照自己心执","行着本该属于神的工","作－屠魔者。千年的","时光转瞬即逝，强大","的恶魔撒旦重新获得","了再临人间的力量，","这个时候，千年前封","印了恶魔的屠魔者再","一次拿起了尘封的长","剑……" };
	private final String[] gameHelpText = { "按5键或确定键攻击","玩家要打到每关关底","游戏过关。游戏地图","中会出现血瓶玩家可","以用其补充生命值。" };
	private int pageIndex = 0; // 帮助文本当前页
	private final int lineStartY = 28;
	private int aboutPage = 0; // 关于页当前页
	private GameCanvas listener;
	private int returnState; // 记录跳转之前的状态以便返回
	private Image gameSelectImage;
	private Image helpSelectImage;
	private Image setSelectImage;
	private Image flagImage;
	private Image menuBackImage;
	private Image menuSelectImage;
	private int[] scores;
	/**
	 * Counts render calls on the splash screen. At 15 the menu moves on to the main menu.
	 */
	private int splashFrames = 0;

	public GameMenu(GameCanvas gc) {
		listener = gc;
		splashImage = GameUtil.loadImage("/images/splash.png");
		// Checked here so the first main-menu navigation already knows whether to skip the load
		// entry.
		refreshSaveFlag();
	}

	private void releaseImages() {// 释放菜单资源
		gameSelectImage = null;
		setSelectImage = null;
		helpSelectImage = null;
		menuSelectImage = null;
		flagImage = null;
		menuBackImage = null;
	}

	/**
	 * render calls this every frame, but an image is loaded only while its field is null. Screens
	 * 1, 6 and 7 match no case, so the selection strips stay as they were.
	 */
	private void loadImages() {// 在菜单中显示什么就加载什么图片
		if (flagImage == null) {
			flagImage = GameUtil.loadImage("/images/flag.png");
		}
		if (menuBackImage == null) {
			menuBackImage = GameUtil.loadImage("/images/menuBack.png");
		}

		switch (screenState) {
		case 2: // 主菜单
			gameSelectImage = null;
			setSelectImage = null;
			helpSelectImage = null;
			if (menuSelectImage == null) {
				menuSelectImage = GameUtil.loadImage("/images/menuSelect.png");
			}
			break;
		case 3: // 设置菜单
			gameSelectImage = null;
			helpSelectImage = null;
			menuSelectImage = null;
			if (setSelectImage == null) {
				setSelectImage = GameUtil.loadImage("/images/setSelect.png");
			}
			break;
		case 4: // 帮助菜单
			gameSelectImage = null;
			setSelectImage = null;
			menuSelectImage = null;
			if (helpSelectImage == null) {
				helpSelectImage = GameUtil.loadImage("/images/helpSelect.png");
			}
			break;
		case 5: // 游戏菜单
			setSelectImage = null;
			helpSelectImage = null;
			menuSelectImage = null;
			if (gameSelectImage == null) {
				gameSelectImage = GameUtil.loadImage("/images/gameSelect.png");
			}
			break;
		}
	}

	private void refreshSaveFlag() {
		SaveChecker sc = new SaveChecker();
		hasSave = sc.check();
	}

	// itemCount未使用
	private void drawSelectedItem(Graphics g, int x, int y, int intervalY, int itemCount, int cursor) {
		drawBackground(g);
		g.drawImage(flagImage, x - 20, y + intervalY * cursor + 8 + 18, 0);
	}

	public void drawBackground(Graphics g) {
		g.drawImage(menuBackImage, 0, 0, 0);
	}

	/**
	 * menuSelectImage is a strip of seven 15 px tall labels. Row i is clipped from source y i*15
	 * and drawn at y+12+18+i*18-8, so row 0 lands at 42 when y is 20. The flag, computed from the
	 * unshifted y, lands at 46.
	 */
	private void drawMainMenu(Graphics g, int x, int y) {
		int stringX = 0;
		int stringY = 0;
		int startingY = 18;// 资源图片中与背景区别的y坐标
		int interval = 18;// 字图片每个字左上角与下一个字的y坐标相差是18
		drawSelectedItem(g, x, y, interval, 7, menuCursor);
		y = y + 12;
		stringX = x;
		stringY = y + startingY;
		for (int i = 0; i < 7; i++) {
			GameUtil.drawClippedImage(g, menuSelectImage, stringX, stringY + i * interval - 8, 0, i * 15, menuSelectImage
					.getWidth(), 15);
		}
		g.setColor(0xff0000);
		g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
	}

	private void drawGameMenu(Graphics g, int x, int y) {
		int stringX = 0;
		int stringY = 0;
		int startingY = 18;// 资源图片中与背景区别的y坐标
		int interval = 18;// 字图片每个字左上角与下一个字的y坐标相差是18
		// Passes y-12 because this menu does not shift y by 12 the way the main menu does.
		drawSelectedItem(g, x, y - 12, interval, 6, menuCursor);
		stringX = x;
		stringY = y + startingY;
		for (int i = 0; i < 6; i++) {
			GameUtil.drawClippedImage(g, gameSelectImage, stringX, stringY + i * interval - 8, 0, i * 15,
					gameSelectImage.getWidth(), 15);
		}
		g.setColor(0xff0000);
		g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
	}

	private void drawSetMenu(Graphics g, int x, int y) {
		int stringX = 0;
		int stringY = 0;
		int interval = 18;// 字图片每个字左上角与下一个字的y坐标相差是18
		// The flag uses slot 1 or 3 rather than subCursor itself, because the second label is
		// drawn one extra interval lower. Slot 1 puts the flag at y+9 against the label at y+4,
		// and slot 3 puts it at y+45 against the label at y+40.
		if (subCursor == 1) {
			drawSelectedItem(g, x, y - 17 - interval, interval, 2, 3);
		} else {
			drawSelectedItem(g, x, y - 17 - interval, interval, 2, 1);
		}
		stringX = x;
		stringY = y;
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				GameUtil.drawClippedImage(g, setSelectImage, stringX, stringY + i * interval + 4 + interval, 0, i * 15,
						setSelectImage.getWidth(), 15);
			} else {
				GameUtil.drawClippedImage(g, setSelectImage, stringX, stringY + i * interval + 4, 0, i * 15,
						setSelectImage.getWidth(), 15);
			}
		}
		g.setColor(0xff0000);
		g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	private void drawHelp(Graphics g) {
		// Shows the three-topic list until a topic is confirmed, then shows that topic's text
		// page.
		if (!inHelpPage) {
			drawHelpMenu(g, (screenWidth - helpSelectImage.getWidth()) / 2, (screenHeight - helpSelectImage.getHeight())
					/ 2 - 15);
		} else {
			switch (helpTopic) {
			case 0: // 清屏并显示游戏说明文本
				drawStoryPage(g);
				break;
			case 1: // 清屏并显示帮助文本
				drawGameHelp(g);
				break;
			case 2:
				drawControlsHelp(g);
			default:
				break;
			}
		}
	}

	private void drawHelpMenu(Graphics g, int x, int y) {
		int stringX = 0;
		int stringY = 0;
		int interval = 20;// 字图片每个字左上角与下一个字的y坐标相差是20
		drawSelectedItem(g, x, y - 17, interval, 3, helpTopic);
		stringX = x;
		stringY = y;
		for (int i = 0; i < 3; i++) {
			GameUtil.drawClippedImage(g, helpSelectImage, stringX, stringY + i * interval + 4, 0, i * 15,
					helpSelectImage.getWidth(), 15);
		}
		g.setColor(0xff0000);
		g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	private void drawStoryPage(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// Each page passes a start and end index into the text array to drawCenteredLines, eight
		// lines per page, chosen by pageIndex.
		switch (pageIndex) {
		case 0: // 绘制帮助页0
			GameUtil.drawCenteredLines(g, storyText, 0, 8, lineStartY);
			break;
		case 1: // 绘制帮助页1
			GameUtil.drawCenteredLines(g, storyText, 8, 16, lineStartY);
			break;
		case 2: // 绘制帮助页2
			GameUtil.drawCenteredLines(g, storyText, 16, 24, lineStartY);
			break;
		default:
			break;
		}
		g.setColor(0xff0000);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	private void drawGameHelp(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (pageIndex) {
		case 0: // 绘制帮助页0
			GameUtil.drawCenteredLines(g, gameHelpText, 0, 8, lineStartY);
			break;
		default:
			break;
		}
		g.setColor(0xff0000);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	private void drawControlsHelp(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (pageIndex) {
		case 0: // 绘制帮助页0
			GameUtil.drawCenteredLines(g, controlsText, 0, 8, lineStartY);
			break;
		case 1: // 绘制帮助页1
			GameUtil.drawCenteredLines(g, controlsText, 8, 16, lineStartY);
			break;
		case 2: // 绘制帮助页1
			GameUtil.drawCenteredLines(g, controlsText, 8, 16, lineStartY);
			break;
		default:
			break;
		}
		g.setColor(0xff0000);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	private void loadScores() {
		HighScores hs = new HighScores();
		scores = hs.loadScores();
	}

	/**
	 * Each row i is drawn yInterval*i below yGap. The rank sits at xGap, and the score is
	 * right-aligned to screenWidth - xGap. With 25, 30, 30, row i=1 sits at y 60 with its score
	 * ending at x 151. Scores must be loaded first, which handleKey does before switching to
	 * screen 6.
	 */
	private final void drawScores(Graphics g, int xGap, int yGap, int yInterval) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xff0000);
		g.setFont(font);
		for (int i = 0; i < scores.length; i++) {
			int scoreWidth = font.stringWidth(Integer.toString(scores[i]));
			g.drawString((i + 1) + ".", xGap, yGap + yInterval * i, 0);
			g.drawString(Integer.toString(scores[i]), screenWidth - xGap - scoreWidth, yGap + yInterval * i, 0);
		}
		g.setColor(0xff0000);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	public void render(Graphics g) {
		loadImages();

		switch (screenState) {
		case 1: // 闪屏
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, screenWidth, screenHeight);// 白色背景
			g.drawImage(splashImage, (screenWidth - splashImage.getWidth()) / 2,
					(screenHeight - splashImage.getHeight()) / 2, 0);
			// After 15 frames the splash image is dropped, and nothing in this class sets
			// screenState back to 1.
			splashFrames++;
			if (splashFrames >= 15) {
				splashFrames = 0;
				splashImage = null;
				screenState = 2;
			}
			break;
		case 2:
			drawMainMenu(g, (screenWidth - menuSelectImage.getWidth()) / 2, 20);
			break;
		case 5:
			drawGameMenu(g, (screenWidth - gameSelectImage.getWidth()) / 2, 40);
			break;
		case 3:
			drawSetMenu(g, (screenWidth - setSelectImage.getWidth()) / 2, (screenHeight - setSelectImage.getHeight())
					/ 2 - 15 - 6);
			break;
		case 4:
			drawHelp(g);
			break;
		case 6:
			drawScores(g, 25, 30, 30);
			break;
		case 7:
			drawAbout(g);
			break;
		default:
			break;
		}
	}

	private void drawAbout(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (aboutPage) {
		case 0: // 绘制帮助页0
			GameUtil.drawCenteredLines(g, GameUtil.infoLines, 0, 8, lineStartY);
			break;
		case 1: // 绘制帮助页1
			GameUtil.drawCenteredLines(g, GameUtil.infoLines, 8, 16, lineStartY);
			break;
		default:
			break;
		}
		g.setColor(0xff0000);
		g.setFont(font);
		g.drawString("返回", 171 - font.stringWidth("返回"), screenHeight - font.getHeight(), 0);
	}

	/**
	 * keyCode is compared both with Canvas game-action constants and with the raw values -6
	 * (confirm) and -7 (back). The navigation switch runs before the confirm and back checks, so
	 * one key goes through all three blocks.
	 */
	public void handleKey(int keyCode) {
		// 不同菜单中 有效按键不同
		// 1为上键 6为下键 8或-6为确定 -7为返回

		if (screenState == 1) { // 跳过闪屏
			splashImage = null;
			screenState = 2;
			return;
		}

		switch (screenState) {
		case 2:
			switch (keyCode) {
			case Canvas.UP:
				// 无存档时跳过读进度
				if (menuCursor == 2 && !hasSave) {
					menuCursor = 0;
				} else {
					// Adding 6 modulo 7 steps up with wrap-around, so 0 becomes 6.
					menuCursor = (menuCursor + 6) % 7;
				}
				break;
			case Canvas.DOWN:
				if (menuCursor == 0 && !hasSave) {
					menuCursor = 2;
				} else {
					menuCursor = (menuCursor + 1) % 7;
				}
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (keyCode) {
			case Canvas.UP:
				subCursor = (subCursor + 1) % 2;
				break;
			case Canvas.DOWN:
				subCursor = (subCursor + 1) % 2;
				break;
			default:
				break;
			}
			break;
		case 4:
			if (!inHelpPage) { // 若不在帮助页
				switch (keyCode) {
				case Canvas.UP:
					// Adding 2 modulo 3 steps up with wrap-around through the three topics.
					helpTopic = (helpTopic + 2) % 3;
					break;
				case Canvas.DOWN:
					helpTopic = (helpTopic + 1) % 3;
					break;
				default:
					break;
				}
			} else {
				switch (helpTopic) {
				case 0: // 若处于故事背景页
					switch (keyCode) {
					case Canvas.UP:
						// On the topic pages, up stops at page 0 and down stops at page 1.
						if (pageIndex > 0) {
							pageIndex--;
						}
						break;
					case Canvas.DOWN:
						if (pageIndex < 1) {
							pageIndex++;
						}
						break;
					default:
						break;
					}
					break;
				case 1:
					switch (keyCode) {
					case Canvas.UP:
						if (pageIndex > 0) {
							pageIndex--;
						}
						break;
					default:
						break;
					}
					break;
				case 2: // 若处于操作说明页
					switch (keyCode) {
					case Canvas.UP:
						if (pageIndex > 0) {
							pageIndex--;
						}
						break;
					case Canvas.DOWN:
						if (pageIndex < 1) {
							pageIndex++;
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		case 5:
			switch (keyCode) {
			case Canvas.UP:
				// 已保存时跳过保存进度
				if (fresh || menuCursor != 2) {
					// Adding 5 modulo 6 steps up with wrap-around, so 0 becomes 5.
					menuCursor = (menuCursor + 5) % 6;
				} else {
					menuCursor = 0;
				}
				break;
			case Canvas.DOWN:
				if (fresh || menuCursor != 0) {
					menuCursor = (menuCursor + 1) % 6;
				} else {
					menuCursor = 2;
				}
				break;
			default:
				break;
			}
			break;
		case 7:
			switch (keyCode) {
			case Canvas.UP:
				if (aboutPage > 0) {
					aboutPage--;
				}
				break;
			}
		default:
			break;
		}

		if (keyCode == Canvas.FIRE || keyCode == -6) {
			switch (screenState) {
			case 2:
				switch (menuCursor) {
				case 0:
					handleCommand("新游戏");

					break;
				case 1:
					handleCommand("载入进度");

					break;
				case 2:
					// Records the main menu so the settings and help screens return here. The
					// game-menu branch records 5 in the same way.
					returnState = screenState;
					screenState = 3;
					break;
				case 3:
					returnState = screenState;
					screenState = 4;
					break;
				case 4:
					// Scores are read before the switch so drawScores has an array to iterate.
					loadScores();
					screenState = 6;
					break;
				case 5:
					// The about screen always opens at its first page.
					aboutPage = 0;
					screenState = 7;
					break;
				case 6:
					handleCommand("退出游戏");
					
					break;
				}
				break;
			case 3:
				// Confirming stores the choice and leaves the screen. Unlike the back key, it does
				// not restore subCursor.
				if(subCursor == 0){
					lastOptionOn = true;
				}else{
					lastOptionOn = false; //记录设置的选择
				}
				screenState = returnState;
				break;
			case 4:
				if (!inHelpPage) {
					pageIndex = 0;
					inHelpPage = true;
				}
				break;
			case 5:
				switch (menuCursor) {
				case 0:
					handleCommand("继续游戏");

					break;
				case 1:
					// Clearing fresh before the save makes later navigation skip the save entry.
					// The cursor goes back to 0 (continue).
					fresh = false;
					menuCursor = 0;
					handleCommand("保存进度");

					break;
				case 2:
					returnState = screenState;
					screenState = 3;
					break;
				case 3:
					returnState = screenState;
					screenState = 4;
					break;
				case 4:
					// Goes straight to the canvas, bypassing this class's handleCommand, so no
					// images are released here.
					listener.handleCommand("主菜单");

					break;
				case 5:
					handleCommand("退出游戏");

					break;
				}
				break;
			default:
				break;
			}
		}
		if (keyCode == -7) {
			switch (screenState) { // 返回上一级
			case 3:
				// Discards any toggle that was not confirmed by restoring the cursor to the last
				// confirmed choice.
				if(lastOptionOn){
					subCursor = 0;   //恢复为上次确认的选择
				}else{
					subCursor = 1;
				}
				screenState = returnState;
				break;
			case 4:
				// Back from a text page returns to the topic list. Back from the list resets the
				// topic and goes to the screen recorded in returnState.
				if (inHelpPage) {
					inHelpPage = false;
				} else {
					helpTopic = 0;
					screenState = returnState;
				}
				break;
			case 6:
				screenState = 2;
				break;
			case 7:
				screenState = 2;
			default:
				break;
			}
		}
	} // handleKey()

	/**
	 * 处理菜单命令，需要由游戏画布执行的命令转交给listener
	 */
	public void handleCommand(String cmd) {
		
		// Only 新游戏 and 继续游戏 release the menu images before handing control to the canvas. 主菜单
		// re-checks the save and 游戏菜单 resets fresh, both without calling the canvas. The remaining
		// listed commands are forwarded unchanged, and any other string is ignored.
		if (cmd.equals("新游戏")) {
			releaseImages();
			listener.handleCommand("新游戏");
		} else if (cmd.equals("继续游戏")) {
			releaseImages();
			listener.handleCommand("继续游戏");
		}else if(cmd.equals("主菜单")){
			refreshSaveFlag();
			menuCursor = 0;
			screenState = 2;
		} else if (cmd.equals("游戏菜单")) {
			fresh = true;
			menuCursor = 0;
			screenState = 5;
		} else if(cmd.equals("保存进度")){
			listener.handleCommand("保存进度");
		}else if(cmd.equals("载入进度")){
			listener.handleCommand("载入进度");
		}else if(cmd.equals("退出游戏")){
			listener.handleCommand("退出游戏");
		}
	}
	
	/**
	 * Returns the last confirmed settings choice, where subCursor 0 means on. Backing out of
	 * settings does not change it.
	 */
	public boolean isOptionOn(){
		return lastOptionOn;
	}
}
