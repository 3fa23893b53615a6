/*
 * Click listener that plays the button-click sound from GameFrame's sound manager and then passes
 * the click on to ClickListener; subclasses that call super.clicked get the sound as well.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.sound.SoundType;

public class XeClickListener extends ClickListener {
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameFrame.getSoundManager().play(SoundType.BtnClick);
		super.clicked(event, x, y);
	}
}
