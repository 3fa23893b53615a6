/*
 * Lists the stain kinds, each with its atlas region name and its highest variant index, inclusive,
 * so Small has eight variants (0 to 7).
 */
package com.lorvevel.stains;

public enum StainType {
	Big("big-stain", 3),
	Small("small-stain", 7),
	Huge("huge-stain", 3);
	
	private String _alias;
	private int _maxIndex;
	
	private StainType(String alias, int maxIndex) {
		_alias = alias;
		_maxIndex = maxIndex;
	}
	
	public String getAlias() {
		return _alias;
	}
	
	public int getMaxIndex() {
		return _maxIndex;
	}
}
