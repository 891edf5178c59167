/*
 * The player character is a state machine driven by stateCode: 2 is airborne after a jump, 3
 * standing, 4 running, 5 falling to a lost life and 6 firing. handleKey moves between states on
 * key presses, and render performs one frame of physics, drawing and timer countdown for the
 * current state. moveHorizontal walks the player and scrolls the shared background together until
 * x 2288, then lets the player walk on alone. writeState and readState add the player's own fields
 * after those saved by Actor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends Actor {

    /**
     * Set when a shot starts and cleared on the next standing frame.
     */
    public boolean shooting = false;
    private Image runImage;
    private Image runTurnImage;
    private Image jumpImage;
    private Image jumpTurnImage;
    private Image stayImage;
    private Image stayTurnImage;
    public Image fireImage;
    public Image fireTurnImage;
    public int health;
    public int ammo = 5;
    public int velocity;
    /**
     * Counts down once per active render. While it is above zero, collidePlayer and
     * BossEnemy.checkPlayer ignore the player, and the sprite blinks.
     */
    public int invincibleTimer;
    /**
     * Set to 4 when a shot starts. The fire key does nothing until it is back to 0.
     */
    private int fireCooldown = 0;
    private int score;
    public int savedX = 0;
    public boolean drifting;
    public boolean airborne;
    /**
     * Static, so the flag is shared by every Player and survives reset and respawn until resetEnd
     * clears it.
     */
    public static boolean reachedEnd = false;

    public Player () {
	if (fireImage == null) {
	    fireImage = GameUtil.loadImage("/images/fire.png");
	}
	if (runImage == null) {
	    runImage = GameUtil.loadImage("/images/run.png");
	}
	if (jumpImage == null) {
	    jumpImage = GameUtil.loadImage("/images/jump.png");
	}
	if (stayImage == null) {
	    stayImage = GameUtil.loadImage("/images/stay.png");
	}
	if (fireTurnImage == null) {
	    fireTurnImage = GameUtil.loadImage("/images/fireTurn.png");
	}
	if (runTurnImage == null) {
	    runTurnImage = GameUtil.loadImage("/images/runTurn.png");
	}
	if (jumpTurnImage == null) {
	    jumpTurnImage = GameUtil.loadImage("/images/jumpTurn.png");
	}
	if (stayTurnImage == null) {
	    stayTurnImage = GameUtil.loadImage("/images/stayTurn.png");
	}
    }

    /**
     * The fields must be written in the order readState reads them back. Errors are only printed,
     * which can leave a partial stream.
     */
    public void writeState(DataOutputStream out) {
	super.writeState(out);
	try {
	    out.writeInt(this.health);
	    out.writeInt(this.velocity);
	    out.writeInt(this.invincibleTimer);
	    out.writeInt(this.score);
	    out.writeBoolean(reachedEnd);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void readState(DataInputStream in) {
	super.readState(in);
	try {	    
	    this.health = in.readInt();
	    this.velocity = in.readInt();
	    this.invincibleTimer = in.readInt();
	    this.score = in.readInt();
	    reachedEnd = in.readBoolean();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }


    public void reset () {
	this.resetState();
    }

    /**
     * Leaves ammo, score and reachedEnd as they were.
     */
    private void resetState () {
	// Gives twenty frames of invincibility after every reset.
	this.invincibleTimer = 20;
	this.velocity = 0;
	this.drifting = false;
	this.airborne = false;
	this.active = true;
	this.stateCode = 3;
	this.posX = 20;
	this.posY = Stage.groundY;
	this.health = 10;
	this.facing = 1;
    }


    /**
     * Moves the camera back to the level start to match the reset x of 20.
     */
    public void respawn () {
	this.resetState();
	this.listener.background.scrollX = 0;
    }    


    public void render (Graphics g) {
	if (this.active == true) {
	    switch (this.stateCode) {
	    case 2:
		this.originX = 31;
		this.originY = 37;
		// Gravity adds 2 per frame. A jump starting at -14 rises 12, 10, 8, 6, 4 and 2 px, which
		// is 42 px over six frames, and only from the seventh frame, at velocity 0, is support
		// checked.
		this.velocity += 2;
		this.moveY(this.velocity);
		if (this.velocity >= 0) {
		    // A false result ends the fall. Without drifting the player lands. While drifting the
		    // player stays airborne with velocity 0 and keeps falling from there. A true result
		    // means no support, and once the sprite's top reaches y 208 a life is lost.
		    if (!this.listener.background.resolveVertical(this)) {
			if (this.drifting == false) {
			    this.land();
			} else {
			    this.velocity = 0;
			    this.resetFrame();
			}
		    } else {
			if (this.posY - this.originY >= 208) {
			    this.listener.consumeLife();
			    this.deactivate();
			}
		    }
		}
		if (this.drifting == true) {
		    this.moveHorizontal();
		}
		switch (this.facing) {
		case -1:
		    // Rising frames use sheet cell 0, and descending frames use cell 1 at source x
		    // originX.
		    if (this.velocity > 0) {
			GameUtil.drawClippedImage(g, jumpTurnImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX, 0, this.originX, this.originY);
		    } else {
			GameUtil.drawClippedImage(g, jumpTurnImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, 0, 0, this.originX, this.originY);
		    }
		    break;
		case 1:
		    this.savedX = this.posX;
		    int		   x1 = this.posX - 14;
		    if (this.velocity > 0) {
			GameUtil.drawClippedImage(g, jumpImage, this.listener.background.toLocalX(x1), this.posY - this.originY, this.originX, 0, this.originX, this.originY);
		    } else {
			GameUtil.drawClippedImage(g, jumpImage, this.listener.background.toLocalX(x1), this.posY - this.originY, 0, 0, this.originX, this.originY);
		    }
		    this.posX = this.savedX;
		    break;
		}
		break;

	    case 3:
		this.shooting = false;
		this.originX = 18;
		this.originY = 33;
		switch (this.facing) {
		case -1:
		    // Blinking: while the timer runs, frames where it is a multiple of 3 are skipped. From
		    // 20 this hides the frames at 18, 15, 12 and so on.
		    if (this.invincibleTimer % 3 > 0 || this.invincibleTimer <= 0) {
			GameUtil.drawClippedImage(g, stayTurnImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX * (this.frameCounter / 3), 0, this.originX, this.originY);
		    }
		    break;
		case 1:
		    if (this.invincibleTimer % 3 > 0 || this.invincibleTimer <= 0) {
			GameUtil.drawClippedImage(g, stayImage, this.listener.background.toLocalX(this.posX) - 3, this.posY - this.originY, this.originX*(this.frameCounter/3), 0, this.originX, this.originY);
		    }
		    break;
		}
		this.advance(5);
		// If resolveVertical reports no support under a standing or running player, die starts the
		// fall.
		this.checkHazard();
		break;
		
	    case 4:
		this.originX = 34;
		this.originY = 32;
		switch (this.facing) {
		case -1:
		    // Run cells 1 and 3 are drawn 3 px further along than cells 0 and 2.
		    if (this.frameCounter == 1 || this.frameCounter == 3) {
			if (this.invincibleTimer % 3 > 0 || this.invincibleTimer <= 0) {
			    GameUtil.drawClippedImage(g , runTurnImage, this.listener.background.toLocalX(this.posX) + 3, this.posY - this.originY, this.frameCounter * this.originX, 0, this.originX, this.originY);
			}
		    } else {
			if (this.invincibleTimer % 3 > 0 || this.invincibleTimer <= 0) {
			    GameUtil.drawClippedImage(g, runTurnImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.frameCounter * this.originX, 0, this.originX, this.originY);
			}
		    }
		    break;
		case 1:
		    if (this.frameCounter == 1 || this.frameCounter == 3) {
			if (this.invincibleTimer % 3 > 0 || this.invincibleTimer <= 0) {
			    GameUtil.drawClippedImage(g, runImage, this.listener.background.toLocalX(this.posX) - 3 - 13 - 3, this.posY - this.originY, this.frameCounter * this.originX, 0, this.originX, this.originY);
			}
		    } else {
			if (this.invincibleTimer % 3 > 0 || this.invincibleTimer <= 0) {
			    GameUtil.drawClippedImage(g, runImage, this.listener.background.toLocalX(this.posX) - 13 - 3, this.posY - this.originY, this.frameCounter * this.originX, 0, this.originX, this.originY);
			}
		    }		    
		    break;
		}
		this.advance(3);
		// The walk step comes after drawing, so a move shows on the next frame.
		this.moveHorizontal();
		this.checkHazard();
		break;
	    case 5:
		this.originX = 32;
		this.originY = 35;
		switch (this.facing) {
		case -1:
		    GameUtil.drawClippedImage(g, jumpTurnImage, this.listener.background.toLocalX(this.posX), this.posY - this.originY, this.originX, 0, this.originX, this.originY);
		    break;
		case 1:
		    this.savedX = this.posX;
		    GameUtil.drawClippedImage(g, jumpImage, this.listener.background.toLocalX(this.posX - 14), this.posY - this.originY, this.originX, 0, this.originX, this.originY);
		    this.posX = this.savedX;
		    break;
		}
		// Once the sprite's top reaches y 208 a life is lost and fall is skipped. Before that,
		// die's starting velocity of 3 makes the first fall 5 px.
		if (this.posY - this.originY >= 208) {
		    this.listener.consumeLife();
		    this.deactivate();
		    break;
		}
		this.fall();
		break;

	    // Facing left draws fireImage and facing right draws fireTurnImage. The left branch
	    // advances the frame before testing it against 3, while the right branch tests against 2
	    // before advancing. In both cases land returns the player to standing when the animation
	    // ends.
	    case 6:
		originX = 89;
		originY = 39;
		switch (this.facing) {
		case -1:
			if (frameCounter == 0) {
			    this.savedX = this.posX;
			    GameUtil.drawClippedImage(g, fireImage, this.listener.background.toLocalX(this.posX - 71 + 10 + 13), this.posY - this.originY, this.originX * frameCounter, 0, this.originX, this.originY);
			} else {
			    this.savedX = this.posX;
			    GameUtil.drawClippedImage(g, fireImage, this.listener.background.toLocalX(this.posX - 71 + 10), this.posY - this.originY, this.originX * frameCounter, 0, this.originX, this.originY);
			}
			nextFrame();
			if (this.frameCounter >= 3) {
			    this.land();
			    this.posX = this.savedX;
			}
			this.posX = this.savedX;
			break;
		case 1:
			if (frameCounter == 0) {
			    this.savedX = this.posX;
			    GameUtil.drawClippedImage(g, fireTurnImage, this.listener.background.toLocalX(this.posX - 10 - 13), this.posY - this.originY, this.originX * frameCounter, 0, this.originX, this.originY);
			} else {
			    this.savedX = this.posX;
			    GameUtil.drawClippedImage(g, fireTurnImage, this.listener.background.toLocalX(this.posX - 10), this.posY - this.originY, this.originX * frameCounter, 0, this.originX, this.originY);
			}
			if (this.frameCounter >= 2) {
			    this.land();
			    this.posX = this.savedX;
			}
			this.nextFrame();
			this.posX = this.savedX;
			break;
		}		
		break;
	    }
	    // All three timers tick only while the player is active, once per render.
	    if (this.invincibleTimer > 0) {
		this.invincibleTimer--;
	    }
	    if (this.fireCooldown > 0) {
		this.fireCooldown--;
	    }
	    // After takeHit, hurtTimer counts down from 6. handleKey ignores keys until hurt clears,
	    // which takes six renders.
	    if (this.hurt == true) {
		this.hurtTimer -= 1;
		if (this.hurtTimer <= 0) {
		   this.hurt = false;
		}
	    }	
	}
    }

    /**
     * Moves only when background.canPass allows it. Going left, the player and background move 6
     * px while posX is at least 6, and after reachedEnd the player cannot go left below 2288.
     * Going right, the player and camera move 6 px up to x 2288. Past that the player moves 8 px
     * without scrolling, up to 2414, 2424 or 2464 for levels 1, 2 and 3. From 2284, for example,
     * 2290 exceeds 2288, so the player steps 8 px to 2292 without scrolling. Any other level gives
     * no rightward movement.
     */
    private final void moveHorizontal () {
	if(this.listener.background.canPass(this)) {
	    switch(this.facing) {
	    case -1:
		if (reachedEnd == true) {
		    if (this.posX < 2288) {
			return;
		    }
		}
		if (this.posX >= 6) {
		    this.moveX(-6);
		    this.listener.background.scroll(-6);
		}
		break;
	    case 1:
		switch (this.listener.level) {
		case 1:
		    if (this.posX + 6 <= 2288) {
			this.moveX(6);
			this.listener.background.scroll(6);
			break;
		    } else if (this.posX + 8 <= 2414) {
			this.moveX(8);
		    }
		    break;
		case 2:
		    if (this.posX + 6 <= 2288) {
			this.moveX(6);
			this.listener.background.scroll(6);
			break;
		    } else if (this.posX + 8 <= 2424) {
			this.moveX(8);
		    }
		    break;
		case 3:
		    if (this.posX + 6 <= 2288) {
			this.moveX(6);
			this.listener.background.scroll(6);
			break;
		    } else if (this.posX + 8 <= 2464) {
			this.moveX(8);
		    }
		    break;
		}
		break;
	    }
	}
	if (this.listener.level == 3) {
	    // This triggers for posX above 2228, which locks the left limit described above.
	    if (this.posX + 60 > 2288) {
		reachedEnd = true;
	    }
	}
    }
    private final void checkHazard () {
	if (this.listener.background.resolveVertical(this) == true) {
	    this.die();
	}
    }

    /**
     * Returning early keeps repeated hazard checks from restarting the fall.
     */
    public final void die () {
	if (this.stateCode == 5) {
	    return;
	}
	this.stateCode = 5;
	this.savedX = this.posX;
	this.velocity = 3;
    }

    /**
     * Each hit costs 2 health, so a player starting with 10 loses a life on the fifth hit. The
     * caller must check invincibleTimer, since this method does not. A surviving player gets 25
     * invincible frames.
     */
    public final void takeHit () {
	if (this.active) {
	    this.hurt = true;
	    this.hurtTimer = 6;
	    this.listener.effects.addHitFlash(this.stage.toLocalX(this.posX + this.originX / 2 - 14), this.posY - this.originY / 2 - 15);
	    this.health -= 2;
	    if (this.health <= 0) {
		this.listener.consumeLife();
		this.deactivate();
		this.listener.effects.addExplosion(this.stage.toLocalX(this.posX), this.posY);
	    } else {
		this.invincibleTimer = 25;
	    }
	}
    }
    
    public final void resetEnd () {
	reachedEnd = false;
    }

    public void fall () {
	this.velocity += 2;
	this.moveY(this.velocity);
    }

    public void land () {
	this.velocity = 0;
	this.stateCode = 3;
	this.resetFrame();
    }

    /**
     * Keys are ignored while inactive and for the whole hurt period after takeHit.
     */
    public void handleKey (int k) {
	if (this.active != true) {
	    return;
	}
	if (this.hurt == true) {
	    return;
	}
	// Only standing (3) and jumping (2) react to keys. In a jump, left and right only change
	// facing and turn on drifting, which moves the player sideways.
	switch (this.stateCode) {
	case 2:
	    switch (k) {
	    case Canvas.KEY_NUM4:
	    case Canvas.LEFT:
		this.faceLeft(); 
		this.drifting = true;
		break;
	    case Canvas.KEY_NUM6:
	    case Canvas.RIGHT:
		this.faceRight(); 
		this.drifting = true;
		break;
	    case Canvas.KEY_NUM5:
	    case Canvas.FIRE:
		// The airborne shot uses the same cooldown and state change as the standing shot, which
		// ends the jump physics of state 2.
		if (fireCooldown == 0) {
		this.shooting = true;
		fireCooldown = 4;
		this.stateCode = 6;
		this.resetFrame();
		}
		break;
	    }
	    break;
	case 3:
	    switch(k) {
	    case Canvas.KEY_NUM4:
	    case Canvas.LEFT:
		this.faceLeft(); 
		this.stateCode = 4;
		this.resetFrame();
		break;
	    case Canvas.KEY_NUM6:
	    case Canvas.RIGHT:
		this.faceRight(); 
		this.stateCode = 4;
		this.resetFrame();
		break;
	    case Canvas.KEY_NUM1:
		this.jumpSideways((byte )-1);
		break;
	    case Canvas.KEY_NUM3:
		this.jumpSideways((byte )1);
		break;
	    case Canvas.KEY_NUM2:
	    case Canvas.UP:
		this.jump();
		break;
	    case Canvas.KEY_NUM5:
	    case Canvas.FIRE:
			 
		if (fireCooldown == 0) {
		    this.shooting = true;
		    fireCooldown = 4;
		    this.stateCode = 6;
		    this.resetFrame();
		}
		break;

	    case Canvas.KEY_NUM8:
	    case Canvas.DOWN:
		// Down only works above Stage.groundY. It drops the player 20 px and starts the state-5
		// fall that ends in a lost life.
		if (this.posY < Stage.groundY) {
		this.stateCode = 5;
		this.moveY(20);
		}
		break;
	    }
	    break;

	}
    }

    /**
     * Clearing drifting makes the jump straight up until left or right is pressed in the air.
     */
    private final void jump () {
	this.drifting = false;
	this.stateCode = 2;
	this.velocity = -14;
	this.resetFrame();
    }


    /**
     * lr becomes the facing, either -1 or 1, and drifting carries the jump sideways.
     */
    private final void jumpSideways (byte lr) {
	this.facing = lr;
	this.drifting = true;
	this.stateCode = 2;
	this.velocity = -14;
	this.resetFrame();
    }


    /**
     * The code argument is not used. A running (4) or state-1 player returns to standing, and
     * other states are unchanged.
     */
    public void finishAction (int code) {
	switch (this.stateCode) {
	case 4:
	    this.stateCode = 3;
	    break;
	case 1:
	    this.stateCode = 3;
	    break;
	}
    }

}
