/*
 * Drives one hostile actor whose stateCode picks its kind: types 0 to 7 are regular enemies and 50
 * is the boss. The constructor sets the box size (originX wide, originY tall, with posY as the
 * bottom edge), starting health and patrol limits. Each update checks contact with the player,
 * counts down the cooldown and hurt timers, runs that type's movement or firing, then awards score
 * once health is gone. Shots are new BossEnemy objects handed to listener.bullets, and hitBy tests
 * such a bullet against this box; the shared images must be loaded through loadImages before
 * render draws anything.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Actor {
	private static Image bossImage;
	private static Image bossTurnImage;
	private static Image enemy0Image;
	private static Image enemy1Image;
	private static Image enemy2Image;
	private static Image enemy2TurnImage;
	private static Image enemy3Image;
	private static Image enemy4Image;
	private static Image enemy4TurnImage;
	private static Image enemy5Image;
	private static Image enemy5TurnImage;
	private static Image enemy6Image;
	private static Image enemy7Image;
	private static Image currentImage;
	/**
	 * Horizontal bounds: patrol and bobVertical turn around once posX passes either one, and the
	 * boss jumps to a random x between them.
	 */
	public int leftLimit;
	/**
	 * Set equal to the starting limits in the constructor and not changed by the code here.
	 */
	public int spawnLeft;
	public int rightLimit;
	public int spawnRight;
	/**
	 * Extra reach, added to the player's originX, within which types 1, 2 and 4 notice the player;
	 * type 4 doubles it to 96.
	 */
	public int detectRange = 48;
	public int health;
	/**
	 * Starting y; bobVertical treats it as one edge of the bobbing band.
	 */
	public int homeY;
	/**
	 * Pixels per patrol or chase step; type 5 doubles it to 4.
	 */
	public int speed = 2;
	public int maxHealth;
	/**
	 * Counts down one per update and is floored at 0; type 5 uses it to hold on frame 6 before
	 * moving on.
	 */
	private int cooldown;
	/**
	 * Added to the type 4 frame column: 3 while aiming at the player, 0 on patrol.
	 */
	private int frameOffset = 0;

	public Enemy() {
	}

	/**
	 * Places the enemy at a random x between startX and endX, facing left. Each case sets the box
	 * size and starting health, and maxHealth records that starting value.
	 */
	public Enemy(int homeY, int enemyType, int startX, int endX) {
		activate();
		stateCode = enemyType;
		posX = GameUtil.randomInt(startX, endX);
		posY = this.homeY = homeY;
		spawnLeft = leftLimit = startX;
		spawnRight = rightLimit = endX;
		hurt = false;
		faceLeft();
		resetFrame();
		switch (stateCode) {
		case 0:
			originX = 37;
			originY = 30;
			health = 3;
			break;

		case 1:
			originX = 38;
			originY = 36;
			health = 3;
			break;

		case 2:
			originX = 47;
			originY = 36;
			health = 3;
			break;

		case 3:
			// Type 3 always starts at its left limit instead of a random x.
			posX = leftLimit;
			originX = 26;
			originY = 31;
			health = 6;
			break;

		case 4:
			detectRange *= 2;
			originX = 34;
			originY = 32;
			health = 3;
			break;

		case 5:
			speed *= 2;
			originX = 52;
			originY = 46;
			health = 10;
			break;

		case 6:
			originX = 34;
			originY = 26;
			health = 3;
			break;

		case 7:
			originX = 35;
			originY = 13;
			health = 3;
			break;

		default:
			break;

		case 50:
			originX = 57;
			originY = 52;
			health = 20;
			break;
		}
		maxHealth = health;
	}

	/**
	 * Appends health, both limits and homeY after Actor's fields; readState reads them back in the
	 * same order, so a new field must go into both at the same position.
	 */
	public void writeState(DataOutputStream stream) {
		super.writeState(stream);
		try {
			stream.writeInt(health);
			stream.writeInt(leftLimit);
			stream.writeInt(rightLimit);
			stream.writeInt(homeY);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void readState(DataInputStream stream) {
		super.readState(stream);
		try {
			health = stream.readInt();
			leftLimit = stream.readInt();
			rightLimit = stream.readInt();
			homeY = stream.readInt();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Each image is loaded only while its slot is still null, so calling this again reuses the
	 * images already loaded.
	 */
	public static void loadImages() {
		if (bossImage == null)
			bossImage = GameUtil.loadImage("/images/boss.png");
		if (enemy0Image == null)
			enemy0Image = GameUtil.loadImage("/images/enemy0.png");
		if (enemy1Image == null)
			enemy1Image = GameUtil.loadImage("/images/enemy1.png");
		if (enemy2Image == null)
			enemy2Image = GameUtil.loadImage("/images/enemy2.png");
		if (enemy3Image == null)
			enemy3Image = GameUtil.loadImage("/images/enemy3.png");
		if (enemy4Image == null)
			enemy4Image = GameUtil.loadImage("/images/enemy4.png");
		if (enemy5Image == null)
			enemy5Image = GameUtil.loadImage("/images/enemy5.png");
		if (enemy6Image == null)
			enemy6Image = GameUtil.loadImage("/images/enemy6.png");
		if (enemy7Image == null)
			enemy7Image = GameUtil.loadImage("/images/enemy7.png");
		if (bossTurnImage == null)
			bossTurnImage = GameUtil.loadImage("/images/bossTurn.png");
		if (enemy2TurnImage == null)
			enemy2TurnImage = GameUtil.loadImage("/images/enemy2Turn.png");
		if (enemy4TurnImage == null)
			enemy4TurnImage = GameUtil.loadImage("/images/enemy4Turn.png");
		if (enemy5TurnImage == null)
			enemy5TurnImage = GameUtil.loadImage("/images/enemy5Turn.png");
	}

	public final void update() {
		// Contact is checked only while the player has health left, and before this update's
		// movement.
		if (listener.player.health > 0)
			collideWith(listener.player);
		cooldown--;
		if (cooldown < 0)
			cooldown = 0;
		// After a hit, hurt stays set for hurtTimer updates (6, or 12 for the boss when shot).
		// While it is set, every collision is ignored.
		if (hurt) {
			hurtTimer--;
			if (hurtTimer <= 0)
				hurt = false;
		}
		switch (stateCode) {
		case 0:
			patrol();
			advance(2);
			break;

		case 1:
			// Type 1 chases when the player is to its left within player.originX + detectRange and
			// their vertical spans overlap; the right-side test adds 18 to that reach. For a
			// player 20 wide the left reach is 20 + 48 = 68 pixels.
			if (posX > listener.player.posX
					&& posX - listener.player.posX < listener.player.originX + detectRange
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceLeft();
				if (posX - listener.player.posX < listener.player.originX + 8)
					advance(2);
				else
					advance(1);
				// Together with the inner test, it steps only while posX is right of leftLimit and
				// more than 10 pixels right of the player, and only on odd frameCounter values, so
				// with speed 2 it closes 4 pixels every second update.
				if (posX > leftLimit && posX > listener.player.posX + 10
						|| posY == Stage.groundY && posX > listener.player.posX + 10) {
					if (frameCounter % 2 == 1 && posX > leftLimit)
						moveX(-2 * speed);
				}
				break;
			}
			if (listener.player.posX > posX
					&& listener.player.posX - posX < listener.player.originX + 18
							+ detectRange
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceRight();
				if (listener.player.posX - posX < listener.player.originX + 18 + 8)
					advance(2);
				else
					advance(1);
				if (posX < rightLimit && posX + originX < listener.player.posX + 8
						|| posY == Stage.groundY && posX + originX < listener.player.posX + 8) {
					if (frameCounter % 2 == 1 && posX < rightLimit)
						moveX(2 * speed);
				}
				break;
			} else {
				// Out of range, type 1 flies the bobbing path over a 20 pixel band.
				bobVertical(20);
				advance(1);
				break;
			}
		case 2:
			// Type 2 uses the same chase tests as type 1; out of range it patrols only on odd
			// frameCounter values, so at half the patrol rate.
			if (posX > listener.player.posX
					&& posX - listener.player.posX < listener.player.originX + detectRange
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceLeft();
				if (posX - listener.player.posX < listener.player.originX + 8)
					advance(9);
				else
					advance(5);
				if (posX > leftLimit && posX > listener.player.posX + 10
						|| posY == Stage.groundY && posX > listener.player.posX + 10) {
					if (frameCounter % 2 == 1 && posX > leftLimit)
						moveX(-2 * speed);
				}
				break;
			}
			if (listener.player.posX > posX
					&& listener.player.posX - posX < listener.player.originX + 18
							+ detectRange
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceRight();
				if (listener.player.posX - posX < listener.player.originX + 18 + 8)
					advance(9);
				else
					advance(5);
				if (posX < rightLimit && posX + originX < listener.player.posX + 8
						|| posY == Stage.groundY && posX + originX < listener.player.posX + 8) {
					if (frameCounter % 2 == 1 && posX < rightLimit)
						moveX(2 * speed);
				}
				break;
			} else {
				if (frameCounter % 2 == 1)
					patrol();
				advance(5);
				break;
			}
		case 3:
			// Type 3 never moves: it steps its counter up to 16, then fires one type 2 shot out of
			// the side facing the player, 6 pixels beyond its box, and restarts the count.
			if (frameCounter < 16)
				nextFrame();
			else {
				if (posX + 13 > listener.player.posX + 10) {
					facing = -1;
					spawnBullet(posX - 6, posY, (byte) 2);
				} else {
					facing = 1;
					spawnBullet(posX + originX + 6, posY, (byte) 2);
				}
				resetFrame();
			}
			break;

		case 4:
			if (posX > listener.player.posX
					&& posX - listener.player.posX < listener.player.originX + detectRange
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceLeft();
				frameOffset = 3;
				// Fires a type 3 shot only on frame 2 and only when randomInt(0, 30) returns more
				// than 20.
				if (frameCounter == 2 && GameUtil.randomInt(0, 30) > 20)
					spawnBullet(posX + 10, posY - 18, (byte) 3);
			} else if (listener.player.posX > posX
					&& listener.player.posX - posX < listener.player.originX + 18
							+ detectRange
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceRight();
				frameOffset = 3;
				if (frameCounter == 2 && GameUtil.randomInt(0, 30) > 20)
					spawnBullet(posX, posY - 18, (byte) 3);
			} else {
				frameOffset = 0;
				patrol();
			}
			// Passes 2 on patrol and 8 while aiming.
			advance(2 + frameOffset * 2);
			break;

		case 5:
			// Type 5 has three bands: within the player's reach (originX - 10 to the left, originX
			// + 18 to the right) it attacks, within 64 pixels it walks toward the player at speed
			// 4, otherwise it patrols.
			if (posX > listener.player.posX
					&& posX - listener.player.posX < listener.player.originX - 10
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceLeft();
				// On frame 6 it pauses: cooldown is set to 6 and, since update decrements it
				// before this switch, it reaches 1 five updates later, when the frame moves on.
				if (frameCounter == 6) {
					if (cooldown == 0)
						cooldown = 6;
					if (cooldown == 1)
						nextFrame();
				} else {
					advance(6);
				}
			} else if (listener.player.posX > posX
					&& listener.player.posX - posX < listener.player.originX + 18
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceRight();
				if (frameCounter == 6) {
					if (cooldown == 0)
						cooldown = 6;
					if (cooldown == 1)
						nextFrame();
				} else {
					advance(6);
				}
			} else if (posX > listener.player.posX
					&& posX - listener.player.posX < 64
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceLeft();
				moveX(-speed);
				advance(3);
			} else if (listener.player.posX > posX
					&& listener.player.posX - posX < 64
					&& posY > listener.player.posY - listener.player.originY && posY - originY < listener.player.posY + 6) {
				faceRight();
				moveX(speed);
				advance(3);
			} else {
				patrol();
				advance(3);
			}
			break;

		case 6:
			patrol();
			advance(3);
			break;

		case 7:
			// Type 7 bobs over a 10 pixel band from homeY.
			bobVertical(10);
			advance(3);
			break;

		default:
			break;

		case 50:
			// The boss acts only while on screen, and faces whichever side the player's center is
			// on.
			if (stage.isOnScreen(this)) {
				if (posX + originX / 2 > listener.player.posX + listener.player.originX / 2)
					facing = -1;
				else
					facing = 1;
				// Four fixed frames of its cycle each drop one type 4 shot at a random x between
				// 2288 and 2444, with y 5.
				if (frameCounter == 10 || frameCounter == 35
						|| frameCounter == 65 || frameCounter == 90)
					spawnBullet(GameUtil.randomInt(2288, 2288 + 156), 5, (byte) 4);
				// hurtTimer reaches 1 on the last update of any hit countdown, from collideWith or
				// hitBy. The boss then fires two type 5 shots and jumps to a random spot between
				// its limits, with y from originY to 154 (184 - 30).
				if (hurtTimer == 1) {
					spawnBullet(GameUtil.randomInt(posX, posX + originX), posY - originY,
							(byte) 5);
					spawnBullet(GameUtil.randomInt(posX, posX + originX), posY - originY,
							(byte) 5);
					posX = GameUtil.randomInt(leftLimit, rightLimit);
					posY = GameUtil.randomInt(originY, Stage.groundY - 30);
				}
			}
			advance(100);
			break;
		}
		// Runs after the type logic on every update, so a hit that took the last point in
		// collideWith this update is scored now.
		onDeath();
	}

	/**
	 * Builds a projectile at x, y with the given type and this enemy's facing, and hands it to
	 * listener.bullets, whose updateAndRender then draws and tests it.
	 */
	private final void spawnBullet(int x, int y, byte bulletType) {
		BossEnemy bullet = new BossEnemy();
		bullet.posX = x;
		bullet.posY = y;
		bullet.stateCode = bulletType;
		bullet.facing = facing;
		listener.bullets.add(bullet);
	}

	/**
	 * Steps diagonally by speedX and speedY. directionY flips at homeY and homeY + amplitude,
	 * and facing reverses past either limit. Any directionY but ±1 gives no vertical step.
	 */
	private final void bobVertical(int amplitude) {
		switch (facing) {
		case -1:
			switch (directionY) {
			case -1:
				move(-speedX, -speedY);
				if (posY <= homeY)
					directionY = 1;
				break;

			case 1:
				move(-speedX, speedY);
				if (posY >= homeY + amplitude)
					directionY = -1;
				break;
			}
			if (posX < leftLimit)
				facing = 1;
			break;

		case 1:
			switch (directionY) {
			case -1:
				move(speedX, -speedY);
				if (posY <= homeY)
					directionY = 1;
				break;

			case 1:
				move(speedX, speedY);
				if (posY >= homeY + amplitude)
					directionY = -1;
				break;
			}
			if (posX > rightLimit)
				facing = -1;
			break;
		}
	}

	/**
	 * Moves speed pixels along facing and turns once past a limit, so it can overshoot a limit by
	 * up to speed pixels. Facing values other than -1 and 1 leave it still.
	 */
	private final void patrol() {
		switch (facing) {
		case -1:
			moveX(-speed);
			if (posX < leftLimit)
				facing = 1;
			break;

		case 1:
			moveX(speed);
			if (posX > rightLimit)
				facing = -1;
			break;
		}
	}

	/**
	 * Picks the sheet for the type and draws the frame whose column starts at originX times a
	 * frame index, from y posY - originY so posY is the bottom edge. Left-facing frames of most
	 * types draw as stored and right-facing ones mirrored; types 2 and 50 switch to a turn sheet
	 * for the right and type 5 for the left. Offscreen enemies draw nothing.
	 */
	public final void render(Graphics graphics) {
		switch (stateCode) {
		case 0:
			currentImage = enemy0Image;
			switch (facing) {
			case -1:
				if (stage.isOnScreen(this))
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
				break;

			case 1:
				if (stage.isOnScreen(this))
					GameUtil.drawMirroredImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
				break;
			}
			break;

		case 1:
			currentImage = enemy1Image;
			switch (facing) {
			case -1:
				if (stage.isOnScreen(this))
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
				break;

			case 1:
				if (stage.isOnScreen(this))
					GameUtil.drawMirroredImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
				break;
			}
			break;

		case 2:
			currentImage = enemy2Image;
			if (stage.isOnScreen(this)) {
				switch (facing) {
				case -1:
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX
									* (frameCounter / 2), 0, originX, originY);
					break;

				case 1:
					currentImage = enemy2TurnImage;
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX
									* (frameCounter / 2), 0, originX, originY);
					break;
				}
			}
			break;

		case 3:
			currentImage = enemy3Image;
			if (stage.isOnScreen(this))
				GameUtil.drawClippedImage(graphics, currentImage,
						stage.toLocalX(posX), posY - originY, originX
								* (frameCounter / 3 % 2), 0, originX, originY);
			break;

		case 4:
			currentImage = enemy4Image;
			// The column is frameCounter % 3 plus frameOffset, so columns 0 to 2 show on patrol
			// and 3 to 5 while aiming.
			if (stage.isOnScreen(this)) {
				if (facing == -1)
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX
									* (frameCounter % 3 + frameOffset), 0, originX,
							originY);
				else
					currentImage = enemy4TurnImage;
				GameUtil.drawClippedImage(graphics, currentImage, stage.toLocalX(posX),
						posY - originY, originX * (frameCounter % 3 + frameOffset), 0,
						originX, originY);
			}
			break;

		case 5:
			currentImage = enemy5Image;
			if (stage.isOnScreen(this)) {
				switch (facing) {
				case -1:
					currentImage = enemy5TurnImage;
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
					break;

				case 1:
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
					break;
				}
			}
			break;

		case 6:
			currentImage = enemy6Image;
			if (stage.isOnScreen(this)) {
				switch (facing) {
				case -1:
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
					break;

				case 1:
					GameUtil.drawMirroredImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
					break;
				}
			}
			break;

		case 7:
			currentImage = enemy7Image;
			if (stage.isOnScreen(this)) {
				switch (facing) {
				case -1:
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
					break;

				case 1:
					GameUtil.drawMirroredImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX * frameCounter,
							0, originX, originY);
					break;
				}
			}
			break;

		default:
			break;

		case 50:
			currentImage = bossImage;
			int offsetY = 0;
			// While hurt the boss draws from the second row of its sheet, originY pixels down.
			if (hurt)
				offsetY = originY;
			switch (facing) {
			case -1:
				if (stage.isOnScreen(this))
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX
									* (frameCounter % 3), offsetY, originX, originY);
				break;

			case 1:
				currentImage = bossTurnImage;
				if (stage.isOnScreen(this))
					GameUtil.drawClippedImage(graphics, currentImage,
							stage.toLocalX(posX), posY - originY, originX
									* (frameCounter % 3), offsetY, originX, originY);
				break;
			}
			break;
		}
	}

	/**
	 * Once health is 0 or less the enemy is deactivated and its points are added to the score,
	 * with a score pop and an explosion at its screen x. Types outside the list keep the default
	 * 500; type 5 ends the scene only when its right limit is 2400, and the boss always does.
	 */
	private final void onDeath() {
		if (health <= 0) {
			int localX = stage.toLocalX(posX);
			int points = 500;
			deactivate();
			switch (stateCode) {
			default:
				break;

			case 0:
				points = 100;
				break;

			case 1:
				points = 200;
				break;

			case 2:
				points = 300;
				break;

			case 3:
				points = 400;
				break;

			case 4:
				points = 300;
				break;

			case 5:
				points = 600;
				if (rightLimit == 2400)
					listener.showSceneOver();
				break;

			case 6:
				points = 100;
				break;

			case 7:
				points = 300;
				break;

			case 50:
				points = 999;
				listener.showSceneOver();
				break;
			}
			listener.score += points;
			listener.effects.addScoreNumber(localX, posY - originY, points);
			listener.effects.addExplosion(localX, posY);
		}
	}

	public final void collideWith(Player player) {
		// Without a swing the player's own box is used; during a swing it is a 30 pixel strip in
		// front, posX - 45 to posX - 15 facing left or posX + 25 to posX + 55 facing right.
		int collisionX = player.posX;
		int collisionWidth = player.originX;
		if (player.shooting) {
			if (player.facing == -1) {
				collisionX = player.posX - 45;
				collisionWidth = 30;
			} else {
				collisionX = player.posX + 25;
				collisionWidth = 30;
			}
		}
		// Boxes must overlap horizontally, and vertically once 6 pixels are trimmed from the top
		// and bottom of the player's span.
		if (posX < collisionX + collisionWidth && posX + originX > collisionX
				&& posY > player.posY - player.originY + 6
				&& posY - originY < player.posY - 6) {
			if (player.shooting) {
				if (hurt)
					return;
				// The enemy turns toward the side the strike came from.
				if (collisionX + player.originX / 2 > posX + originX / 2)
					facing = 1;
				else
					facing = -1;
				// Damage needs a tighter vertical overlap and player frame 2. Together with the 6
				// update hurt guard, one swing removes at most one point.
				if (posY > player.posY - player.originY + 10
						&& posY - originY < player.posY - 20 && player.frameCounter == 2) {
					health--;
					listener.effects.addHitFlash(stage.toLocalX(posX + originX / 2 - 14),
							posY - originY / 2 - 15);
					hurt = true;
					hurtTimer = 6;
				}
			} else {
				// Touching the player outside a swing hurts the player, unless the player is still
				// invincible or this enemy is inside its hurt window.
				if (player.invincibleTimer > 0 || hurt)
					return;
				player.takeHit();
			}
		}
	}

	/**
	 * On overlap returns true and starts the hurt window; health is not changed here. While hurt
	 * every bullet is ignored, so a burst counts at most once per window.
	 */
	public final boolean hitBy(BossEnemy bullet) {
		if (hurt)
			return false;
		int bulletWidth = bullet.originX;
		int bulletHeight = bullet.originY;
		int bulletX = bullet.posX;
		int bulletY = bullet.posY;
		// The bullet box spans originX to the right of posX and originY up from posY, the same
		// layout as this one.
		if (posX < bulletX + bulletWidth && posX + originX > bulletX
				&& posY > bulletY - bulletHeight && posY - originY < bulletY) {
			hurt = true;
			hurtTimer = 6;
			if (stateCode == 50)
				hurtTimer = 12;
			return true;
		} else {
			return false;
		}
	}
}
