/*
 * Holds the current level's enemies in a Vector and keeps that list in step with level setup,
 * drawing and save files. buildLevel fills the list from a per-level table of Enemy constructor
 * arguments, chosen by game.level. render updates and draws each active enemy and drops inactive
 * ones. save and load store the list as a count followed by each enemy's own state. Both load and
 * buildLevel clear the list first, so either one replaces the enemies already held.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RegionManager {
	public Vector items;
	private int[][] regions;
	private GameCanvas game;

	public RegionManager(GameCanvas gCan) {
		game = gCan;
		items = new Vector();
		// Enemy images are loaded when the manager is constructed, before any enemy is built or
		// drawn.
		Enemy.loadImages();
	}

	public void save(DataOutputStream out) {
		try {
			// The count goes first so that load knows how many readState calls to make, and the
			// enemies must follow in list order.
			out.writeInt(items.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < items.size(); i = i + 1) {
			Enemy enem = (Enemy) items.elementAt(i);
			enem.writeState(out);
		}
	}

	public final void load(DataInputStream dis) {
		clear();
		int count = 0;
		try {
			// If reading the count throws, count stays 0 and the list is left empty.
			count = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < count; i++) {
			Enemy en = new Enemy();
			en.readState(dis);
			items.addElement(en);
		}
	}

	public final void clear() {
		items.removeAllElements();
	}

	/**
	 * regions is a field, so if game.level is not 1, 2 or 3 the table from the last level built is
	 * reused.
	 */
	public final void buildLevel() {
		clear();
		// Each row holds the four Enemy constructor arguments
		switch (game.level) {
			case 1:
				regions = new int[][]{
						{184, 2, 110, 175},
						{184, 2, 366, 490},
						{184, 2, 800, 870},
						{184, 2, 1000, 1080},
						{184, 2, 1365, 1430},
						{184, 2, 1526, 1650},
						{184, 2, 2113, 2350},
						{70, 2, 500, 576},
						{184, 4, 290, 330},
						{184, 4, 627, 705},
						{184, 4, 766, 870},
						{184, 4, 1368, 1461},
						{184, 4, 2113, 2350},
						{103, 4, 190, 250},
						{103, 4, 944, 1027},
						{70, 4, 1375, 1410},
						{153, 4, 1680, 1744},
						{103, 4, 2020, 2120},
						{184, 0, 375, 497},
						{103, 0, 940, 1028},
						{184, 0, 1213, 1286},
						{103, 0, 1790, 1857},
						{184, 0, 2113, 2350},
						{85, 3, 444, 0},
						{85, 3, 1228, 0},
						{85, 3, 2167, 0},
						{184, 5, 2233, 2400}
				};
				break;
			case 2:
				regions = new int[][]{
						{113, 4, 106, 128},
						{184, 4, 313, 373},
						{184, 4, 1018, 1056},
						{184, 4, 1199, 1304},
						{184, 4, 1919, 2068},
						{184, 4, 2137, 2242},
						{184, 2, 580, 658},
						{184, 2, 814, 930},
						{184, 2, 1587, 1699},
						{184, 2, 1747, 1855},
						{184, 2, 1921, 2000},
						{113, 0, 435, 456},
						{184, 0, 582, 740},
						{184, 0, 1445, 1482},
						{184, 0, 2188, 2353},
						{184, 0, 2188, 2353},
						{184, 5, 316, 506},
						{184, 5, 1358, 1521},
						{184, 5, 1640, 1790},
						{113, 3, 413, 0},
						{113, 3, 1490, 0},
						{113, 3, 2017, 0},
						{139, 7, 155, 362},
						{139, 7, 500, 700},
						{139, 7, 850, 1050},
						{139, 7, 1100, 1300},
						{139, 7, 1350, 1550},
						{139, 7, 1600, 1800},
						{139, 7, 1885, 2085},
						{139, 7, 2090, 2300},
						{55, 7, 2090, 2300},
						{100, 7, 2090, 2300},
						{55, 7, 1020, 1220},
						{100, 7, 900, 1100},
						{184, 5, 2233, 2400}
				};
				break;
			case 3:
				regions = new int[][]{
						{184, 2, 80, 155},
						{184, 2, 362, 462},
						{184, 2, 655, 828},
						{184, 2, 655, 828},
						{184, 2, 1127, 1226},
						{184, 2, 1443, 1500},
						{184, 2, 1633, 1725},
						{184, 2, 1716, 1828},
						{184, 2, 2088, 2159},
						{184, 4, 222, 277},
						{184, 4, 354, 430},
						{184, 4, 1047, 1129},
						{184, 4, 2360, 2400},
						{122, 4, 1758, 1800},
						{102, 4, 1410, 1450},
						{122, 4, 797, 835},
						{184, 0, 1358, 1456},
						{102, 0, 177, 207},
						{71, 0, 606, 642},
						{122, 0, 2012, 2053},
						{122, 3, 389, 0},
						{122, 3, 880, 0},
						{122, 3, 2090, 0},
						{84, 1, 88, 143},
						{84, 1, 468, 555},
						{84, 1, 1203, 1290},
						{84, 1, 1388, 1455},
						{137, 1, 256, 340},
						{137, 1, 670, 739},
						{137, 1, 1862, 1940},
						{152, 1, 900, 1000},
						{152, 1, 1354, 1477},
						{152, 1, 2110, 2200},
						{152, 1, 2110, 2200},
						{184, 5, 1390, 1550},
						{184, 5, 1655, 1813},
						{184, 5, 2073, 2280},
						{184 - 60, 50, 2288, 2407}
				};
				break;
		}
		// regions is still null only if no level 1 to 3 has been built yet, which leaves the list
		// empty.
		if (regions != null) {
			for (int i = 0; i < regions.length; i = i + 1) {
				Enemy d = new Enemy(regions[i][0], regions[i][1], regions[i][2], regions[i][3]);
				items.addElement(d);
			}
		}
	}

	public final void render(Graphics g) {
		int i = 0;
		while (i < items.size()) {
			Enemy enemy = (Enemy) items.elementAt(i);
			if (enemy.active) {
				enemy.update();
				enemy.render(g);
				i++;
			} else {
				// i is not advanced after a removal because the next enemy shifts into slot i. For
				// example, with three enemies and the first inactive, index 0 is checked again and
				// now holds the former second enemy, so no enemy is skipped.
				items.removeElementAt(i);
			}
		}

	}
}
