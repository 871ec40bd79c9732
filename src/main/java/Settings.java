/*
 * Keeps level, lives, score and topScore as four ints, in that order, in record 1 of the
 * "Settings" record store. The constructor reads them back and save rewrites them. A record store
 * failure is printed and leaves the fields as they were.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game and the top score, kept in one RMS record.
 */

public final class Settings {

	public int level, lives, score, topScore;

	/** reads the record; nothing saved reads as 0 */

	public Settings() {

		try {
			RecordStore store = RecordStore.openRecordStore("Settings", true);
			// The store is created on first open, so with no record every field stays 0 and
			// hasNoSavedGame is true.
			if (store.getNumRecords() > 0) {
				// The read order must match the write order in save.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				level = in.readInt();
				lives = in.readInt();
				score = in.readInt();
				topScore = in.readInt();
			}
			store.closeRecordStore();
		} catch (Exception e) { System.out.println("Settings not read\n"+e); }
	}

	/** saves the game with the top score */

	public void save(int level, int lives, int score) {

		this.level = level;
		this.lives = lives;
		this.score = score;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(level);
			out.writeInt(lives);
			out.writeInt(score);
			// topScore comes from the field rather than a parameter, so a caller sets it first, as
			// GameScreen.setMode(4) does.
			out.writeInt(topScore);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("Settings", true);
			// The first save adds the record and later saves overwrite record 1, so this code
			// keeps one record.
			if (store.getNumRecords() > 0) store.setRecord(1, data, 0, data.length);
			else store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) { System.out.println("Settings not saved\n"+e); }
	}

	public boolean isHighScore(int score) {
		// A score equal to the top score is not a new top score.
		return score > topScore;
	}

	public boolean hasNoSavedGame() {
		return lives <= 0;
	}
}//end class
