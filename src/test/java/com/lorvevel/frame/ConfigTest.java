/*
 * Tests stored settings and the level list. Config.init must seed defaults into an emptied
 * Preferences store and then reload changed values. Every entry of res/Levels.xml must parse into
 * LevelParams with a goal and an existing map file.
 */
package com.lorvevel.frame;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.lorvevel.HeadlessGame;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.level.LevelParams;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
	@BeforeAll
	static void startHeadless() {
		// The store is cleared and flushed once before all tests, so the defaults check starts
		// from an empty store.
		HeadlessGame.startBackend(); // its own Preferences store, as the one below is cleared
		Gdx.app.getPreferences(BaseConfig.SETTINGS_PREFS).clear();
		Gdx.app.getPreferences(BaseConfig.SETTINGS_PREFS).flush();
	}

	@Test
	void defaultsAreSeededAndAChangedSettingSurvivesARestart() {
		Config.init();
		assertEquals(100, Config.getInt("SoundVolume"));
		assertFalse(Config.getBool("helloWorld"));

		// The second init acts as a restart and must keep the stored 30 rather than reseed the
		// default 100.
		Config.setInt("SoundVolume", 30);
		Config.init();

		assertEquals(30, Config.getInt("SoundVolume"));
	}

	@Test
	void everyListedLevelHasAGoalAndAMapFile() {
		XmlReader.Element levels = new XmlReader().parse(Gdx.files.internal("res/Levels.xml"));
		// There must be at least as many listed levels as there are goal kinds.
		assertTrue(levels.getChildCount() >= LevelGoal.values().length);
		for (int i = 0; i < levels.getChildCount(); i++) {
			XmlReader.Element levelXml = levels.getChild(i);
			LevelParams params = new LevelParams(levelXml, levelXml.getInt("chapter"));
			assertNotNull(params.getGoal(), params.getLabel());
			assertTrue(Gdx.files.internal("res/levels/chapter-" + params.getChapterId() + "/" + params.getFileName()).exists());
		}
	}
}
