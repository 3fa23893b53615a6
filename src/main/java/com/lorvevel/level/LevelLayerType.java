/*
 * Map layer names, with only Trees drawn on top. getByName matches lowercased constant names, e.g.
 * "trees", and returns null otherwise.
 */
package com.lorvevel.level;

public enum LevelLayerType {
	Ground,
	Objects,
	Trees (true);
	
	private boolean _isTop;
	
	LevelLayerType() {
		this(false);
	}
	LevelLayerType(boolean isTop) {
		_isTop = isTop;
	}
	
	public boolean isTop() {
		return _isTop;
	}
	
	static LevelLayerType getByName(String name) {
		for (LevelLayerType type: LevelLayerType.values()) {
		    if (type.toString().toLowerCase().equals(name)) {
		    	return type;
		    }
		}
		return null;
	}

}
