/*
 * Builds the player-soul screen: PlayerSoulSettings fills mainPanel with the soul settings, then a
 * Back button below them returns to the main stage.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvevel.frame.Lang;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.PlayerSoulSettings;
import com.lorvevel.ui.XeClickListener;

public class PlayerSoulControls extends StageControls {

	public PlayerSoulControls(MainStage stage) {
		super(stage);
	}

	@Override
	protected Table _create(Table mainPanel, Skin skin) {
		// The Back listener is attached before the settings are built, but the button is added
		// last.
		final TextButton backBtn = new TextButton(Lang.trans("Back"), skin);
		
		backBtn.addListener(new XeClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				_stage.setBuildInStage(Stages.MainStage);
			} 
		});
		
		// fills mainPanel with the soul settings
		new PlayerSoulSettings(mainPanel);

		// The new row keeps Back on its own line beneath whatever the settings added.
		mainPanel.row(); 
		mainPanel.add(backBtn);
		
		return mainPanel;
	}

}
