/*
 * Dialog whose dimmed stage background follows the camera, and which can be pulled out of the
 * stage's normal drawing so its owner draws it at a chosen point. With _drawManual true, draw does
 * nothing and only drawManual renders it; with it false, the reverse holds.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class XeDialog extends Dialog {
	
	private boolean _drawManual;
	
	public XeDialog(String title, Skin skin, String windowStyleName) {
		super(title, skin, windowStyleName);
		_drawManual = false;
	}
	
	@Override
	protected void drawStageBackground (Batch batch, float parentAlpha, float x, float y,
			float width, float height) {
		// The background covers the camera's current view, scaled by zoom, rather than the stage's
		// fixed bounds, so it still fills the screen after panning or zooming. Example: an 800x480
		// stage at zoom 2 gets a 1600x960 background centred on the camera. The stage must use an
		// OrthographicCamera.
		OrthographicCamera camera = (OrthographicCamera)getStage().getCamera();
		float camZoom = camera.zoom;
		float viewWidth = getStage().getWidth() * camZoom;
		float viewHeight = getStage().getHeight() * camZoom;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Padding is 0 at any zoom, so the background fills the view exactly.
		float padding = 0 * camZoom;
		getStyle().stageBackground.draw(batch,
				camera.position.x - viewWidth / 2 + padding,
				camera.position.y - viewHeight / 2 + padding,
				viewWidth - 2 * padding,
				viewHeight - 2 * padding);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(_drawManual) return;
		super.draw(batch, parentAlpha);
	}
	
	public void drawManual(Batch batch, float parentAlpha) {
		if(_drawManual) {
			super.draw(batch, parentAlpha);		
		}
	}
	
	public void setDrawManual(boolean drawManual) {
		_drawManual = drawManual;
	}
}
