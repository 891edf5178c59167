/*
 * Keeps the live projectiles, each a BossEnemy, that enemies hand in through add. Each frame
 * updateAndRender draws every active one, runs the collision check its stateCode selects and drops
 * inactive ones. save and load write and read the count followed by each entry's own state, and
 * moveAll shifts every x by a bias.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BulletList {
	private Vector bullets;
	private GameCanvas world;

	public BulletList(GameCanvas world) {
		this.world = world;
		bullets = new Vector();
		BossEnemy.loadImages();
	}

	/**
	 * load reads exactly the stored count of records, so every entry is written, spent ones too.
	 */
	public void save(DataOutputStream stream) {
		try {
			stream.writeInt(bullets.size());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		for (int i = 0; i < bullets.size(); i++) {
			BossEnemy bullet = (BossEnemy) bullets.elementAt(i);
			bullet.writeState(stream);
		}

	}

	public final void moveAll(int bias) {
		for (int i = 0; i < bullets.size(); i++)
			((BossEnemy) bullets.elementAt(i)).posX += bias;
	}

	public final void load(DataInputStream stream) {
		int count = 0;
		try {
			count = stream.readInt();
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
		// If the count cannot be read it stays 0 and no entries are read. Loaded entries are
		// appended to whatever the list already holds.
		for (int i = 0; i < count; i++) {
			BossEnemy bullet = new BossEnemy();
			bullet.readState(stream);
			add(bullet);
		}
	}

	public void add(BossEnemy bullet) {
		bullets.addElement(bullet);
	}

	public void updateAndRender(Graphics graphics, Player player) {
		// i grows only when an entry is kept, because removeElementAt shifts the next entry into
		// slot i and incrementing then would skip it.
		for (int i = 0; i < bullets.size();) {
			BossEnemy bullet = (BossEnemy) bullets.elementAt(i);
			if (bullet.active) {
				bullet.render(graphics, player);
				// Type 1 tests against world.enemies, types 2 to 5 against the player.
				switch (bullet.stateCode) {
				default:
					break;

				case 1:
					bullet.checkEnemies(world.enemies.items);
					break;

				case 2:
				case 3:
				case 4:
				case 5:
					bullet.checkPlayer(world.player);
					break;
				}
				bullets.setElementAt(bullet, i);
				i++;
			} else {
				bullets.removeElementAt(i);
			}
		}

	}

	public void clear() {
		bullets.removeAllElements();
	}
}
