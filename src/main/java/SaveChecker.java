import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one saved game in record 1 of the record store "save", written by GameCanvas.save.
 */
public class SaveChecker {

    private String storeName = "save";

    /**
     * Whether a save exists.
     */
    public final boolean check () {
	try {
	    RecordStore r = RecordStore.openRecordStore(this.storeName, false);
	    boolean saved = r.getNumRecords() > 0;
	    r.closeRecordStore();
	    return saved;
	} catch (Exception e) {
	    // no store yet, so no save
	}
	return false;
    }

    /**
     * Writes the whole game, replacing any earlier save.
     */
    public final void writeSave (GameCanvas gc) {
	try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bytes);
	    gc.save(out);
	    byte [] b = bytes.toByteArray();
	    RecordStore r = RecordStore.openRecordStore(this.storeName, true);
	    if (r.getNumRecords() > 0) {
		r.setRecord(1, b, 0, b.length);
	    } else {
		r.addRecord(b, 0, b.length);
	    }
	    r.closeRecordStore();
	    out.close();
	    bytes.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Runs before the level is built, so it sets only level, lives and score, the first three
     * ints of the save.
     */
    public final void loadSave (GameCanvas gc) {
	try {
	    DataInputStream in = this.open();
	    gc.level = in.readInt();
	    gc.lives = in.readInt();
	    gc.score = in.readInt();
	    in.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Runs once every object exists: the whole save goes back through GameCanvas.load.
     */
    public final void finishLoad (GameCanvas gc) {
	try {
	    DataInputStream in = this.open();
	    gc.load(in);
	    in.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private final DataInputStream open () throws Exception {
	RecordStore r = RecordStore.openRecordStore(this.storeName, false);
	byte [] b = r.getRecord(1);
	r.closeRecordStore();
	return new DataInputStream(new ByteArrayInputStream(b));
    }
}
