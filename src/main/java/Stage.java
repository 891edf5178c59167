/*
 * Draws a side-scrolling level and resolves the player's vertical collisions with it. loadLevel
 * must run before render, because it loads the background and ground images and picks the obstacle
 * table that render and the collision code read. render moves scrollX toward the player each
 * frame, then tiles the background and ground and draws the obstacles. updatePlayer dispatches on
 * the player's stateCode to resolveVertical, which snaps the player onto ground or a board.
 * drawHud and drawNumber draw the life bar, lives and score from glyph strips.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Stage {
	private int frame;
	private Image backImage;
	private Image groundImage;
	private Image lifeImage;
	/**
	 * Static value read by drawObstacles for the hole image's y, while collision code uses
	 * game.groundY instead.
	 */
	public static int groundY = 184;
	public Image boardImage, holeImage;
	private static Image numberImage;
	private GameCanvas game;
	private final int cols, rows, wallHeight;
	private final int tileSize;
	/**
	 * scrollX is the world x of the screen's left edge. holeWidth is set per level and serves both
	 * for obstacle culling and as the board width in collisions.
	 */
	public int holeWidth, scrollX, limit;
	/**
	 * Points at one of the three layout arrays after loadLevel, and is null before it.
	 */
	public int[][] obstacles;
	public int[][] layoutOne;
	private int[][] layoutTwo, layoutThree;

	public Stage(GameCanvas game) {
		this.cols = 2;
		this.rows = 2;
		this.wallHeight = 144;
		this.tileSize = 8;
		this.holeWidth = 42;
		this.limit = 1000;
		// Rows are {x, y, type}. Type-1 rows carry y 1, which both drawObstacles and isOverHole
		// require before treating the row as a hole.
		this.layoutOne = new int[][] { { 90, 1, 1 }, { 272, 1, 1 },
				{ 272, 1, 1 }, { 352, 1, 1 }, { 526, 1, 1 }, { 272, 1, 1 },
				{ 745, 1, 1 }, { 1128, 1, 1 }, { 1503, 1, 1 }, { 1845, 1, 1 },
				{ 1925, 1, 1 }, { 2010, 1, 1 }, { 45, 100, 4 }, { 137, 59, 4 },
				{ 156, 140, 4 }, { 195, 103, 4 }, { 237, 103, 4 },
				{ 299, 58, 4 }, { 302, 103, 4 }, { 381, 103, 4 },
				{ 500, 70, 4 }, { 540, 70, 4 }, { 580, 70, 4 }, { 632, 104, 4 },
				{ 588, 152, 4 }, { 832, 140, 4 }, { 874, 140, 4 },
				{ 916, 154, 4 }, { 942, 103, 4 }, { 984, 103, 4 },
				{ 1026, 103, 4 }, { 1057, 70, 4 }, { 1253, 103, 4 },
				{ 1253, 140, 4 }, { 1321, 70, 4 }, { 1388, 70, 4 },
				{ 1457, 70, 4 }, { 1528, 70, 4 }, { 1694, 153, 4 },
				{ 1736, 153, 4 }, { 1778, 103, 4 }, { 1820, 103, 4 },
				{ 1862, 103, 4 }, { 2033, 103, 4 }, { 2075, 103, 4 },
				{ 2117, 103, 4 }, { 2074, 153, 4 }, { 2192, 141, 4 },
				{ 1778, 103, 4 } };
		this.layoutTwo = new int[][] { { 164, 1, 1 }, { 290, 1, 1 },
				{ 560, 1, 1 }, { 790, 1, 1 }, { 1095, 1, 1 }, { 1176, 1, 1 },
				{ 1335, 1, 1 }, { 1563, 1, 1 }, { 1896, 1, 1 }, { 2112, 1, 1 },
				{ 0, 67, 5 }, { 26, 67, 5 }, { 64, 94, 5 }, { 68, 146, 5 },
				{ 94, 146, 5 }, { 107, 113, 5 }, { 133, 113, 5 },
				{ 233, 113, 5 }, { 271, 146, 5 }, { 280, 94, 5 },
				{ 328, 67, 5 }, { 398, 146, 5 }, { 424, 146, 5 },
				{ 437, 113, 5 }, { 463, 113, 5 }, { 465, 146, 5 },
				{ 502, 88, 5 }, { 597, 112, 5 }, { 623, 112, 5 },
				{ 691, 146, 5 }, { 717, 146, 5 }, { 737, 113, 5 },
				{ 853, 113, 5 }, { 879, 67, 5 }, { 933, 67, 5 }, { 959, 67, 5 },
				{ 997, 113, 5 }, { 1023, 113, 5 }, { 998, 146, 5 },
				{ 1092, 113, 5 }, { 1092, 146, 5 }, { 1118, 146, 5 },
				{ 1286, 146, 5 }, { 1440, 146, 5 }, { 1466, 146, 5 },
				{ 1492, 146, 5 }, { 1510, 113, 5 }, { 1658, 146, 5 },
				{ 1704, 146, 5 }, { 1715, 113, 5 }, { 1741, 113, 5 },
				{ 1738, 81, 5 }, { 1952, 113, 5 }, { 1978, 113, 5 },
				{ 1952, 113, 5 }, { 1978, 146, 5 }, { 2029, 67, 5 },
				{ 2067, 100, 5 }, { 2112, 126, 5 }, { 2159, 146, 5 },
				{ 2199, 126, 5 } };
		this.layoutThree = new int[][] { { 198, 1, 1 }, { 308, 1, 1 },
				{ 506, 1, 1 }, { 630, 1, 1 }, { 880, 1, 1 }, { 928, 1, 1 },
				{ 976, 1, 1 }, { 1024, 1, 1 }, { 1265, 1, 1 }, { 1610, 1, 1 },
				{ 1604, 1, 1 }, { 1877, 1, 1 }, { 2049, 1, 1 }, { 214, 144, 6 },
				{ 391, 144, 6 }, { 730, 144, 6 }, { 1142, 144, 6 },
				{ 1955, 144, 6 }, { 794, 122, 6 }, { 1756, 122, 6 },
				{ 2012, 122, 6 }, { 2207, 122, 6 }, { 85, 102, 6 },
				{ 177, 102, 6 }, { 425, 102, 6 }, { 541, 102, 6 },
				{ 900, 102, 6 }, { 1186, 102, 6 }, { 1303, 102, 6 },
				{ 1409, 102, 6 }, { 1512, 102, 6 }, { 2110, 102, 6 },
				{ 2340, 139, 6 }, { 2340, 94, 6 }, { 609, 71, 6 } };
		this.game = game;
		// Static field, so every Actor reads collision and scroll data from the most recently
		// built Stage.
		Actor.stage = this;
	}

	/**
	 * Only scrollX is persisted; images and obstacles come back from loadLevel.
	 */
	public void save(DataOutputStream out) {
		try {
			out.writeInt(this.scrollX);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load(DataInputStream in) {
		try {
			this.scrollX = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * World to screen x: with scrollX 300, world x 350 maps to 50.
	 */
	public int toLocalX(int v) {
		return v - this.scrollX;
	}

	/**
	 * With scrollX 100, posX 90 and originX 20, the sum 110 exceeds 100 and 90 is below 276, so
	 * the actor counts as visible.
	 */
	public boolean isOnScreen(Actor actor) {
		return actor.posX + actor.originX > this.scrollX
				&& actor.posX < this.scrollX + 176;
	}

	public void loadLevel() {
		// Cleared before the switch, so a level outside 1 to 3 leaves these images null.
		this.backImage = null;
		this.groundImage = null;
		switch (this.game.level) {
		case 1:
			this.holeWidth = 42;
			this.backImage = GameUtil.loadImage("/images/back1.png");
			this.groundImage = GameUtil.loadImage("/images/ground1.png");
			break;
		case 2:
			this.holeWidth = 26;
			this.backImage = GameUtil.loadImage("/images/back2.png");
			this.groundImage = GameUtil.loadImage("/images/ground3.png");
			break;
		case 3:
			this.holeWidth = 68;
			this.backImage = GameUtil.loadImage("/images/back3.png");
			this.groundImage = GameUtil.loadImage("/images/ground2.png");
			break;
		}
		if (this.boardImage == null) {
			this.boardImage = GameUtil.loadImage("/images/board.png");
		}
		if (this.holeImage == null) {
			this.holeImage = GameUtil.loadImage("/images/hole.png");
		}
		if (numberImage == null) {
			numberImage = GameUtil.loadImage("/images/number.png");
		}
		if (this.lifeImage == null) {
			this.lifeImage = GameUtil.loadImage("/images/life.png");
		}
		// Each level starts with the camera at world x 0.
		this.scrollX = 0;
		this.obstacles = null;
		switch (this.game.level) {
		case 1:
			this.obstacles = this.layoutOne;
			break;
		case 2:
			this.obstacles = this.layoutTwo;
			break;
		case 3:
			this.obstacles = this.layoutThree;
			break;
		}
	}

	public void render(Graphics g) {
		int target;
		// At the level end the camera scrolls 6 px per frame up to 2288 and carries the player
		// along while the player is below 2288.
		if (Player.reachedEnd) {
			if(scrollX < 2288) {
				this.scroll(6);
				if(this.game.player.posX < 2288) {
					this.game.player.moveX(6);
				}
			}
		} else {
			// Facing -1 puts the player about 140 px from the left edge, and facing 1 about 20 px.
			// Any other facing leaves the target at 0.
			target = 0;
			switch (this.game.player.facing) {
			case -1:
				target = this.game.player.posX + -140;
				break;
			case 1:
				target = this.game.player.posX + -20;
				break;
			}
			if (target < 0) {
				target = 0;
			} else if (target >= 2288) {
				// At the right clamp the player is also pushed to at least 2308.
				if (this.game.player.posX < 2288 + 20) {
					this.game.player.posX = 2288 + 20;
				}
				target = 2288;
			}
			// move the camera halfway toward the target
			target += this.scrollX;
			// With scrollX 100 and target 300, (300 + 100) >> 1 gives 200.
			this.scrollX = target >> 1;
		}
		// Three copies at successive widths cover the screen for any offset.
		int offX = this.scrollX % this.backImage.getWidth();
		g.drawImage(this.backImage, -offX, 0, 0);
		g.drawImage(this.backImage, this.backImage.getWidth() - offX, 0, 0);
		g.drawImage(this.backImage, this.backImage.getWidth() * 2 - offX, 0, 0);
		int tw = 16;
		switch (this.game.level) {
		case 1:
			tw = 16;
			break;
		case 2:
			tw = 72;
			break;
		case 3:
			tw = 33;
			break;
		}
		offX = this.scrollX % tw;
		// Two extra tiles cover the scroll offset. For example, tw 72 gives 4 tiles (288 px) and
		// tw 33 gives 7 tiles (231 px).
		int cnt = 176 / tw + 2;
		for (int i = 0; i < cnt; ++i) {
			g.drawImage(this.groundImage, -offX + i * tw, this.game.groundY, 0);
		}
		this.drawObstacles(g);
	}

	private void drawObstacles(Graphics g) {
		int lx = 0;
		// An obstacle is drawn while lx > -holeWidth - 10 and lx < 176. With holeWidth 42 that
		// means lx from -51 to 175.
		for (int i = 0; i < this.obstacles.length; ++i) {
			lx = this.obstacles[i][0] - this.scrollX;
			if (lx > -this.holeWidth - 10 && lx < 176) {
				// type 1 is a hole in the ground, types 4 to 6 are boards
				switch (this.obstacles[i][2]) {
				case 1: {
					if (this.obstacles[i][1] == 1) {
						g.drawImage(this.holeImage, lx, groundY, 0);
					}
					break;
				}
				case 4: {
					int ly = this.obstacles[i][1];
					GameUtil.drawClippedImage(g, this.boardImage, lx, ly, 0,
							46, 42, 18);
					break;
				}
				case 5: {
					int ly = this.obstacles[i][1];
					GameUtil.drawClippedImage(g, this.boardImage, lx, ly, 37,
							21, 26, 8);
					break;
				}
				case 6: {
					int ly = this.obstacles[i][1];
					GameUtil.drawClippedImage(g, this.boardImage, lx, ly, 0, 0,
							68, 18);
					break;
				}
				}
			}
		}
		// Cycles through 0 to 8, advancing once per call.
		++this.frame;
		this.frame %= 9;
	}

	/**
	 * Returns false when the player stands on ground or a board, after snapping posY to it, and
	 * true when unsupported. On or below the ground, a hole takes priority and clears drifting.
	 * Above the ground, a board catches the player when posX + 11 >= lx, posX + 7 <= lx +
	 * holeWidth, and posY lies within ly..ly+20. With lx 500 and holeWidth 42, posX must run from
	 * 489 to 535.
	 */
	public boolean resolveVertical(Player p) {
		if (p.posY >= this.game.groundY) {
			if (this.isOverHole(p)) {
				p.drifting = false;
				return true;
			}
			if (p.posY >= this.game.groundY) {
				p.posY = this.game.groundY;
				return false;
			}
		} else {
			for (int i = 0; i < this.obstacles.length; ++i) {
				if (4 == this.obstacles[i][2] || 5 == this.obstacles[i][2]
						|| 6 == this.obstacles[i][2]) {
					int lx = this.obstacles[i][0];
					int ly = this.obstacles[i][1];
					if (p.posX + 18 - 7 >= lx
							&& p.posX + 7 <= lx + this.holeWidth
							&& p.posY >= ly && p.posY <= ly + 20) {
						p.posY = ly;
						return false;
					}
				}
			}
		}
		return true;
	}

	public final boolean canPass(Player p) {
		return true;
	}

	/**
	 * Holes are 24 px wide here regardless of holeWidth. With hx 90, posX from 85 to 100 at ground
	 * level counts as over the hole.
	 */
	private final boolean isOverHole(Player p) {
		for (int i = 0; i < this.obstacles.length; ++i) {
			if (this.obstacles[i][2] == 1) {
				int hx = this.obstacles[i][0];
				if (p.posX + 5 >= hx && p.posX + 13 < hx + 24
						&& p.posY >= this.game.groundY
						&& this.obstacles[i][1] == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * States 5 and 2 land when supported, and state 2 only while velocity >= 0. States 1, 3 and 4
	 * call die when unsupported.
	 */
	public final void updatePlayer(Player p) {
		switch (p.stateCode) {
		case 5:
			if (!this.resolveVertical(p)) {
				p.land();
				break;
			}
			break;
		case 2:
			if (p.velocity >= 0) {
				if (!this.resolveVertical(p)) {
					p.land();
				}
			}
			break;
		case 1:
		case 3:
		case 4:
			if (this.resolveVertical(p)) {
				p.die();
				break;
			}
			break;
		}
	}

	public final void drawHud(Graphics g) {
		GameUtil.drawClippedImage(g, this.lifeImage, 2, 2, 0, 0, 124, 28);
		if (this.game.player.active && this.game.player.health > 0) {
			g.setColor(16711680);
			// The bar scales health by 64/10, so health 5 gives 32 px.
			g.fillRect(25, 10,
					this.game.player.health * 64 / 10, 4);
		}
		drawNumber(g, this.game.lives, 2, 40, 21);
		drawNumber(g, this.game.score, 5, 134, 8);
	}

	/**
	 * A step that would leave the range 0 to 2288 is ignored entirely. Shots and effects move by
	 * -v so they keep their place in the world.
	 */
	public final void scroll(int v) {
		// 2464 - 176 = 2288. With scrollX 2285, a step of 6 would reach 2291 and is ignored, so
		// the camera stays at 2285.
		int l = this.scrollX + v;
		if (l <= 2464 - 176 && this.scrollX + v >= 0) {
			this.scrollX += v;
			this.game.bullets.moveAll(-v);
			this.game.effects.shiftAll(-v);
		}
	}

	private static final void drawGlyph(Graphics g, int x, int y, int n) {
		// Glyph n is the 7×10 cell at x 7n of the number strip.
		GameUtil.drawClippedImage(g, numberImage, x, y, 7 * n, 0, 7, 10);
	}

	/**
	 * Fills buf from the least significant digit, so the number is zero-padded on the left, and
	 * digits beyond the field width are dropped. With 5 digits, 1234 draws 01234 and 123456 draws
	 * 23456.
	 */
	public static final void drawNumber(Graphics g, int n, int digits, int x1,
			int y1) {
		int rest = n;
		int count = 0;
		int[] buf = new int[digits];
		for (int i = buf.length - 1; i >= 0; --i) {
			buf[i] = 0;
		}
		while (rest != 0) {
			if (count >= buf.length) {
				break;
			}
			buf[count++] = rest % 10;
			rest /= 10;
		}
		for (int i = buf.length - 1; i >= 0; --i) {
			drawGlyph(g, x1 + 7 * (buf.length - 1 - i), y1, buf[i]);
		}
	}
}
