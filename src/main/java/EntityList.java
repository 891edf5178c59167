/*
 * Keeps a growing list of Explosion effects in a Vector. drawAll renders the active entries and
 * drops inactive ones as it goes. save and load stream the active entries as a count followed by
 * each entry's state. The three factory methods differ only in the third constructor argument: 1,
 * 3, or the given points.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EntityList {

    private Vector items = new Vector();

    public EntityList() {
        Explosion.loadImages();
    }

    /**
     * Entries that are no longer active are skipped, so a list saved with five entries, two of
     * them inactive, writes a count of 3 and then three states.
     */
    public final void save(DataOutputStream out) {
        // Only active entries are written, so the stored count must match them
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (((Explosion) items.elementAt(i)).active) {
                count++;
            }
        }
        // If writing the count fails, the exception is printed and the entries are still written.
        try {
            out.writeInt(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < items.size(); i++) {
            Explosion e = (Explosion) items.elementAt(i);
            if (e.active) {
                e.writeState(out);
            }
        }
    }

    /**
     * Loaded entries are appended to whatever the list already holds. If the count cannot be read,
     * size stays 0 and nothing is added.
     */
    public final void load(DataInputStream in) {
        int size = 0;
        try {
            size = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < size; i++) {
            Explosion e = new Explosion();
            e.readState(in);
            add(e);
        }
    }

    public void drawAll(Graphics g) {
        int index = 0;
        // index advances only when an entry is kept. Removing an element shifts the next one into
        // the same index, so advancing after a removal would skip that entry.
        while (index < items.size()) {
            Explosion e = (Explosion) items.elementAt(index);
            if (e.active) {
                e.render(g);
                index++;
            } else {
                items.removeElementAt(index);
            }
        }
    }

    public final void clear() {
        items.removeAllElements();
    }

    public final void add(Explosion item) {
        items.addElement(item);
    }

    public final void addExplosion(int x, int y) {
        add(new Explosion(x, y, 1));
    }

    public final void addHitFlash(int x, int y) {
        add(new Explosion(x, y, 3));
    }

    public final void addScoreNumber(int x, int y, int points) {
        add(new Explosion(x, y, points));
    }

    /**
     * Moves every entry horizontally by dx, including inactive ones not yet removed by drawAll.
     */
    public final void shiftAll(int dx) {
        for (int i = 0; i < items.size(); i++) {
            ((Explosion) items.elementAt(i)).posX += dx;
        }
    }
}
