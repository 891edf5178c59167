/*
 * Short-lived effect actors: type 1 plays an explosion sheet, type 3 a smaller bullet-hit sheet,
 * and type 2 draws a number that rises. render both draws and advances the frame, deactivating the
 * effect after its last frame, so each effect lasts a fixed number of render calls. Saving stores
 * only Actor's state.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Actor {
	private static Image explodeImage;
	private static Image bulletExplodeImage;

	public Explosion() {
	}

	public Explosion(int startX, int startY, int explosionType) {
		active = true;
		posX = startX;
		posY = startY;
		resetFrame();
		stateCode = explosionType;
		switch (stateCode) {
		case 1:
			originX = 33;
			originY = 29;
			break;

		default:
			// Any type but 1 and 3 becomes the rising type 2, keeping the passed value in originX
			// for Stage.drawNumber.
			originX = explosionType;
			stateCode = 2;
			break;

		case 3:
			originX = 28;
			originY = 29;
			resetFrame();
			break;
		}
	}

	public final void writeState(DataOutputStream stream) {
		super.writeState(stream);
	}

	public final void readState(DataInputStream stream) {
		super.readState(stream);
	}

	public static void loadImages() {
		if (explodeImage == null)
			explodeImage = GameUtil.loadImage("/images/explode.png");
		if (bulletExplodeImage == null)
			bulletExplodeImage = GameUtil.loadImage("/images/bulletExplode.png");
	}

	public final void render(Graphics graphics) {
		switch (stateCode) {
		case 1:
			GameUtil.drawClippedImage(graphics, explodeImage, posX, posY - originY,
					originX * frameCounter, 0, originX, originY);
			// Frames 0 to 5 are drawn; the effect ends on the call that draws frame 5.
			if (frameCounter >= 5)
				deactivate();
			else
				nextFrame();
			break;

		case 2:
			Stage.drawNumber(graphics, originX, 3, posX, posY);
			// Drawn nine times while rising 6 pixels per frame, 48 pixels in all before it ends.
			if (frameCounter >= 8) {
				deactivate();
			} else {
				moveY(-6);
				nextFrame();
			}
			break;

		case 3:
			// Unlike type 1, this sheet is drawn with posY as its top edge.
			GameUtil.drawClippedImage(graphics, bulletExplodeImage, posX, posY, originX
					* frameCounter, 0, originX, originY);
			if (frameCounter >= 3)
				deactivate();
			else
				nextFrame();
			break;
		}
	}
}
