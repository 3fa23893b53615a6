/*
 * Loads one libGDX Sound per file-backed SoundType and plays, loops, stops, pans and sets the
 * volume of their instances by the id each play returns. Many methods call _checkPreload first, so
 * the sounds load on first use when sound is enabled in Config. setStage must run before the
 * distance-based setVolume, which reads the stage camera. Volumes are scaled by the configured
 * percentage, by falloff with camera distance and by an optional reduction factor. The music is
 * one looping MusikTrack1 instance whose id sits in _musicId.
 */
package com.lorvevel.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.frame.Config;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoundManager {
	private Map<SoundType, Sound> _sounds;
	
	private boolean _preloaded = false;
	/**
	 * Percentage from 0 to 100; setVolume divides it by 100.
	 */
	private int _soundVolume = 0;
	
	private long _musicId = 0;
	
	private XeStage _stage;
	private float _maxSoundDist;
	/**
	 * Squared distance, so the range check can use len2 and skip a square root.
	 */
	private float _maxSoundDist2;
	
	private Array<SoundType> _reduceSound = new Array<SoundType>();
	/**
	 * When above 0, it multiplies every distance-scaled volume.
	 */
	private float _reduceSoundVol = 0;
	
	public void setStage(XeStage stage) {
		_stage = stage;
		// Stages that reduce background sound scale effect volumes down to 0.7 percent.
		if (_stage.reduceBgSound()) {
			_reduceSoundVol = Config.MAIN_STAGE_REDUCE_BG_SOUND;
		} else {
			_reduceSoundVol = 0;
		}
	}
	
	/**
	 * The distance limits are set on every call, but sounds load only once until disable clears
	 * _preloaded.
	 */
	public void preload() {
		_maxSoundDist = Units.fromPhis(100);
		_maxSoundDist2 = _maxSoundDist * _maxSoundDist;
		if (Config.isEnbSound() && !_preloaded) {
			_sounds = new HashMap<SoundType, Sound>();
			
			for (SoundType type : SoundType.values()) {
				// Bound types have no file of their own; their members are loaded instead.
				if (!type.isUseBinded()) {
					_sounds.put(type, Gdx.audio.newSound(Gdx.files.internal(Config.SOUNDS_DIR + "/" + type.getFilepath())));
				}
			}
			_soundVolume = Config.getInt("SoundVolume");
			_preloaded = true;
			
			if (Config.getBool("EnbMusic")) {
				playMusic();
				setMusikVolume(Config.getInt("MusicVolume") / 100f);
			}
			
			_reduceSound.addAll(
				SoundType.CannonFire,
				SoundType.Explosion1,
				SoundType.Explosion2,
				SoundType.ExplosionRand,
				SoundType.MinigunFire,
				SoundType.RtAccelerate,
				SoundType.RtBreak,
				SoundType.RtMaxSpeed,
				SoundType.RtMove,
				SoundType.SimpleHit,
				SoundType.MetalBuildingHit1
			);
		}
	}
	
	public void setReduceSoundVol(float vol) {
		_reduceSoundVol = vol;
	}
	
	public void setSoundVolume(int volume) {
		_soundVolume = volume;
	}
	
	/**
	 * Disposes and removes every loaded sound and clears the flag, so the next use reloads them
	 * all.
	 */
	public void disable() {
		if (_preloaded) {
			Iterator<Map.Entry<SoundType, Sound>> it = _sounds.entrySet().iterator();
	        while (it.hasNext()) {
	            Map.Entry<SoundType, Sound> pair = it.next();
	            pair.getValue().dispose();
	            it.remove();
	        }
	        _preloaded = false;
	    }
	}
	
	/**
	 * _checkPreload runs first, so this may load sounds only to dispose them.
	 */
	public void dispose() {
		if (Config.isEnbSound()) {
			_checkPreload();
			Iterator<Map.Entry<SoundType, Sound>> it = _sounds.entrySet().iterator();
	        while (it.hasNext()) {
	            Map.Entry<SoundType, Sound> pair = it.next();
	            pair.getValue().dispose();
	            it.remove();
	        }
	    }
	}
	
	public void setVolume(SoundType type, long id, Vector2 viewPos) {
		setVolume(type, id, 1f, viewPos);
	}
	
	/**
	 * Set volume of given sound related to distance to the camera
	 */
	public void setVolume(SoundType type, long id, float volume, Vector2 viewPos) {
		// compute volume
		Vector3 camPos =  _stage.getCamera().position;
		Vector2 dist = new Vector2(camPos.x, camPos.y).sub(viewPos);
		if (dist.len2() > _maxSoundDist2) {
			volume = 0;
		} else {
			// Linear falloff: at a quarter of _maxSoundDist the volume keeps 0.75 of its value.
			volume = volume * (1f - (dist.len() / _maxSoundDist));
		}
		// pan & set volume
		if (volume > 0) {
			// compute pan. positive values like 1.0f set the sound to the right. negative values like -1.0f set the sound to the left.
			float pan = (viewPos.x - camPos.x) / _maxSoundDist;
			if (_reduceSoundVol > 0) {
				volume *= _reduceSoundVol;
			}
			setPan(type, id, pan, volume * (_soundVolume / 100f));
			
			// set pitch
			float timeMult = Time.getTimeMult();
			// Pitch follows the time multiplier, back to 1 at normal speed, but not when it is
			// paused.
			if (timeMult > 0) {
				setPitch(type, id, timeMult);
			}
		} else {
			// A zero volume goes through the percentage setter, which still gives 0.
			setVolume(type, id, volume);
		}
	}
	
	public void setPitch(SoundType type, long id, float pitch) {
		if (_sounds != null && _sounds.get(type) != null) {
			_sounds.get(type).setPitch(id, pitch);
		}
	}
	
	public long play(SoundType type, Vector2 viewPos) {
		return play(type, false, viewPos);
	}
	
	public long play(SoundType type, boolean endless, Vector2 viewPos) {
		// A bound type picks its member here, so volume and pan reach the sound that plays.
		if (type.isUseBinded()) {
			type = type.getBinded()[MathUtils.random(type.getBinded().length - 1)];
		}
		long soundId = play(type, endless);
		setVolume(type, soundId, viewPos);
		return soundId;
	}
	
	public long play(SoundType type) {
		return play(type, false);
	}
	
	public Sound get(SoundType type) {
		if (Config.isEnbSound()) {
			_checkPreload();
			return _sounds.get(type);
		}else {
			return null;
		}
	}
	
	/**
	 * Bound types delegate to playRandom, which plays one randomly chosen member.
	 */
	public long play(SoundType type, boolean endless) {
		if (Config.isEnbSound()) {
			_checkPreload();
			long id;
			if (type.isUseBinded()) {
				id = this.playRandom(type);
			} else {
				id = _sounds.get(type).play();
			}
			if (endless) {
				_sounds.get(type).setLooping(id, true);
			}
			// Every new instance starts at full volume times the configured percentage.
			setVolume(type, id, 1f);
			return id;
		}else {
			return 0;
		}
	}
	
	public void setVolume(SoundType type, long id, float volume) {
		if (_sounds != null && _sounds.get(type) != null) {
			// Example: a volume of 0.5 with _soundVolume at 40 gives 0.2.
			_sounds.get(type).setVolume(id, volume * (_soundVolume / 100f));
		}
	}
	
	/**
	 * Pan a sound.
	 * @param id the sound instance ID returned by any call to one of the play() methods.
	 * @param pan between -1 and 1 (full left and full right respectively)	
	 * @param volume between 0 and 1 (muted and full volume respectively).
	 */
	public void setPan(SoundType type, long id, float pan, float volume) {
		if (_sounds != null && _sounds.get(type) != null) {
			_sounds.get(type).setPan(id, pan, volume);
		}
	}
	
	public void endLooping(SoundType type, long id) {
		if (Config.isEnbSound()) {
			_checkPreload();
			_sounds.get(type).setLooping(id, false);
		}
	}
	
	public void stop(SoundType type, long id) {
		if (Config.isEnbSound()) {
			_checkPreload();
			_sounds.get(type).stop(id);
		}
	}
	
	public long playRandom(SoundType type) {
		if (Config.isEnbSound()) {
			_checkPreload();
			SoundType[] randTypes = type.getBinded();
			// MathUtils.random(n) is inclusive of n, so the index covers 0 to length-1.
			return play(randTypes[MathUtils.random(randTypes.length - 1)]);
		}else {
			return 0;
		}
	}
	
	private void _checkPreload() {
		if (!_preloaded) {
			preload();
		}
	}
	
	public void playMusic() {
		// Music plays looping through the same sound path, so it is also scaled by _soundVolume.
		_musicId = this.play(SoundType.MusikTrack1, true);
	}
	
	public void stopMusic() {
		stop(SoundType.MusikTrack1, _musicId);
	}
	
	public void setMusikVolume(float volume) {
		setVolume(SoundType.MusikTrack1, _musicId, volume);
	}
}
