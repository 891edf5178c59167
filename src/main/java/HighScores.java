/*
 * A five-slot high-score table is kept as one record in the device record store named by
 * storeName. The constructor makes sure the store exists, seeding it with five zeros, so
 * loadScores and saveScores can always open it without creating it. Scores travel as big-endian
 * ints written one after another.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighScores {

    private final int scoreCount = 5;
    private String storeName = "duke";

    public HighScores () {
	this.ensureStore();
    }


    /**
     * One backward bubble pass carries the largest value to the front and modifies the caller's
     * array in place. For example, [50,30,10,0,40] becomes [50,40,30,10,0]. The result is then
     * written over record 1, which holds a.length ints.
     */
    public final void saveScores (int [] a) {
	for (int i = a.length - 2; i >= 0; i--) {
	    if (a[i + 1] > a[i]) {
		int tmp = a[i + 1];
		a[i + 1] = a[i];
		a[i] = tmp;
	    }
	}
	try {
	    RecordStore r = RecordStore.openRecordStore(this.storeName, false);
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bytes);
	    for (int i = 0; i < a.length; i++) {
		out.writeInt(a[i]);
	    }
	    byte [] b = bytes.toByteArray();
	    if (b != null) {
		r.setRecord(1, b, 0, b.length);
	    }
	    if (r != null) {
		r.closeRecordStore();
	    }
	    out.close();
	    bytes.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Record store IDs start at 1, so the single addRecord call here creates the record 1 that
     * saveScores and loadScores use.
     */
    private final void ensureStore () {
	try {
	    RecordStore r = RecordStore.openRecordStore(this.storeName, false);
	    if (r != null) {
		r.closeRecordStore();
		return;
	    }
	} catch (Exception e) {
	    // store does not exist yet; it is created below
	}
	try {
	    RecordStore r = RecordStore.openRecordStore(this.storeName, true);
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(bytes);
	    for (int i = 0; i < 5; i++) {
		out.writeInt(0);
	    }
	    byte [] b = bytes.toByteArray();
	    r.addRecord(b, 0, b.length);
	    r.closeRecordStore();
	    out.close();
	    bytes.close();
	} catch (Exception e2) {
	    e2.printStackTrace();
	}
    }

    /**
     * Any failure is printed and the array is still returned, so the caller gets zeros for every
     * slot that was not read.
     */
    public final int [] loadScores () {
	int [] a = new int[5];
	try {
	    RecordStore r = RecordStore.openRecordStore(this.storeName, false);
	    byte [] b = r.getRecord(1);
	    ByteArrayInputStream bytes = new ByteArrayInputStream(b);
	    DataInputStream in = new DataInputStream(bytes);
	    for (int i = 0; i < 5; i++) {
		a[i] = in.readInt();
	    }
	    if (r != null) {
		r.closeRecordStore();
	    }
	    in.close();
	    bytes.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return a;
    }


}
