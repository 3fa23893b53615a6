/*
 * Plays one looping RtMaxSpeed sound per robot, starting it on the first update and keeping its
 * id. On every update the sound's volume is set from the robot's speed and from its distance to
 * the camera, until finish stops it.
 */
package com.lorvevel.sound;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Units;

public class RobotSoundProductorAdv {
	private float _volume = 0.05f;
	private long _soundId = 0l;
	
	public void update(Robot robot, Vector2 viewPos, Camera camera) {
		// scale volume by current speed
		float maxLinearV2 = robot.getMaxLinearV2();
		float currV = robot.getBody().getLinearVelocity().len2();
		float maxVolumeV = 5;
		// The speed factor is 1 at rest and sqrt(25)+1 = 6 when the squared speed equals
		// getMaxLinearV2, so volume rises up to sixfold.
		float volumeV = (float) Math.sqrt((currV * maxVolumeV * maxVolumeV) / maxLinearV2) + 1;
		// determine sound
		SoundType currentSoundType = SoundType.RtMaxSpeed;
		if (_soundId == 0) {
			_soundId = GameFrame.getSoundManager().play(currentSoundType, true);
		}
		
		// compute sound volume
		Vector2 dist = new Vector2(camera.position.x, camera.position.y).sub(viewPos);
		float maxSoundDist = Units.fromPhis(50);
		float currDist = dist.len();
		float volume = 1f;
		// Silent beyond fromPhis(50), with a linear falloff to it: at half that distance the
		// factor is 0.5.
		if (currDist > maxSoundDist) {
			volume = 0;
		} else {
			volume = 1f - (currDist / maxSoundDist);
		}
		volume *= _volume;
		volume *= volumeV;
		
		Sound currentSound = GameFrame.getSoundManager().get(currentSoundType);
		if (currentSound != null) {
			currentSound.setVolume(_soundId, volume);
		}
	}

	/**
	 * Stops the looping sound, for a robot that leaves the game.
	 */
	public void finish() {
		if (_soundId != 0) {
			GameFrame.getSoundManager().stop(SoundType.RtMaxSpeed, _soundId);
			_soundId = 0;
		}
	}

}
