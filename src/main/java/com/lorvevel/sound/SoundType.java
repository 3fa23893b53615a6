/*
 * Lists the game's sounds. Each constant is either backed by one file under res/sound/ or bound to
 * an array of other constants from which SoundManager plays one at random. The array constructor
 * sets _useBinded, so SoundManager loads no file for those constants and routes their play calls
 * to playRandom.
 */
package com.lorvevel.sound;

public enum SoundType {
	BtnClick("btn-clk.mp3"),
	
	CannonFire("cannon-fire.wav"),
	MinigunFire("minigun-fire-1.wav"),
	Explosion1("explosion-1.mp3"),
	Explosion2("explosion-2.wav"),
	/**
	 * Bound constants list only constants declared above them, so their arrays hold initialized
	 * values.
	 */
	ExplosionRand(new SoundType[]{Explosion1, Explosion2}),
	
	RtMove("rt-move.wav"),
	RtAccelerate("rt-accelerate.wav"),
	RtMaxSpeed("rt-max-speed.wav"),
	RtBreak("rt-break.wav"),
	
	SimpleHit("simple-hit.wav"),
	
	MusikTrack1("track-1.mp3"),
	
	SplinterHit1("splinter-hit-1.wav"),
	SplinterHit2("splinter-hit-2.wav"),
	SplinterHit3("splinter-hit-3.wav"),
	SplinterHit4("splinter-hit-4.wav"),
	SplinterHit5("splinter-hit-5.wav"),
	
	SplinterHitRand(new SoundType[]{
			SplinterHit1,
			SplinterHit2,
			SplinterHit3,
			SplinterHit4,
			SplinterHit5
	}),
	
	MetalBuildingHit1("metal-building-hit-1.wav"),
	
	/**
	 * With a single member, the random pick is always MetalBuildingHit1.
	 */
	MetalBuildingHitRand(new SoundType[]{
			MetalBuildingHit1
	}),
	
	ArtifactTake("artifact-take.wav"),
	;
	
	private String _filepath;
	private SoundType[] _binded;
	/**
	 * Stays false for file-backed constants, whose _binded is null.
	 */
	private boolean _useBinded;
	
	private SoundType(SoundType[] binded) {
		_binded = binded;
		this.setUseBinded(true);
	}
	
	private SoundType(String filepath) {
		_filepath = filepath;
	}

	public String getFilepath() {
		return _filepath;
	}

	public SoundType[] getBinded() {
		return _binded;
	}

	public boolean isUseBinded() {
		return _useBinded;
	}

	public void setUseBinded(boolean useBinded) {
		_useBinded = useBinded;
	}
}
