/*
 * Builds the garage screen, with one panel per PlatformType showing a preview image, a vertically
 * written label and a five-pip bar for each SoulParam. Platforms whose minimum level is above the
 * player's show a required-level note and get no click listener. Clicking an unlocked panel stores
 * that platform in GameFrame and switches to the game stage. Back returns to level select.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.soul.SoulParam;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.XeClickListener;
import com.lorvevel.ui.XeRespTable;

public class GarageStageControls extends StageControls {
	private TextureAtlas _mainAtlas;
	
	public GarageStageControls(MainStage stage) {
		super(stage);
	}

	@Override
	protected Table _create(Table mainPanel, Skin skin) {
		final TextButton backBtn = new TextButton(Lang.trans("Back"), skin);
		
		// The game's main atlas is kept in _mainAtlas; every preview region is looked up in it by
		// the platform's texture alias.
		_mainAtlas = GameFrame.getMainAtlas();
		
		XeRespTable platformsPanel = new XeRespTable(skin, _stage.getWorkWidth());

		int playerLevel = GameFrame.getPlayerSoul().getLevel();
		
		for (final PlatformType platformType : PlatformType.values()) {
			
			// A platform is locked when the player's level is below its minimum, e.g. player level
			// 2 against a minimum of 3.
			final boolean disabled = playerLevel < platformType.getMinLevelRequired();
			
			Table platformPanel = new Table(skin);

			ImageButton platformPreviewBtn = new ImageButton(
					new TextureRegionDrawable(_mainAtlas.findRegion(platformType.getTextureAlias())));
			
			// one character per line for the vertical label
			String platformLabel = platformType.getLabel();
			String platformLabelVertical = "";
			char[] platformLabelChars = platformLabel.toCharArray();
			for (int x = 0; x < platformLabelChars.length; x++) {
				platformLabelVertical += platformLabelChars[x];
				// The newline goes only between characters, so a four-letter label becomes four
				// lines with no trailing break.
				if (x < platformLabelChars.length - 1) {
					platformLabelVertical += "\n";
				}
			}
			TextButton platformLblBtn = new TextButton(platformLabelVertical, skin, "small-vert");
			
			Table platformPreviewPanel = new Table(skin);
			platformPreviewPanel.add(platformPreviewBtn);
			platformPreviewPanel.add(platformLblBtn);
			
			Table platformSettingsPanel = new Table(skin);
			
			// One row per SoulParam, with its label left-aligned and the skill-point bar
			// right-aligned.
			for (SoulParam soulParam : SoulParam.values()) {
				platformSettingsPanel.row();
				
				Label soulParamLabelLbl = new Label(soulParam.getLabel(), skin, "small");
				
				platformSettingsPanel.add(soulParamLabelLbl).align(Align.left);
				platformSettingsPanel.add(_generateSkillPoints(soulParam, platformType.getSoulParam(soulParam))).align(Align.right);
			}
			
			platformPanel.add(platformPreviewPanel);
			platformPanel.row();
			platformPanel.add(platformSettingsPanel);
			// Packing sizes the panel to its preview and settings before it joins the responsive
			// table.
			platformPanel.pack();

			platformsPanel.add(platformPanel).pad(5f);
			
			// A locked panel gains a "Required Level" note under its settings and gets no
			// listener, so clicks on it do nothing.
			if (disabled) {
				TextButton availableFromBtn = new TextButton(
						String.format(Lang.trans("Required Level %d"), platformType.getMinLevelRequired()), skin, "tiny");
				platformPanel.row();
				platformPanel.add(availableFromBtn).expand().fill().top().center();
				
				platformLblBtn.setDisabled(true);
			}
			else {
				// The platform type rides on the panel as its user object, and the listener reads
				// it back from the listener actor.
				platformPanel.setUserObject(platformType);
				platformPanel.addListener(new XeClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						if (disabled)
							return;
						
						super.clicked(event, x, y);
		
						// The platform is stored before setStage is called, so it is already set
						// when the switch runs.
						GameFrame.setSelectedPlatform((PlatformType) event.getListenerActor().getUserObject());
						GameFrame.getStageManager().setStage(Stages.GameStage);
					} 
				});
			}
		}
	
		platformsPanel.finish();

		backBtn.addListener(new XeClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// Back goes to the level select stage through the main stage.
				_stage.setBuildInStage(Stages.LevelSelect);
			} 
		});
		
		mainPanel.row();
		mainPanel.add(platformsPanel);
		mainPanel.row();
		mainPanel.add(backBtn);
		
		return mainPanel;
	}
	
	/**
	 * Turns a parameter value into a row of five pip buttons, enabling the first round(value /
	 * unit) of them. Example: Hp 250 with unit 100 rounds 2.5 up to 3, so three pips are on and
	 * two are off.
	 */
	private Table _generateSkillPoints(SoulParam soulParam, float soulParamVal) {
		final int maxSkillPoints = 5;
		final Skin skin = GameFrame.getSkin();
		
		Table panel = new Table();
		
		// value that corresponds to one skill point
		float soulParamDefVal = 0;
		switch (soulParam) {
		case Hp:
			soulParamDefVal = Config.DEF_RT_HEALTH;
			break;
		case MaxAmmunition:
			soulParamDefVal = Config.DEF_RT_MAX_AMMUNITION;
			break;
		case MaxLinearV:
			soulParamDefVal = Config.DEF_RT_MAX_LINEAR_V;
			break;
		case Power:
			soulParamDefVal = Config.DEF_RT_POWER;
			break;
		// Any other parameter leaves the divisor at 0.
		default:
			System.out.println("pffff:)");
		}
		
		
		int enabledSkillPoints = MathUtils.round(soulParamVal / soulParamDefVal); 

		for (int i = 1; i <= maxSkillPoints; i++) {
			Button skillBtn = new Button(skin, "skill-point");
			
			// Pips past the rounded count are disabled; a count of 5 or more leaves all five
			// enabled.
			if (i > enabledSkillPoints)
				skillBtn.setDisabled(true);
			
			panel.add(skillBtn);
		}
		
		return panel;
	}
	
}
