/*
 * Plays sounds at the camera through a fresh SoundManager and reads the recorded soundCalls. The
 * last setPan record must name the sound file at index 0 and carry 0.4 at index 4 for a sound
 * volume of 40. A random explosion type must resolve to one of its explosion- files.
 */
package com.lorvevel.sound;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorvevel.frame.Config;
import com.lorvevel.stages.Stages;
import org.junit.jupiter.api.Test;

class SoundManagerTest {
	/** The last pan call on a sound since the given call index. */
	private static Object[] lastPan(int from) {
		Object[] pan = null;
		for (Object[] call : soundCalls.subList(from, soundCalls.size()))
			if (call[1].equals("setPan"))
				pan = call;
		return pan;
	}

	@Test
	void soundsPlayedAtTheCameraAreScaledByTheSoundVolumeAndBoundTypesPanTheirMember() {
		start();
		// Sound is enabled and the volume reduction zeroed, so only the setting of 40 scales
		// playback: 40 of 100 gives 0.4.
		Config.setBool("EnbSound", true);
		SoundManager sounds = new SoundManager();
		sounds.preload();
		sounds.setStage(stage(Stages.MainStage));
		sounds.setReduceSoundVol(0);
		sounds.setSoundVolume(40);
		Vector3 camera = stage(Stages.MainStage).getCamera().position;

		// The call count before each play marks where that play's records start.
		int from = soundCalls.size();
		sounds.play(SoundType.CannonFire, new Vector2(camera.x, camera.y));
		assertEquals(SoundType.CannonFire.getFilepath(), lastPan(from)[0]);
		assertEquals(0.4f, (float) lastPan(from)[4], 1e-4f);

		from = soundCalls.size();
		sounds.play(SoundType.ExplosionRand, new Vector2(camera.x, camera.y));
		assertTrue(((String) lastPan(from)[0]).startsWith("explosion-"));
		assertEquals(0.4f, (float) lastPan(from)[4], 1e-4f);
	}
}
