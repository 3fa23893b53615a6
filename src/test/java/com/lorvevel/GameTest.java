/*
 * End-to-end tests that drive the whole game through HeadlessGame. The game boots once for the
 * class, and each test first returns to the main menu with no keys held. Tests then click widgets
 * found by their shown text or user object, start levels with play(id), advance frames by drawing
 * the stage, and assert on stage state, the saved profile, Config, and the sound and network calls
 * HeadlessGame records. Every test shares one running game and one settings store, so a test that
 * changes a setting sets it back before it ends.
 */
package com.lorvevel;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorvevel.entity.game.Building;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.entity.splinters.Splinter;
import com.lorvevel.entity.splinters.SplintersType;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.soul.PlayerSoul;
import com.lorvevel.soul.SoulParam;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.PlayerDamageRenderer;
import com.lorvevel.weapon.bullet.shell.BulletShell;
import com.lorvevel.weapon.bullet.shell.BulletShellType;
import java.lang.reflect.Field;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest {
	/**
	 * start() returns at once when a stage manager already exists, so other test classes calling
	 * it reuse this same game.
	 */
	@BeforeAll
	static void boot() {
		start();
	}

	@BeforeEach
	void backToMenu() {
		// Without this, a key left held by an earlier test would still answer true from
		// Gdx.input.isKeyPressed.
		keysDown.clear();
		// Each test can then find "Play", "Settings" and the other menu buttons on screen.
		GameFrame.getStageManager().setStage(Stages.MainStage);
	}

	/**
	 * Searches only the current stage, depth first, and returns null when nothing matches; tests
	 * rely on that null to show a screen is gone.
	 */
	private static Actor onScreen(Object text) {
		return find(GameFrame.getStageManager().get().getRoot(), text);
	}

	/** The volume slider in the row below the check box with this text. */
	private static Slider sliderBelow(String checkBox) {
		Actor check = onScreen(checkBox);
		Group panel = check.getParent();
		// This relies on the settings layout: the slider's row is the panel child right after the
		// check box, that child is a Table, and the slider is its second child.
		return (Slider) ((Table) panel.getChildren().get(panel.getChildren().indexOf(check, true) + 1)).getChildren().get(1);
	}

	private static void destroyBases(GameStage game) {
		// A kick of 1e9 damage far exceeds any health, so each Building whose isBase is true is
		// destroyed, and no other actor is hit.
		for (Actor actor : game.getEntities().toArray(Actor.class))
			if (actor instanceof Building && ((Building) actor).isBase())
				((Building) actor).kick(1e9f);
	}

	@Test
	void eachMenuButtonOpensItsScreenAndBackReturnsToTheMenu() {
		// Each pair holds a menu label and a text shown only on the screen that label opens.
		String[][] screens = {{"Play", "Chapter 1"}, {"Player Soul", "Improve Points "}, {"Settings", "Full Screen"}};
		for (String[] screen : screens) {
			click(screen[0]);
			assertNotNull(onScreen(screen[1]), screen[0]);
			// "Play" must be gone, which proves the menu was replaced rather than covered.
			assertNull(onScreen("Play"));
			click("Back");
			assertNotNull(onScreen("Play"), screen[0] + " back");
		}
	}

	@Test
	void theRightChapterArrowIsVisibleAndLeadsToChapterTwo() {
		click("Play");
		// The chapter panel is the grandparent of the "Chapter 1" label, and peek takes its last
		// child as the right arrow.
		Group chapterPanel = onScreen("Chapter 1").getParent().getParent();
		Button rightArrow = (Button) chapterPanel.getChildren().peek();
		// Each preferred side of at least 32 keeps the arrow large enough to see and click.
		assertTrue(rightArrow.getPrefWidth() >= 32 && rightArrow.getPrefHeight() >= 32);
		click(rightArrow);
		assertNotNull(onScreen("Chapter 2"));
		// Level buttons read "Level n", a line break, then the goal label; level 3 is tower
		// defence.
		assertNotNull(onScreen("Level 3\n" + LevelGoal.getGoalLabel(LevelGoal.TowerDefence)));
	}

	@Test
	void theSkinGivesDialogTitlesTheirOwnRoomAndDarkensDisabledSkillPoints() {
		Skin skin = GameFrame.getSkin();
		Dialog dialog = new Dialog("Waiting for You", skin, "dialog");
		// The top padding must be at least the title's height so the title cannot overlap the
		// dialog's content.
		assertTrue(dialog.getPadTop() >= dialog.getTitleLabel().getPrefHeight());
		ButtonStyle skillPoint = skin.get("skill-point", ButtonStyle.class);
		// Both drawables are cast to SpriteDrawable, so the skin must give the style sprites for
		// up and disabled.
		assertNotEquals(((SpriteDrawable) skillPoint.up).getSprite().getColor(),
				((SpriteDrawable) skillPoint.disabled).getSprite().getColor());
	}

	@Test
	void aLevelChosenInLevelSelectStartsWithThePlatformChosenInTheGarage() {
		click("Play");
		click("Level 1\n" + LevelGoal.getGoalLabel(LevelGoal.KillEmAll));
		// The garage's platform button is found by its user object, and the preview image is the
		// first child of its first child.
		ImageButton preview = (ImageButton) ((Group) ((Group) onScreen(PlatformType.Neptun)).getChildren().first()).getChildren().first();
		// The preview's texture must belong to the main atlas, so the image comes from loaded art.
		assertTrue(GameFrame.getMainAtlas().getTextures()
				.contains(((TextureRegionDrawable) preview.getStyle().imageUp).getRegion().getTexture()));
		click(PlatformType.Neptun);

		assertEquals(Stages.GameStage, GameFrame.getStageManager().getCurrent());
		GameStage game = (GameStage) stage(Stages.GameStage);
		// Ten frames let the level spawn its player and enemies before the checks.
		frames(10);
		assertEquals(PlatformType.Neptun, game.getPlayer().getPlatformType());
		assertTrue(game.haveEnemies());
		assertFalse(game.isGameOver() || game.isLevelComplete());
	}

	@Test
	void eachGoalIsWonAsTheCodeDecidesAndTheResultLeadsBackToTheMenu() {
		// Level 1 is won by killing every enemy, level 2 by destroying the bases, and level 3 by
		// outlasting its timer.
		GameStage game = play(1);
		for (Actor actor : game.getEntities().toArray(Actor.class))
			if (actor instanceof Enemy)
				((Enemy) actor).kick(1e9f);
		frames(3);
		assertTrue(game.isLevelComplete() && !game.isGameOver());
		assertTrue(GameFrame.getPlayerSoul().getLevelsCompleted().contains(1, false));

		game = play(2);
		destroyBases(game);
		frames(3);
		assertTrue(game.isLevelComplete() && !game.isGameOver());

		game = play(3);
		assertTrue(game.getGameDurationTime() > 0);
		// Setting the elapsed time to the full duration makes the next frame end the level.
		game.setInGameTime(game.getGameDurationTime());
		frames(1);
		assertTrue(game.isLevelComplete() && !game.isGameOver());

		// "Stages" is the result screen's button back to the main menu.
		click("Stages");
		assertEquals(Stages.MainStage, GameFrame.getStageManager().getCurrent());
	}

	@Test
	void aDeadPlayerOrLostBasesInTowerDefenceEndTheGame() {
		GameStage game = play(1);
		game.getPlayer().kick(1e9f);
		frames(3);
		assertTrue(game.isGameOver() && !game.isLevelComplete());
		// After a defeat, Microchip Setup opens, and its Back returns to the result screen, which
		// offers Restart.
		click("Microchip Setup");
		click("Back");
		assertNotNull(onScreen("Restart"));

		game = play(3);
		// Destroying bases wins level 2 but loses the tower defence level 3.
		destroyBases(game);
		frames(3);
		assertTrue(game.isGameOver() && !game.isLevelComplete());
	}

	@Test
	void improvePointsSpentOnThePlayerSoulScreenAreKeptInTheSavedProfile() {
		PlayerSoul soul = GameFrame.getPlayerSoul();
		// The added points make the "+" button usable; the test takes the first "+" found to raise
		// SoulParam.values()[0].
		soul.addImprovePoints();
		int points = soul.getImprovePoints();
		int hp = soul.getParam(SoulParam.values()[0]);
		click("Player Soul");
		click("+");

		// Saving and then loading sends the profile through the preferences store, and the asserts
		// read the reloaded profile.
		GameFrame.savePlayerSoul();
		GameFrame.loadPlayerSoul();

		assertEquals(points - 1, GameFrame.getPlayerSoul().getImprovePoints());
		assertEquals(hp + 1, GameFrame.getPlayerSoul().getParam(SoulParam.values()[0]));
	}

	@Test
	void soundSwitchedOffInSettingsStaysOffAfterARestart() {
		click("Settings");
		((CheckBox) onScreen("Sound")).setChecked(false);
		// Config.init is called as a restart would, so the false value has to come back from the
		// stored settings.
		Config.init();
		assertFalse(Config.getBool("EnbSound"));
		((CheckBox) onScreen("Sound")).setChecked(true);
		assertTrue(Config.getBool("EnbSound"));
	}

	@Test
	void musicOnTheSettingsScreenTakesItsVolumeAndAKeyIsRemappedOnALaterVisit() {
		// The second visit checks that the settings screen still works after Back.
		click("Settings");
		click("Back");
		click("Settings");
		GameFrame.getSoundManager().setSoundVolume(100);
		// Setting 0 first makes the move to 40 a real change, and a libGDX Slider fires its change
		// event only when the value changes.
		sliderBelow("Music").setValue(0);
		sliderBelow("Music").setValue(40);
		// A recorded call is file, method, then arguments; for setVolume(long id, float volume)
		// the volume sits at index 3, and 40 on a 100 scale gives 0.4.
		Object[] call = soundCalls.get(soundCalls.size() - 1);
		assertEquals("setVolume", call[1]);
		assertEquals(0.4f, (float) call[3], 1e-4f);

		// Clicking the button that shows the current key, "W", makes the next key press on the
		// stage become the new UpKey.
		click("W");
		GameFrame.getStageManager().get().keyDown(Input.Keys.UP);
		assertEquals(Input.Keys.UP, Config.getInt("UpKey"));
		// Puts the default key back for later tests.
		Config.setInt("UpKey", Input.Keys.W);
	}

	@Test
	void aMiddleButtonDragPansTheMapAwayFromThePlayer() {
		GameStage game = play(1);
		float x = game.getCamera().position.x;
		// A middle-button drag of 100 pixels to the right must move the camera more than 10 units
		// right within three frames.
		game.touchDown(300, 300, 0, Input.Buttons.MIDDLE);
		game.touchDragged(400, 300, 0);
		frames(3);
		assertTrue(game.getCamera().position.x > x + 10);
		// Releasing the button ends the drag, so the pan does not carry into later code.
		game.touchUp(400, 300, 0, Input.Buttons.MIDDLE);
	}

	@Test
	void tintedAndFadingPiecesLeaveTheBatchColourAsTheyFoundIt() throws ReflectiveOperationException {
		GameStage game = play(1);
		// One point of damage on a robot part gives the damage renderer a damaged part to draw.
		game.getPlayer().getDamageSystem().getRobotParts().first().kick(1);
		Vector2 pos = game.getPlayer().getPos();
		Splinter splinter = new Splinter(SplintersType.HouseRed, new Vector2(pos), 0, 0);
		BulletShell shell = new BulletShell(new Vector2(pos), BulletShellType.MinigunBulletShell);
		game.addEntity(splinter);
		game.addEntity(shell);
		frames(1);
		for (Object[] fading : new Object[][] {{splinter, Splinter.class, 17.5f}, {shell, BulletShell.class, 2.5f}}) {
			// Each piece's private _lifeTime is set through reflection to its listed value before
			// it is drawn.
			Field lifeTime = ((Class<?>) fading[1]).getDeclaredField("_lifeTime");
			lifeTime.setAccessible(true);
			lifeTime.setFloat(fading[0], (float) fading[2]);
		}
		PlayerDamageRenderer renderer = null;
		// The renderer is looked for among the children of the sidebar's first child; if none is
		// found, drawing throws.
		for (Actor cell : ((Group) game.getSidebar().getChildren().first()).getChildren())
			if (cell instanceof PlayerDamageRenderer)
				renderer = (PlayerDamageRenderer) cell;

		Batch batch = game.getBatch();
		batch.begin();
		for (Actor piece : new Actor[] {renderer, splinter, shell}) {
			// The colour is reset before each piece, so each assert checks that one piece's draw
			// alone.
			batch.setColor(Color.WHITE);
			piece.draw(batch, 1);
			assertEquals(Color.WHITE, batch.getColor(), piece.getClass().getSimpleName());
		}
		batch.end();
	}

	@Test
	void theVersionScreenHandsTheGamesAddressToTheBrowser() {
		click("Settings");
		click("Version, Updates and Info");
		assertNotNull(onScreen("1.0.1"));
		// HeadlessGame records openURI calls instead of opening a browser, so the test reads the
		// last recorded address.
		click("Check for Updates");
		assertEquals("https://game.example/", openedUris.get(openedUris.size() - 1));
	}

	@Test
	void theStartUpStatisticsRequestFailsQuietly() throws InterruptedException {
		// The statistics request is the first one recorded and is sent during start.
		assertEquals("http://statistics.example", requestedUrls.get(0));
		// Polls every 100 ms for up to 10 s until the wrapped listener gets its first answer,
		// recorded by its method name.
		for (int i = 0; i < 100 && answers.isEmpty(); i++)
			Thread.sleep(100);
		assertEquals("failed", answers.get(0));
		assertFalse(Config.getBool("helloWorld"));
	}
}
