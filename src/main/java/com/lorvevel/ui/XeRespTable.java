/*
 * Table that wraps actors into rows. add collects actors in a row panel until their summed widths
 * would exceed maxRowWidth, then appends that panel as a new row of this table. finish must be
 * called after the last add to append the final partial row.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class XeRespTable extends Table {
	
	private Table _rowPanel;
	private float _maxRowWidth, _rowWidth;
	
	public XeRespTable(Skin skin, float maxRowWidth) {
		super(skin);
		_maxRowWidth = maxRowWidth;
		_rowWidth = 0;
		_rowPanel = new Table(skin);
	}

	@Override
	public <T extends Actor> Cell<T> add(T actor) {
		float actorWidth = actor.getWidth();
		_rowWidth += actorWidth;
		// Example: with a limit of 300 and widths 120, 120 and 100, the third sum reaches 340,
		// which closes the row holding the first two actors and starts the new row at 100.
		if(_rowWidth > _maxRowWidth) {
			_finishRow();
			_rowWidth += actorWidth;
		}
		
		return _rowPanel.add(actor);
	}

	public <T extends Actor> Cell<T> addSimple(T actor) {
		return super.add(actor);
	}

	private void _finishRow() {
		row();
		addSimple(_rowPanel);
		_rowPanel = new Table(getSkin());
		_rowWidth = 0;
	}
	
	public void finish() {
		if(_rowPanel.hasChildren()) _finishRow();
	}
	
}
