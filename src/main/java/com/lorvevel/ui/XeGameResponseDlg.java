/*
 * Base for modal, fixed dialogs that fill in their content on the first show and track whether
 * they are on screen. show sets the visible and hide-sidebar flags and remove clears both.
 * isHideSidebar exposes the sidebar flag to other code. updatePos only acts while the dialog is
 * visible: it scales the dialog by camera zoom and centres it on the camera.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public abstract class XeGameResponseDlg extends XeDialog {

	private boolean _hideSidebar, _contentFilled;
	private boolean _isVisible;
	
	public XeGameResponseDlg(String title, Skin skin, String windowStyleName) {
		super(title, skin, windowStyleName);
		
		_isVisible = false;
		_hideSidebar = false;
		_contentFilled = false;
		align(Align.center);
		setModal(true);
		setMovable(false);
		setResizable(false);
		setKeepWithinStage(false);
	}
	
	protected abstract void _fillInContent(Stage stage);
	
	@Override
	public Dialog show(Stage stage) {
		// _fillInContent runs at most once per instance, so showing the dialog again reuses the
		// same content.
		if(!_contentFilled) {
			_fillInContent(stage);
			_contentFilled = true;
		}
		_isVisible = true;
		_hideSidebar = true;
		return super.show(stage);
	}
	
	@Override
	public boolean remove() {
		_isVisible = false;
		_hideSidebar = false;
		return super.remove();
	}
	
	public void updatePos() {
		if(_isVisible) {
			float camZoom = ((OrthographicCamera)getStage().getCamera()).zoom;
			setScaleX(camZoom);
			setScaleY(camZoom);
			// Width and height are multiplied by zoom because scaling from the default origin
			// grows the dialog right and up from its position. Example: a 400-wide dialog at zoom
			// 1.5 spans 600 units, so x is the camera x minus 300.
			setPosition(getStage().getCamera().position.x - getWidth() * camZoom / 2,
					getStage().getCamera().position.y - getHeight() * camZoom / 2);
		}
	}
	
	public boolean isHideSidebar() {
		return _hideSidebar;
	}
}
