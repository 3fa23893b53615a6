/*
 * Builds a scene2d table that lets the player spend improve points on each SoulParam, one row per
 * parameter with a "-" button, a value label and a "+" button. init reads the shared PlayerSoul
 * from GameFrame, creates a linked minus/plus pair per row and records each button in two lists.
 * Every click runs _improveSoulParam and then _checkAvailablePoints, which hides the buttons that
 * cannot act. Points added since the last init are counted on the plus button, so minus can only
 * take back points added here.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.soul.PlayerSoul;
import com.lorvevel.soul.SoulParam;

public class PlayerSoulSettings {
	
	private Table _mainPanel;
	private Label _improvePointsTxt;
	/**
	 * Minus buttons, added in the same loop iteration as their plus buttons, so the two lists line
	 * up by SoulParam order.
	 */
	private Array<ImprovePointBtn> _diffBtns = new Array<PlayerSoulSettings.ImprovePointBtn>();
	private Array<ImprovePointBtn> _addBtns = new Array<PlayerSoulSettings.ImprovePointBtn>();
	
	public PlayerSoulSettings(Table mainPanel) {
		_mainPanel = mainPanel;
		init();
	}
	
	public PlayerSoulSettings() {
		_mainPanel = new Table();
		init();
	}
	
	/**
	 * Clearing the lists first keeps _checkAvailablePoints from acting on buttons from an earlier
	 * build; the fresh buttons also start every added-points counter at zero.
	 */
	public void init() {
		_diffBtns.clear();
		_addBtns.clear();
		Skin skin = GameFrame.getSkin();
		PlayerSoul playerSoul = GameFrame.getPlayerSoul();
		_improvePointsTxt = new Label("" + playerSoul.getImprovePoints(), skin);
		
		Table improvePointsPanel = new Table(skin);
		improvePointsPanel.add(Lang.trans("Improve Points") + " ");
		improvePointsPanel.add(_improvePointsTxt);
		
		Table playerSetsPanel = new Table(skin);
		
		for(SoulParam sParam : SoulParam.values()) {
			// The label is shared by both buttons of the row, so either click can rewrite the
			// displayed value.
			final Label inputLbl = new Label(playerSoul.getParam(sParam) + "", skin);
			inputLbl.setAlignment(Align.center);
			final ImprovePointBtn diffBtn = new ImprovePointBtn("-", skin, inputLbl,
					sParam, ImproveBtnType.Diff);
			diffBtn.addListener(new XeClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// getListenerActor returns the actor the listener is attached to, which here
					// is diffBtn itself.
					_improveSoulParam((ImprovePointBtn)event.getListenerActor());
					_checkAvailablePoints();
					super.clicked(event, x, y);
				}
			});
			final ImprovePointBtn addBtn = new ImprovePointBtn("+", skin, inputLbl,
					sParam, ImproveBtnType.Add);
			addBtn.addListener(new XeClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					_improveSoulParam((ImprovePointBtn)event.getListenerActor());
					_checkAvailablePoints();
					super.clicked(event, x, y);
				}
			});
			// The link goes both ways: minus reads the plus button's counter to decide whether it
			// may act, and _checkAvailablePoints reaches that counter through each minus button.
			diffBtn.setOppositeBtn(addBtn);
			addBtn.setOppositeBtn(diffBtn);
			
			playerSetsPanel.row();
			playerSetsPanel.add(sParam.getLabel());
			playerSetsPanel.add(diffBtn);
			playerSetsPanel.add(inputLbl).width(40);
			playerSetsPanel.add(addBtn);
			
			_diffBtns.add(diffBtn);
			_addBtns.add(addBtn);
		
		}
		
		// Sets visibility before first display: with 0 points every plus button is hidden, and
		// every minus button starts hidden because all counters are 0.
		_checkAvailablePoints();
		
		_mainPanel.padTop(70);
		_mainPanel.row();
		_mainPanel.add(improvePointsPanel);
		_mainPanel.row();
		_mainPanel.add(playerSetsPanel);
		
		_mainPanel.setFillParent(true);
	}

	public Table getMainPanel() {
		return _mainPanel;
	}
	
	/**
	 * Example: with 2 points, plus on a parameter raises it by 1, leaves 1 point and sets that
	 * row's counter to 1; minus then lowers it by 1, returns the point and brings the counter back
	 * to 0. A click that fails canImprove changes nothing.
	 */
	private void _improveSoulParam(ImprovePointBtn improveBtn) {
		PlayerSoul playerSoul = GameFrame.getPlayerSoul();
		boolean canImprove = (improveBtn.getBtnType() == ImproveBtnType.Add &&
				playerSoul.getImprovePoints() > 0)
				|| (improveBtn.getBtnType() == ImproveBtnType.Diff &&
				improveBtn.getOppositeBtn().haveAddedPoints());
		if(canImprove) {
			switch(improveBtn.getBtnType()) {
			case Add:
				playerSoul.addParam(improveBtn.getSoulParam());
				playerSoul.diffImprovePoints();
				improveBtn.addAddedPoints();
				break;
			case Diff:
				playerSoul.diffParam(improveBtn.getSoulParam());
				playerSoul.addImprovePoints();
				improveBtn.getOppositeBtn().diffAddedPoints();
				break;
			}
			// Only this row's label and the points total are refreshed here; button visibility is
			// updated by the caller afterwards.
			improveBtn.getInputLbl().setText(playerSoul.getParam(improveBtn.getSoulParam())+"");
			_updateImprovePoints();
		}
	}
	
	private void _checkAvailablePoints() {
		PlayerSoul playerSoul = GameFrame.getPlayerSoul();
		
		// Plus buttons are shown or hidden together, based only on the shared point pool.
		boolean addVisible = playerSoul.getImprovePoints() > 0;
		for(ImprovePointBtn btn : _addBtns) {
			btn.setVisible(addVisible);
		}
		for(ImprovePointBtn btn : _diffBtns) {
			btn.setVisible(btn.getOppositeBtn().haveAddedPoints());
		}
	}
	
	private void _updateImprovePoints() {
		PlayerSoul playerSoul = GameFrame.getPlayerSoul();
		_improvePointsTxt.setText(playerSoul.getImprovePoints() + "");
	}
	
	private enum ImproveBtnType {
		Add,
		Diff
	}
	
	private class ImprovePointBtn extends TextButton {

		private Label _inputLbl;
		private SoulParam _soulParam;
		private ImproveBtnType _btnType;
		/**
		 * Only changed on plus buttons; minus buttons read it through _oppositeBtn, and their own
		 * counter stays 0.
		 */
		private int _addedPoints;
		private ImprovePointBtn _oppositeBtn;
		
		public ImprovePointBtn(String text, Skin skin, Label inputLbl,
				SoulParam soulParam, ImproveBtnType btnType) {
			super(text, skin);
			_inputLbl = inputLbl;
			_soulParam = soulParam;
			setBtnType(btnType);
			_addedPoints = 0;
		}
		
		public Label getInputLbl() {
			return _inputLbl;
		}
		
		public SoulParam getSoulParam() {
			return _soulParam;
		}
		
		public ImproveBtnType getBtnType() {
			return _btnType;
		}
		
		public void setBtnType(ImproveBtnType btnType) {
			_btnType = btnType;
		}
		
		public void addAddedPoints() {
			_addedPoints++;
		}
		
		public void diffAddedPoints() {
			_addedPoints--;
		}
		
		public boolean haveAddedPoints() {
			if(_addedPoints > 0) {
				return true;
			}
			return false;
		}
		
		public ImprovePointBtn getOppositeBtn() {
			return _oppositeBtn;
		}
		
		public void setOppositeBtn(ImprovePointBtn oppositeBtn) {
			_oppositeBtn = oppositeBtn;
		}
	}

}
