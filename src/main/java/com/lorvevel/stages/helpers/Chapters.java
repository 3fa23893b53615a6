/*
 * Lists the story chapters, each with a numeric id and a label translated through Lang.trans when
 * the enum loads; both lookups scan values().
 */
package com.lorvevel.stages.helpers;

import com.lorvevel.frame.Lang;

public enum Chapters {
	Prologue(0, Lang.trans("Prologue")),
	Escalation(1, Lang.trans("Escalation")),
	Culmination(2, Lang.trans("Culmination")),
	Epilogue(3, Lang.trans("Epilogue"));
	
	private int _id;
	private String _label;
	
	private Chapters(int id, String label) {
		_id = id;
		_label = label;
	}

	public int getId() {
		return _id;
	}
	
	public String getLabel() {
		return _label;
	}

	public static Chapters getById(int id) {
		for (Chapters c : Chapters.values()) {
			if (c.getId() == id)
				return c;
		}
		// An id that no chapter has, such as 4, yields null.
		return null;
	}

	public static int getMaxId() {
		// Starting at 0 keeps the result non-negative; with ids 0 to 3 it returns 3.
		int maxId = 0;		
		for (Chapters c : Chapters.values()) {
			if (c.getId() > maxId)
				maxId = c.getId();
		}
		return maxId;
	}
}
