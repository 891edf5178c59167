/*
 * Pickups and stage hazards are placed at fixed level positions, with stateCode choosing the kind
 * and its size. setListener stores the static listener shared by all actors and loads the eight
 * shared images, so it must run before any render. Each render first tests overlap with the
 * player, then draws and animates the sprite. Codes 2–5 and 20–22 add score, 23 restores health,
 * 31 and 32 damage the player, and code 24 is only drawn and animated.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Actor {

    private static Image fireImage1;
    private static Image fireImage2;
    private static Image money1Image;
    private static Image money2Image;
    private static Image hpImage;
    private static Image mpImage;
    private static Image maoImage;
    private static Image enemyImage;

    public Sprite () {
    }

    public static void setListener (GameCanvas l) {
	listener = l;
	if (fireImage1 == null) {
	    fireImage1 = GameUtil.loadImage("/images/fire1.png");
	}
	if (fireImage2 == null) {
	    fireImage2 = GameUtil.loadImage("/images/fire2.png");
	}
	if (money1Image == null) {
	    money1Image = GameUtil.loadImage("/images/money1.png");
	}
	if (enemyImage == null) {
	    enemyImage = GameUtil.loadImage("/images/enemy.png");
	}
	if (money2Image == null) {
	    money2Image = GameUtil.loadImage("/images/money2.png");
	}
	if (hpImage == null) {
	    hpImage = GameUtil.loadImage("/images/hp.png");
	}
	if (mpImage == null) {
	    mpImage = GameUtil.loadImage("/images/mp.png");
	}
	if (maoImage == null) {
	    maoImage = GameUtil.loadImage("/images/mao.png");
	}
    }

    public final void writeState (DataOutputStream out) {
	super.writeState(out);
    }

    public final void readState (DataInputStream in) {
	super.readState(in);
    }

    
    /**
     * Codes not listed here keep the origin the object already had.
     */
    public Sprite (int x, int y, int c) {
	this.activate();
	this.posX = x;
	this.posY = y;
	this.stateCode = c;
	switch(this.stateCode) {
	case 2:
	case 3:
	case 4:
	case 5:
	    this.originX = 15;
	    this.originY = 16;
	    break;
	case 20:
	    this.originX = 17;
	    this.originY = 15;
	    break;
	case 21:
	    this.originX = 14;
	    this.originY = 18; 
	    break;
	case 22:
	    this.originX = 14;
	    this.originY = 16;
	    break;
	case 23:
	    this.originX = 11;
	    this.originY = 17;
	    break;
	case 24:
	    this.originX = 18;
	    this.originY = 31;
	    break;
	case 31:
	    this.originX = 2;
	    this.originY = 53;
	    break;
	case 32:
	    this.originX = 16;
	    this.originY = 10;
	    break;
	}
	this.resetFrame();
    }

    public void render (Graphics g) {
	switch (this.stateCode) {
	case 2:
	case 3:
	case 4:
	case 5:
	    this.collidePlayer(this.listener.player);
	    // Codes 2–5 share enemyImage, with the cell given by stateCode - 1, so code 2 reads source
	    // x 15. Once frameCounter passes 2 the sprite sits 1 px lower, which makes it bob.
	    if (this.frameCounter <= 2) {
		GameUtil.drawClippedImage(g, enemyImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * (this.stateCode - 1), 0, this.originX, this.originY);
	    } else {
		GameUtil.drawClippedImage(g, enemyImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY + 1, this.originX * (this.stateCode - 1), 0, this.originX, this.originY);
	    }
	    this.advance(4);
	    break;
	case 20:
	    this.collidePlayer(this.listener.player);
	    // frameCounter / 4 picks the cell, so counter values 0–3 share cell 0.
	    GameUtil.drawClippedImage(g, money1Image, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * (this.frameCounter / 4), 0, this.originX, this.originY);
	    this.advance(7);
	    break;
	case 21:
	    this.collidePlayer(this.listener.player);
	    GameUtil.drawClippedImage(g, money2Image, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * (this.frameCounter / 4), 0, this.originX, this.originY);
	    this.advance(7);
	    break;
	case 22:
	    this.collidePlayer(this.listener.player);
	    GameUtil.drawClippedImage(g, mpImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * (this.frameCounter / 4), 0, this.originX, this.originY);
	    this.advance(7);
	    break;

	case 23:
	    this.collidePlayer(this.listener.player);
	    GameUtil.drawClippedImage(g, hpImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * (this.frameCounter / 4), 0, this.originX, this.originY);
	    this.advance(7);
	    break;

	case 24:
	    this.collidePlayer(this.listener.player);
	    GameUtil.drawClippedImage(g, fireImage1, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * this.frameCounter, 0, this.originX, this.originY);
	    this.advance(3);
	    break;
	case 31:
	    {
		this.collidePlayer(this.listener.player);
		// While the falling object is above the top edge it is drawn with its top at y 0. It then
		// drops 15 px a frame. After it passes y 208 it restarts at GameUtil.randomInt(-600, 0),
		// so from -300 it takes 20 frames to reach y 0.
		int y = this.posY < this.originY ? this.originY : this.posY;
		GameUtil.drawClippedImage(g, maoImage, this.listener.background.toLocalX(this.posX), y - this.originY, 0, 0, this.originX, this.originY);
		this.advance(0);
		this.moveY(15);
		if (this.posY - this.originY > 208) {
		    this.posY = GameUtil.randomInt(-600, 0);
		}
	    }
	    break;
	case 32:
	    this.collidePlayer(this.listener.player);
	    // The board is cut from the background's boardImage at source y 32.
	    GameUtil.drawClippedImage(g, this.listener.background.boardImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, 0, 32, this.originX, this.originY);
	    break;
	}
    }




    /**
     * The player is treated as 18 px wide from posX and originY tall above posY. No overlap counts
     * while the player is inactive, out of health or invincible.
     */
    private final void collidePlayer (Player p) {
	if (p.active == false || p.health <= 0 || p.invincibleTimer > 0) {
	    return;
	}
	if (this.posX < p.posX +18 && this.posX + this.originX > p.posX && this.posY - this.originY < p.posY && this.posY > p.posY - p.originY) {
	    switch (this.stateCode) {
	    case 2:
	    case 3:
	    case 4:
	    case 5:
		// Code 2 scores 15 and code 5 scores 30, and addScoreNumber receives the same amount.
		this.listener.score += 5 + 5 * this.stateCode;
		this.listener.effects.addScoreNumber(this.listener.background.toLocalX(this.posX), this.posY - this.originY, 5 + 5*this.stateCode);
		this.deactivate();
		break;
	    case 20:
		this.listener.effects.addScoreNumber(this.listener.background.toLocalX(this.posX), this.posY - this.originY, 100);
		this.listener.score += 100;
		this.deactivate();
		break;
	    case 21:
		this.listener.effects.addScoreNumber(this.listener.background.toLocalX(this.posX), this.posY - this.originY, 100);
		this.listener.score += 100;
		this.deactivate();
		break;
	    case 22:
		this.listener.effects.addScoreNumber(this.listener.background.toLocalX(this.posX), this.posY - this.originY, 100);
		this.listener.score += 100;
		this.deactivate();
		break;
	    case 23:
		// Health is set to the full 10.
		p.health = 10;
		if (p.health > 10) {
		    p.health = 10;
		}
		this.deactivate();
		break;
	    case 31:
		// The hurt zone is narrowed to the object's lowest 20 px, and a player in state 6 takes no
		// damage.
		if (this.posY - 20 < p.posY && this.posY > p.posY - p.originY) {
		    if(p.stateCode != 6) {
			p.takeHit();
		    }
		}
		break;
	    case 32:
		// The hit span is narrowed to player x + 3 up to x + 15.
		if (this.posX < p.posX +15 && this.posX + this.originX > p.posX + 3) {
		    if(p.stateCode != 6) {
			p.takeHit();
		    }
		}
		break;
	    }
	}
    }

}
