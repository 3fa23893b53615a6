/*
 * Checks that start installs a single hardware cursor and that click frames are disposed only
 * through dispose.
 */
package com.lorvevel.cursor;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Cursor;
import com.lorvevel.frame.GameFrame;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

class XeCursorTest {
	@Test
	void theDefaultCursorIsInstalledAtStartAndItsClickFramesLiveUntilDisposedOnce() {
		start();
		assertEquals(1, cursorsInstalledByStart);

		XeCursor cursor = GameFrame.getCursor();
		cursor.touchDown();
		cursor.animateClick();
		cursor.touchUp();
		// A click's animation leaves the last installed cursor undisposed.
		assertFalse(disposedCursors.contains(installedCursors.get(installedCursors.size() - 1)));

		XeCursor other = new XeCursor(CursorType.Minigun);
		int disposed = disposedCursors.size();
		other.dispose();
		// Disposing frees exactly as many cursors as the type has click frames, and the HashSet
		// shows that each one is different.
		assertEquals(CursorType.Minigun.getClickFrames(), disposedCursors.size() - disposed);
		assertEquals(CursorType.Minigun.getClickFrames(),
				new HashSet<Cursor>(disposedCursors.subList(disposed, disposedCursors.size())).size());
	}
}
