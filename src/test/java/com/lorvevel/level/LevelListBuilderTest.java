/*
 * Captures what LevelListBuilder.rebuild prints to standard output and parses it as XML. It then
 * compares the result entry by entry with the shipped res/Levels.xml on five attributes only, so
 * ids that depend on scan order are left out.
 */
package com.lorvevel.level;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.lorvevel.HeadlessGame;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class LevelListBuilderTest {
	@Test
	void theRebuiltListMatchesTheShippedLevelsXmlButForTheScanOrderIds() {
		HeadlessGame.start(); // the maps' tilesets need a GL
		// System.out is swapped for a buffer and restored in finally, so a failing rebuild cannot
		// leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			LevelListBuilder.rebuild();
		} finally {
			System.setOut(out);
		}
		XmlReader.Element built = new XmlReader().parse(printed.toString());
		XmlReader.Element shipped = new XmlReader().parse(Gdx.files.internal("res/Levels.xml"));
		// Counts must match before the loop, which pairs children by position, so the order of the
		// children matters.
		assertEquals(shipped.getChildCount(), built.getChildCount());
		for (int i = 0; i < shipped.getChildCount(); i++)
			for (String name : new String[] {"sort_order", "label", "filename", "goal", "chapter"})
				assertEquals(shipped.getChild(i).get(name), built.getChild(i).get(name), name);
	}
}
