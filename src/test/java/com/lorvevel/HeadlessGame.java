package com.lorvevel;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.XmlReader;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.level.LevelParams;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.stages.XeStage;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Test helper: boots the whole game on the headless backend, with a GL20 that does nothing but
 * report shaders as compiled, cursors and sounds that record their calls, and drives its stages
 * as a player's clicks and keys would.
 */
public class HeadlessGame {
	/** Keys the test "holds down"; Gdx.input answers isKeyPressed from it. */
	public static Set<Integer> keysDown = new HashSet<Integer>();

	/** What the game handed to Gdx.net: opened addresses, requested URLs and the answers its listeners got. */
	public static List<String> openedUris = new Vector<String>(), requestedUrls = new Vector<String>(), answers = new Vector<String>();

	/** Hardware cursors the game installed and those it disposed, in order; how many the start installed. */
	public static List<Cursor> installedCursors = new Vector<Cursor>(), disposedCursors = new Vector<Cursor>();
	public static int cursorsInstalledByStart;

	/** Calls on the game's sounds: the sound's file name, the method's name, then its arguments. */
	public static List<Object[]> soundCalls = new Vector<Object[]>();
	private static long lastSoundId = 0;

	/** Starts the headless backend alone, once per test run. */
	public static void startBackend() {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// The tests clear settings, so they keep a Preferences store apart from the player's.
			config.preferencesDirectory = ".prefs-roboquads-tests/";
			new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
	}

	public static void start() {
		startBackend();
		if (GameFrame.getStageManager() != null)
			return;
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					return type == int.class ? 1 : type == boolean.class ? false : type == float.class ? 0f
							: type == String.class ? "" : null;
				});
		final Input input = Gdx.input;
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] {Input.class},
				(proxy, method, args) -> method.getName().equals("isKeyPressed") ? keysDown.contains(args[0])
						: method.invoke(input, args));
		final Net net = Gdx.net;
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[] {Net.class}, (proxy, method, args) -> {
			if (method.getName().equals("openURI"))
				return openedUris.add((String) args[0]); // no browser is started by the tests
			if (method.getName().equals("sendHttpRequest")) {
				requestedUrls.add(((Net.HttpRequest) args[0]).getUrl());
				final Object listener = args[1];
				args[1] = Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[] {Net.HttpResponseListener.class},
						(p, answer, answerArgs) -> {
							answers.add(answer.getName());
							return answer.invoke(listener, answerArgs);
						});
			}
			return method.invoke(net, args);
		});
		final Graphics graphics = Gdx.graphics;
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[] {Graphics.class},
				(proxy, method, args) -> {
					if (method.getName().equals("newCursor"))
						return Proxy.newProxyInstance(Cursor.class.getClassLoader(), new Class[] {Cursor.class},
								(cursor, cursorMethod, cursorArgs) -> cursorMethod.getName().equals("dispose")
										? disposedCursors.add((Cursor) cursor) : cursorMethod.getName().equals("equals")
										? cursor == cursorArgs[0] : System.identityHashCode(cursor));
					if (method.getName().equals("setCursor") && args[0] instanceof Cursor)
						installedCursors.add((Cursor) args[0]);
					return method.invoke(graphics, args);
				});
		final Audio audio = Gdx.audio;
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] {Audio.class}, (proxy, method, args) -> {
			if (!method.getName().equals("newSound"))
				return method.invoke(audio, args);
			final String file = ((FileHandle) args[0]).name();
			return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] {Sound.class}, (sound, soundMethod, soundArgs) -> {
				Object[] call = new Object[2 + (soundArgs == null ? 0 : soundArgs.length)];
				call[0] = file;
				call[1] = soundMethod.getName();
				if (soundArgs != null)
					System.arraycopy(soundArgs, 0, call, 2, soundArgs.length);
				soundCalls.add(call);
				return soundMethod.getReturnType() == long.class ? ++lastSoundId : null;
			});
		});
		new RoboGame().create();
		cursorsInstalledByStart = installedCursors.size();
	}

	public static XeStage stage(Stages stage) {
		return GameFrame.getStageManager().get(stage);
	}

	/** Starts the level with this id from Levels.xml, as the garage does once a platform is picked. */
	public static GameStage play(int id) {
		XmlReader.Element levels = new XmlReader().parse(Gdx.files.internal("res/Levels.xml"));
		for (XmlReader.Element levelXml : levels.getChildrenByName("Level"))
			if (levelXml.getInt("id") == id)
				GameFrame.setLevelParams(new LevelParams(levelXml, levelXml.getInt("chapter")));
		GameFrame.setSelectedPlatform(PlatformType.Neptun);
		GameFrame.getStageManager().setStage(Stages.GameStage);
		frames(2);
		return (GameStage) stage(Stages.GameStage);
	}

	/** Draws the current stage as the game loop does, n times. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++)
			GameFrame.getStageManager().draw();
	}

	/** The first actor under the group that shows this text, or whose user object is it. */
	public static Actor find(Group group, Object textOrUserObject) {
		for (Actor actor : group.getChildren()) {
			Object text = actor instanceof TextButton ? ((TextButton) actor).getText().toString()
					: actor instanceof Label ? ((Label) actor).getText().toString() : null;
			if (textOrUserObject.equals(text) || textOrUserObject == actor.getUserObject())
				return actor;
			if (actor instanceof Group && !(actor instanceof TextButton)) {
				Actor found = find((Group) actor, textOrUserObject);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Runs the click listeners of the actor that shows this text on the current stage. */
	public static void click(Object textOrUserObject) {
		click(find(GameFrame.getStageManager().get().getRoot(), textOrUserObject));
	}

	/** Runs the click listeners of this actor. */
	public static void click(Actor actor) {
		for (EventListener listener : actor.getListeners().toArray(EventListener.class)) {
			if (listener instanceof ClickListener) {
				InputEvent event = new InputEvent();
				event.setListenerActor(actor);
				event.setStage(actor.getStage());
				((ClickListener) listener).clicked(event, 0, 0);
			}
		}
	}
}
