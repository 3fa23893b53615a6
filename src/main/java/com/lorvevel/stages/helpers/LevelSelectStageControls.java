/*
 * Shows one chapter at a time: its number and label, a button per level read from res/Levels.xml,
 * Back, and left and right arrows that rebuild mainPanel for the neighbouring chapter. A level
 * stays locked while the previous level's sort_order exceeds the player's last completed level.
 * Clicking an open level stores its LevelParams and moves to the garage. Levels in a chapter are
 * linked to their successor in file order.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.level.LevelParams;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.XeClickListener;
import com.lorvevel.ui.XeRespTable;

import com.badlogic.gdx.utils.SerializationException;

public class LevelSelectStageControls extends StageControls {

	/**
	 * Width kept for each arrow button; it is subtracted twice from the work width when the levels
	 * panel is sized.
	 */
	private int _sidebarNextPrevChapterWidth = 48;
	
	public LevelSelectStageControls(MainStage stage) {
		super(stage);
	}
	
	/**
	 * Carries the panel and the current chapter id on an arrow button as its user object, so the
	 * listener can rebuild relative to the chapter it was created for.
	 */
	class ChapterData {
		Table _mainPanel; 
		int _chapterId;
		
		ChapterData(Table mainPanel, int chapterId) {
			_mainPanel = mainPanel; 
			_chapterId = chapterId;
		}
	} 
	
	/**
	 * Rebuilds all of mainPanel for one chapter; the arrow listeners call it again with the id one
	 * lower or one higher.
	 */
	private void _fillInForChapter(Table mainPanel, Skin skin, int chapterId) {
		final TextButton backBtn = new TextButton(Lang.trans("Back"), skin);
		
		Chapters chapter = Chapters.getById(chapterId);
		
		backBtn.addListener(new XeClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				_stage.setBuildInStage(Stages.MainStage);
			}
		});

		Table center = new Table(skin);
		
		// Ids start at 0, so chapter id 0 is shown as "Chapter 1".
		center.add(new Label(Lang.trans("Chapter") + " " + (chapterId + 1), skin));
		center.row(); 
		center.add(new Label(chapter.getLabel(), skin));
		center.row();
		
		center.add(_fillInChapterStages(skin, chapterId));
		
		center.row(); 
		center.add(backBtn);
		center.row(); 
		
		center.pack();
		center.setTransform(true);
		
		Button rightBtn = new Button(skin, "big-right");
		Button leftBtn = new Button(skin, "big-left");
		
		// With ids 0 to 3 this is 3, so the right arrow is disabled on the last chapter.
		int maxChapters = Chapters.getMaxId();
		
		// Id 0 is the first chapter, so it has no left arrow action.
		if (chapterId <= 0)
			leftBtn.setDisabled(true);
		else {
			final ChapterData cd = new ChapterData(mainPanel, chapterId);
			leftBtn.setUserObject(cd);
			leftBtn.addListener(new XeClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					ChapterData cd = (ChapterData) event.getListenerActor().getUserObject();
					// Example: on chapter 2 the left arrow rebuilds chapter 1 into the same panel.
					_fillInForChapter(cd._mainPanel, GameFrame.getSkin(), cd._chapterId - 1);
					
					super.clicked(event, x, y);
				} 
			});
		}
		
		if (chapterId >= maxChapters)
			rightBtn.setDisabled(true);
		else {
			final ChapterData cd = new ChapterData(mainPanel, chapterId);
			rightBtn.setUserObject(cd);
			rightBtn.addListener(new XeClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					ChapterData cd = (ChapterData) event.getListenerActor().getUserObject();
					_fillInForChapter(cd._mainPanel, GameFrame.getSkin(), cd._chapterId + 1);
					
					super.clicked(event, x, y);
				} 
			});
		}
		
		// Clearing first replaces the previous chapter's widgets instead of appending beside them.
		mainPanel.clear();
		mainPanel.add(leftBtn);
		mainPanel.add(center);
		mainPanel.add(rightBtn);
	}
	
	private XeRespTable _fillInChapterStages(Skin skin, int chapterId) {
		// The panel's width leaves room for the left and right arrow buttons.
		final XeRespTable levelsPanel = new XeRespTable(skin, _stage.getWorkWidth() - 2 * _sidebarNextPrevChapterWidth);

		final XmlReader levelReader = new XmlReader();
		final int lastLevelCompleted = GameFrame.getPlayerSoul().getLastLevelCompleted();
		
		try {
			Element levelsXml = levelReader.parse(Gdx.files.internal("res/Levels.xml"));
			
			int prevLevelSortOrder = 0;
			int stagesCnt = 0;
			
			Array<LevelParams> allLevels = new Array<LevelParams>(); 
			
			for (int i = 0; i < levelsXml.getChildCount(); i++)
			{
				final Element levelXml = levelsXml.getChild(i);
				
				int levelChapter = 0;
				// Any failure reading the chapter attribute leaves it at 0, so such levels appear
				// in the first chapter.
				try {
					levelChapter = levelXml.getInt("chapter");
				} catch (Exception e) { }
				
				if (levelChapter != chapterId)
					continue;
				
				LevelGoal levelGoal;

				try {
					levelGoal = LevelGoal.getByName(levelXml.get("goal"));
				}
				catch (Exception e) {
					levelGoal = null;
				}
				// A level without a recognised goal is skipped before it affects the count, the
				// lock order or the chain.
				if (levelGoal == null) {
					System.out.println(levelXml.get("label") + " is without Goal!");
					continue;
				}

				TextButton levelBtn = new TextButton(levelXml.get("label") + "\n" + LevelGoal.getGoalLabel(levelGoal), skin, "small");
				levelsPanel.add(levelBtn);
					
				// a level stays locked until the previous one has been completed
				if (prevLevelSortOrder > lastLevelCompleted)
					levelBtn.setDisabled(true);
				
				final LevelParams levelParams = new LevelParams(levelXml, chapterId);
				
				levelBtn.addListener(new XeClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						
						// Locked buttons still carry this listener, so the disabled check stops
						// them here.
						if (((TextButton)event.getListenerActor()).isDisabled()) return;
						
						// The level is stored before the stage switch, so it is already set when
						// the garage is built.
						GameFrame.setLevelParams(levelParams);
						_stage.setBuildInStage(Stages.GarageStage);
					} 
				});
				
				// Updated after the lock check, so each button compares the previous level's
				// sort_order. With lastLevelCompleted 4, a level following sort_order 5 is locked,
				// while the first level compares 0 and stays open.
				prevLevelSortOrder = levelXml.getInt("sort_order");
				allLevels.add(levelParams);
				stagesCnt++;
			}
			
			// A chapter with no usable levels shows a placeholder text.
			if (stagesCnt == 0)
			{
				levelsPanel.add(Lang.trans("Coming soon.........."));
			}

			// Each level points to the one after it; the last level's next level is not set here.
			for (int i = 0; i < allLevels.size; i++) {
				if (i + 1 < allLevels.size)
					allLevels.get(i).setNextLevel(allLevels.get(i + 1)); 
			}
			
			levelsPanel.finish();
			
			return levelsPanel;
		} catch (SerializationException e) {
			e.printStackTrace();
			levelsPanel.add("Something went wrong..........");
			
			return levelsPanel; 
		}
	}
	
	@Override
	protected Table _create(Table mainPanel, Skin skin) {
		
		// The screen always opens on chapter 0; the arrows move on from there.
		_fillInForChapter(mainPanel, skin, 0);

		return mainPanel;
	}
	
}
