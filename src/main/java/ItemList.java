/*
 * Keeps the collectible or interactive sprites of the current level in a Vector, in insertion
 * order. createItems fills it from a per-level table of {x, y, kind} rows, and load rebuilds it
 * from a stream written by save. drawItems renders the active sprites each frame and removes
 * inactive ones as it goes. Each constructor registers the game canvas as the static Sprite
 * listener.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemList {
	/**
	 * Holds only Sprite elements; their order is both the draw order and the order save writes
	 * them in.
	 */
	private Vector items;
	private GameCanvas game;

	public ItemList(GameCanvas game) {
		this.game = game;
		this.items = new Vector();
		// Static call, so the canvas from the most recently constructed ItemList is the one Sprite
		// reports to.
		Sprite.setListener(game);
	}

	/**
	 * Writes the element count, then each sprite's state in list order; load reads back in exactly
	 * this layout.
	 */
	public final void save(DataOutputStream out) {
		try {
			out.writeInt(this.items.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < this.items.size(); ++i) {
			((Sprite) this.items.elementAt(i)).writeState(out);
		}
	}

	/**
	 * Clears the list first, so loading replaces the current items rather than appending to them.
	 */
	public final void load(DataInputStream in) {
		this.items.removeAllElements();
		int cnt = 0;
		try {
			// If the count cannot be read, cnt stays 0, no sprite states are read and the list
			// ends up empty.
			cnt = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < cnt; ++i) {
			Sprite s = new Sprite();
			s.readState(in);
			this.addItem(s);
		}
	}

	/**
	 * Replaces the list with the fixed layout of game.level. Levels other than 1 to 3 leave layout
	 * null and the list empty. Rows that use game.groundY take its value at the time of the call.
	 */
	public final void createItems() {
		this.items.removeAllElements();
		int[][] layout = null;
		switch (this.game.level) {
		case 1:
			layout = new int[][] { { 57, 100, 20 }, { 393, 103, 20 },
					{ 989, this.game.groundY, 20 },
					{ 1486, this.game.groundY, 20 }, { 2000, 137, 20 },
					{ 168, 54, 24 }, { 520, 54, 24 }, { 872, 54, 24 },
					{ 1224, 54, 24 }, { 1224, 54, 24 }, { 1576, 54, 24 },
					{ 1928, 54, 24 }, { 363, 0, 31 }, { 755, 0, 31 },
					{ 1138, 0, 31 }, { 2022, 0, 31 },
					{ 211, this.game.groundY, 32 },
					{ 227, this.game.groundY, 32 },
					{ 1184, this.game.groundY, 32 },
					{ 1200, this.game.groundY, 32 }, { 1808, 103, 32 },
					{ 1824, 103, 32 }, { 2080, this.game.groundY, 32 },
					{ 2096, this.game.groundY, 32 }, { 642, 103, 22 },
					{ 1130, 143, 22 }, { 1538, 71, 22 }, { 2115, 176, 22 },
					{ 1073, 71, 23 }, { 1930, 136, 23 } };
			break;
		case 2:
			layout = new int[][] { { 1992, 56, 23 },
					{ 190, this.game.groundY, 22 }, { 502, 87, 22 },
					{ 1175, 138, 22 }, { 1955, this.game.groundY, 22 },
					{ 131, this.game.groundY, 32 },
					{ 147, this.game.groundY, 32 },
					{ 744, this.game.groundY, 32 },
					{ 760, this.game.groundY, 32 },
					{ 865, this.game.groundY, 32 },
					{ 881, this.game.groundY, 32 },
					{ 965, this.game.groundY, 32 },
					{ 981, this.game.groundY, 32 },
					{ 2080, this.game.groundY, 32 },
					{ 2096, this.game.groundY, 32 }, { 1956, 113, 32 },
					{ 1972, 113, 32 }, { 175, 0, 31 }, { 565, 0, 31 },
					{ 800, 0, 31 }, { 1188, 0, 31 }, { 1348, 0, 31 },
					{ 1572, 0, 31 }, { 1905, 0, 31 }, { 330, 67, 20 },
					{ 748, 113, 20 }, { 1445, 146, 20 }, { 1445, 1473, 20 },
					{ 1898, 140, 20 }, { 2071, 67, 20 } };
			break;
		case 3:
			layout = new int[][] { { 334, this.game.groundY, 32 },
					{ 350, this.game.groundY, 32 },
					{ 531, this.game.groundY, 32 },
					{ 547, this.game.groundY, 32 },
					{ 1312, this.game.groundY, 32 },
					{ 1328, this.game.groundY, 32 }, { 932, 102, 32 },
					{ 317, 0, 31 }, { 516, 0, 31 }, { 988, 0, 31 },
					{ 1032, 0, 31 }, { 1888, 0, 31 }, { 44, 70, 23 },
					{ 850, 53, 23 }, { 261, 70, 22 },
					{ 953, this.game.groundY, 22 }, { 1488, 44, 22 },
					{ 2140, 102, 22 }, { 450, 87, 21 }, { 475, 87, 21 },
					{ 690, 50, 21 }, { 905, this.game.groundY, 21 },
					{ 1002, this.game.groundY, 21 }, { 1216, 90, 21 },
					{ 1327, 90, 21 }, { 1433, 90, 21 }, { 1540, 90, 21 },
					{ 2073, this.game.groundY, 21 } };
			break;
		}
		if (layout != null) {
			for (int i = 0; i < layout.length; ++i) {
				// Each row is passed as (x, y, kind), in that order, to the Sprite constructor.
				Sprite s = new Sprite(layout[i][0], layout[i][1], layout[i][2]);
				this.items.addElement(s);
			}
		}
	}

	/**
	 * The index advances only after a render. After a removal the next element shifts into slot i,
	 * so staying put avoids skipping it. For [A active, B inactive, C active]: A is drawn, B is
	 * removed, then C, now at index 1, is drawn.
	 */
	public final void drawItems(Graphics g) {
		Sprite s = null;
		int i = 0;
		while (i < this.items.size()) {
			s = (Sprite) this.items.elementAt(i);
			if (s.active) {
				s.render(g);
				++i;
			} else {
				this.items.removeElementAt(i);
			}
		}
	}

	public final void addItem(Sprite s) {
		this.items.addElement(s);
	}
}
