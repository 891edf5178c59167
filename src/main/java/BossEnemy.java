/*
 * Boss-fight projectiles and the player's fire effect share one actor type, and stateCode picks
 * how each render moves and draws it: code 1 tracks the player's state 6, codes 2 and 3 fly
 * sideways, code 4 drops, and code 5 bounces inside a fixed box. loadImages fills the four shared
 * static images once and must run before render draws any of them. checkEnemies and checkPlayer
 * test overlap with targets, take health off on a hit and deactivate the projectile in most cases.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossEnemy extends Actor {

    public static Image bossBullet1Image;
    public static Image bossBullet2Image;
    public static Image e3BulletImage;
    public static Image e4BulletImage;

    /**
     * Only speedX is set here; the shot's state, position and facing come from whoever spawns it.
     */
    public BossEnemy () {
	this.active = true;
	this.speedX = 12;
    }

    /**
     * Each image is loaded only while its static field is still null, so repeated calls reuse the
     * images already loaded.
     */
    public static void loadImages () {
	if (bossBullet1Image == null) {
	    bossBullet1Image = GameUtil.loadImage("/images/bossBullet1.png");
	}
	if (bossBullet2Image == null) {
	    bossBullet2Image = GameUtil.loadImage("/images/bossBullet2.png");
	}
	if (e3BulletImage == null) {
	    e3BulletImage = GameUtil.loadImage("/images/e3Bullet.png");
	}
	if (e4BulletImage == null) {
	    e4BulletImage = GameUtil.loadImage("/images/e4Bullet.png");
	}
    }


    public void render (Graphics g, Player p) {
	switch (this.stateCode) {
	// Code 1 draws nothing. It only advances while the player is in state 6 and deactivates after
	// reaching frame 3, so it lasts no longer than the player's shot animation.
	case 1:
	    if (p.stateCode == 6) {
		this.originX = 89;
		this.originY = 39;
		this.nextFrame();
		if (this.frameCounter >=3 ) {
		    this.deactivate();
		}
	    }
	    break;
	case 2:
	    this.originX = 16;
	    this.originY = 8;
	    // speedX is set to 12 by the constructor, so it moves 12 px per frame in
	    // the facing direction.
	    this.moveX(this.speedX * this.facing);
	    if (this.facing == -1) {
		GameUtil.drawClippedImage(g, BossEnemy.e3BulletImage, this.stage.toLocalX(this.posX), this.posY - this.originY, 0, 0, this.originX, this.originY);
	    } else {
		GameUtil.drawMirroredImage(g, BossEnemy.e3BulletImage, this.stage.toLocalX(this.posX), this.posY - this.originY, 0, 0, this.originX, this.originY);
	    }
	    // The visible window is 176 px wide starting at the background's scrollX, and a shot
	    // leaving it on either side is removed.
	    if (this.posX <this.listener.background.scrollX || this.posX >this.listener.background.scrollX + 176) {
		this.deactivate();
	    }
	    this.nextFrame();
	    break;
	case 3:
	    this.originX = 23;
	    this.originY = 3;
	    this.moveX(this.speedX * this.facing);
	    if (this.facing == -1) {
		GameUtil.drawClippedImage(g, BossEnemy.e4BulletImage, this.stage.toLocalX(this.posX), this.posY - this.originY, 0, 0, this.originX, this.originY);
	    } else {
		GameUtil.drawMirroredImage(g, BossEnemy.e4BulletImage, this.stage.toLocalX(this.posX), this.posY - this.originY, 0, 0, this.originX, this.originY);
	    }
	    if (this.posX <this.listener.background.scrollX || this.posX >this.listener.background.scrollX + 176) {
		this.deactivate();
	    }
	    this.nextFrame();
	    break;
	case 4:
	    this.originX = 12;
	    this.originY = 26;
	    // Vertical speed is three times speedY, which this class leaves at 3.
	    this.moveY( this.speedY * 3);
	    GameUtil.drawClippedImage(g, BossEnemy.bossBullet1Image, this.stage.toLocalX(this.posX), this.posY - this.originY, this.originX * this.frameCounter, 0, this.originX, this.originY);
	    // The falling shot is also removed once its baseline passes below Stage.groundY.
	    if (this.posX <this.listener.background.scrollX || this.posX >this.listener.background.scrollX + 176 || this.posY > Stage.groundY) {
		this.deactivate();
	    }
	    this.advance(1);
	    break;
	case 5:
	    this.originX = 15;
	    this.originY = 15;

	    // Bounces inside x 2288 to 2449 (2464 minus originX 15) and y 18 to 184. At an edge it
	    // snaps to the edge and flips facing or directionY, which act as the plus or minus 1
	    // directions.
	    if (this.posX > 2464 - this.originX - 3) {
		this.posX = 2464 - this.originX;
		this.facing = -1;
	    }
	    if (this.posX < 2290) {
		this.posX = 2288;
		this.facing = 1;
	    }
	    if (this.posY > Stage.groundY - 3) {
		this.posY = Stage.groundY;
		this.directionY = -1;
	    }
	    if (this.posY < this.originY + 3) {
		this.posY = this.originY + 3;
		this.directionY = 1;
	    }
	    this.move(6 * this.facing, 6 * this.directionY);
	    GameUtil.drawClippedImage(g, BossEnemy.bossBullet2Image, this.stage.toLocalX(this.posX), this.posY - this.originY, this.originX * this.frameCounter, 0, this.originX, this.originY);
	    this.advance(1);
	    break;
	}
    }


    /**
     * A hit takes exactly one point of health and places a hit flash near the enemy's centre.
     * Shots with code 1 stay active, so they can strike again on later frames.
     */
    private boolean hitEnemy (Enemy e) {
	if (e.hitBy(this)) {
	    e.health -= 1;
	    this.listener.effects.addHitFlash(this.stage.toLocalX(e.posX + e.originX / 2 - 14), e.posY - e.originY / 2 - 15);
	    if (1 != this.stateCode) {
		this.deactivate();
	    }
	    return true;
	}
	return false;
    }

    /**
     * The scan stops at the first active enemy hit, so each call damages at most one enemy.
     */
    public final void checkEnemies (Vector a) {
	for (int k = 0; k < a.size(); k++) {
	    Enemy e = (Enemy )a.elementAt(k);
	    if (e.active == true) {
		if (this.hitEnemy(e)) {
		    return;
		}
	    }
	}
    }

    /**
     * The player box spans posX to posX + originX - 5 horizontally and the originY rows above
     * posY. While the player is in state 6 the shot is still removed but does no damage.
     */
    public final void checkPlayer (Player p) {
	if (p.invincibleTimer > 0) {
	    return;
	}
	if (p.active == true && p.health > 0) {
	    if (this.posX <(p.posX + p.originX - 5) && this.posX + this.originX > p.posX && this.posY > p.posY - p.originY && this.posY - this.originY < p.posY) {
		this.deactivate();
		if(p.stateCode != 6) {
		    p.takeHit();
		}
	    }
	}
    }

}
