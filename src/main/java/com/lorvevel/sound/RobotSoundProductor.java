/*
 * Plays a robot's engine sound by choosing one of four engine sounds on each update call. The
 * choice comes from whether the robot is accelerating and from two timers. _selectSound keeps only
 * the chosen sound playing and stops every other one that holds an id. In the id map, 0 means not
 * playing; any other value is the id the sound manager returned. finish stops every id still held,
 * and the volume is set per frame by the shared sound manager from the view position.
 */
package com.lorvevel.sound;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Time;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RobotSoundProductor {
	/**
	 * Accelerating time, in Time.getDelta units, after which RtMaxSpeed replaces RtAccelerate.
	 */
	private float _maxAccelerateTime = 3.0f;
	/**
	 * Braking time after which RtMove replaces RtBreak once the robot stops accelerating.
	 */
	private float _maxBreakTime = 2.1f;
	
	/**
	 * Grows by the frame delta while RtAccelerate plays and falls in _selectSound whenever another
	 * non-max-speed sound is chosen; it is clamped at 0.
	 */
	private float _accelerateTime = 0.0f;
	private float _breakTime = 0.0f;
	
	/**
	 * Base volume that setVolume further scales by camera distance and the configured sound
	 * volume.
	 */
	private float _volume = 0.05f;
	
	private Map<SoundType, Long> _soundIds;
	
	/**
	 * These are started looping; the other two play once per start.
	 */
	private SoundType[] _infiniteSounds = {SoundType.RtMove, SoundType.RtMaxSpeed};
	
	public RobotSoundProductor() {
		_soundIds = new HashMap<SoundType, Long>();
		// Only these four keys exist, so _selectSound starts and stops nothing else.
		SoundType[] availableTypes = {SoundType.RtBreak, SoundType.RtAccelerate, SoundType.RtMove, SoundType.RtMaxSpeed};
		for (SoundType type : availableTypes) {
			_soundIds.put(type, 0l);
		}
	}
	
	/**
	 * Returns the id of the playing instance of type, starting it only if its stored id is 0, and
	 * stops every other engine sound; it also decays the timers that the chosen sound does not
	 * feed.
	 */
	private long _selectSound(SoundType type) {
		long soundId = 0l;
		boolean isInfinite = false;
		for (SoundType infiniteType : _infiniteSounds) {
			if (infiniteType.equals(type)) {
				isInfinite = true;
				break;
			}
		}
		Iterator<Map.Entry<SoundType, Long>> it = _soundIds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<SoundType, Long> pair = it.next();
            long currSoundId = pair.getValue();
            if (pair.getKey().equals(type)) {
            	// A stored 0 means not playing, so a fresh instance is started and remembered.
            	if (currSoundId == 0l) {
            		soundId = GameFrame.getSoundManager().play(type, isInfinite);
            		_soundIds.put(pair.getKey(), soundId);
            	}else {
            		soundId = currSoundId;
            	}
            }else {
            	// Stopping and zeroing the others means a later return to them starts a new
            	// instance.
            	if (currSoundId != 0l) {
            		GameFrame.getSoundManager().stop(pair.getKey(), currSoundId);
            		_soundIds.put(pair.getKey(), 0l);
            	}
            }
        }
        
        // reset times
		if (!type.equals(SoundType.RtAccelerate) && !type.equals(SoundType.RtMaxSpeed)) {
			if (_accelerateTime <= 0) {
				_accelerateTime = 0;
			} else {
				_accelerateTime -= Time.getDelta();
			}
		}
		
		// The brake timer decays only while something other than RtBreak or RtMove is chosen.
		if (!type.equals(SoundType.RtBreak) && !type.equals(SoundType.RtMove)) {
			if (_breakTime <= 0) {
				_breakTime = 0;
			} else {
				_breakTime -= Time.getDelta();
			}
		}
		
		return soundId;
	}
	
	/**
	 * Example: with a maximum of 3.0 and a frame delta of 0.016, about 188 accelerating frames
	 * pass before RtMaxSpeed is chosen.
	 */
	public void update(boolean isAccelerating, Vector2 viewPos, Camera camera) {
		if (Config.isEnbSound()) {
			// select sound
			SoundType currentSoundType = null;
			if (isAccelerating) {
				if (_accelerateTime >= _maxAccelerateTime) {
					currentSoundType = SoundType.RtMaxSpeed;
				} else {
					currentSoundType = SoundType.RtAccelerate;
					_accelerateTime += Time.getDelta();
				}
			} else {
				// After some acceleration, releasing plays RtBreak until _breakTime reaches 2.1,
				// then RtMove.
				if (_accelerateTime > 0) {
					if (_breakTime >= _maxBreakTime) {
						currentSoundType = SoundType.RtMove;
					} else {
						currentSoundType = SoundType.RtBreak;
						_breakTime += Time.getDelta();
					}
				} else {
					currentSoundType = SoundType.RtMove;
				}
			}
			long currentSoundId = _selectSound(currentSoundType);
			GameFrame.getSoundManager().setVolume(currentSoundType, currentSoundId, _volume, viewPos);
		}
	}
	
	/**
	 * Stops held instances but leaves their ids in the map.
	 */
	public void finish() {
		if (Config.isEnbSound()) {
			Iterator<Map.Entry<SoundType, Long>> it = _soundIds.entrySet().iterator();
	        while (it.hasNext()) {
	            Map.Entry<SoundType, Long> pair = it.next();
	            if (pair.getValue() > 0) {
	            	GameFrame.getSoundManager().stop(pair.getKey(), pair.getValue());
	            }
	        }
		}
	}
	
}
