/*
 * Keeps stains attached to entities, grouped by entity id, plus a list of ground stains, and draws
 * both. init must run first to load each type's variants and create the collections, and setStage
 * must be called before draw. Attached stains are stored relative to their parent and follow its
 * position and rotation at draw time, with the Stains shader given the parent's data.
 * rebindParent and removeForParent move or drop a parent's stains, and reset empties both
 * collections while keeping the loaded textures.
 */
package com.lorvevel.stains;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.corpse.Corpse;
import com.lorvevel.entity.dynamic.DynamicSquare;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.shaders.ShaderType;
import com.lorvevel.stages.XeStage;

import java.util.HashMap;
import java.util.Map;

public class StainsManager extends Actor implements Disposable {
	/**
	 * The key is the parent entity id, and each array holds that entity's stains in creation
	 * order.
	 */
	private HashMap<Integer, Array<Stain>> _stains;
	private HashMap<StainType, HashMap<Integer, TextureRegion>> _textureRegions;
	private XeStage _stage;
	/**
	 * Pixel size of the texture holding Big variant 0. It turns region pixel coordinates into 0..1
	 * coordinates for the shader.
	 */
	private float _atlasWidth;
	private float _atlasHeight;
	private Array<Stain> _groundStains;
	
	public void setStage(XeStage stage) {
		_stage = stage;
	}
	
	private void _initStainsCollections(){
		_stains = new HashMap<Integer, Array<Stain>>();
		_groundStains = new Array<Stain>();
	}
	
	public void init(TextureAtlas atlas){
		_textureRegions = new HashMap<StainType, HashMap<Integer,TextureRegion>>();
		for (StainType stainType : StainType.values()) {
			HashMap<Integer, TextureRegion> stainTypeVariants = new HashMap<Integer, TextureRegion>();
			// The bound is inclusive, matching the range Stain picks its variant from.
			for (int index = 0; index <= stainType.getMaxIndex(); index++) { 
				stainTypeVariants.put(index, atlas.findRegion(stainType.getAlias(), index));
			}
			_textureRegions.put(stainType, stainTypeVariants);
		}
		// Assumes that stain and parent regions share one texture: a region at x 512 in a
		// 1024-wide texture gives 0.5.
		_atlasWidth = _textureRegions.get(StainType.Big).get(0).getTexture().getWidth();
		_atlasHeight = _textureRegions.get(StainType.Big).get(0).getTexture().getHeight();
		
		_initStainsCollections();
	}
	
	/**
	 * Centres each stain on its position. The half sizes use integer division, so a 15-pixel-wide
	 * region is shifted by 7.
	 */
	public void drawGroundStains(Batch batch, float parentAlpha){
		if (_groundStains.size > 0) {
			for (Stain stain : _groundStains) {
				TextureRegion stainTex = _textureRegions.get(stain.getType()).get(stain.getTextureIndex());
				batch.draw(stainTex, stain.pos.x - stainTex.getRegionWidth()/2, stain.pos.y - stainTex.getRegionHeight()/2);
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (_stains.isEmpty() == false){
			ShaderProgram shader = GameFrame.getShaderManager().get(ShaderType.Stains);
			int parentId = 0;
			DynamicSquare parent;
			for (Map.Entry<Integer, Array<Stain>> entry : _stains.entrySet()) {
				Array<Stain> stainsSet = entry.getValue();
				parentId = entry.getKey();
				// The cast assumes that every entity carrying stains is a DynamicSquare.
				parent = (DynamicSquare) _stage.getEntity(parentId);
				// only draw stains whose parent entity still exists
				if (parent != null){
					// Preparing shader stuff to calculate new position of stain
					int parentPosLoc = 0;
					int parentAngleLoc = 0;
					int entityTexCoordsLoc = 0;
					int atlasWidthLoc = 0;
					int atlasHeightLoc = 0;
					int entitySizeLoc = 0;
					// Without this shader the stains are still drawn, but with the batch's current
					// shader and none of these uniforms.
					if (shader != null) {
						batch.setShader(shader);
						parentPosLoc = shader.getUniformLocation("v_parentPos");
						parentAngleLoc = shader.getUniformLocation("v_parentAngleSinCos");
						entityTexCoordsLoc = shader.getUniformLocation("entityTexCoords");
						atlasWidthLoc = shader.getUniformLocation("atlasWidth");
						atlasHeightLoc = shader.getUniformLocation("atlasHeight");
						entitySizeLoc = shader.getUniformLocation("entitySize");
						shader.setUniformf(parentPosLoc, new Vector2(parent.getViewPos().x, parent.getViewPos().y));
						float sin = parent.getBody().getAngle() != 0 ? MathUtils.sin(parent.getBody().getAngle()) : 0;
						float cos = parent.getBody().getAngle() != 0 ? MathUtils.cos(parent.getBody().getAngle()) : 1;
						Vector2 parentTexCoords = new Vector2();
						TextureRegion parentTex;
						// Atlas coordinates of the parent's image. Types that are not listed keep
						// (0, 0).
						switch (parent.getType()) {
							case Robot:
									parentTex = ((Robot)parent).getPlatform().getTextureRegion();
									parentTexCoords.set(parentTex.getRegionX()/_atlasWidth, parentTex.getRegionY()/_atlasHeight);
								break;
							case Building:
									parentTexCoords.set(896/_atlasWidth, 0.0f);
								break;
							case PlatformCorpse:
							case TowerCorpse:
									TextureRegion parentCorpseTex = ((Corpse)parent).getTextureRegion();
									parentTexCoords.set(parentCorpseTex.getRegionX()/_atlasWidth, parentCorpseTex.getRegionY()/_atlasHeight);
								break;
							default:
								System.out.println("You are trying to put stein on object without texture - do not do this:)");
								break;
						}
						shader.setUniformf(parentAngleLoc, new Vector3(parent.getBody().getAngle(), sin, cos));
						shader.setUniformf(entityTexCoordsLoc, parentTexCoords);
						shader.setUniformf(atlasWidthLoc, _atlasWidth);
						shader.setUniformf(atlasHeightLoc, _atlasHeight);
						shader.setUniformf(entitySizeLoc, parent.getViewSize());
					}
					for (Stain stain : stainsSet) {
						TextureRegion stainTex = _textureRegions.get(stain.getType()).get(stain.getTextureIndex());
						// Rotates the stored offset by how far the parent has turned since the
						// stain's angle, then moves it to the parent. For example, offset (10, 0)
						// with stored angle 0 and parent angle PI/2 gives (0, 10).
						Vector2 newStainPos = new Vector2(stain.pos.x , stain.pos.y).rotateRad(parent.getBody().getAngle() - stain.getAngle());
						newStainPos.add(parent.getViewPos());
						// Rotates about the region centre, converting the body angle from radians
						// to degrees.
						batch.draw(stainTex, newStainPos.x - stainTex.getRegionWidth()/2, newStainPos.y - stainTex.getRegionHeight()/2,
								stainTex.getRegionWidth()/2, stainTex.getRegionHeight()/2,
								stainTex.getRegionWidth(), stainTex.getRegionHeight(),
								1.0f, 1.0f, parent.getBody().getAngle() * 57.295779513082321f);
					}
				}
				else {
					System.out.println(String.format("You are trying to draw stain - for non existing object ID %d, stains - %d, please don't do this:)", parentId, stainsSet.size));
				}
			}
			// Runs once after all groups, because the shader stays set on the batch between
			// parents.
			GameFrame.getShaderManager().clearShader(batch);
		}
	}
	
	/**
	 * A force above 5.0 gives Big, and anything else, including exactly 5.0, gives Small. Huge is
	 * never chosen here.
	 */
	public void createStain(float kickForce, Vector2 pos, float angle, Entity stainFor){
		StainType stainType;
		if (kickForce > 5.0f){
			stainType = StainType.Big;
		}
		else {
			stainType = StainType.Small;
		}
		createStain(stainType, pos, angle, stainFor);
	}
	
	/**
	 * Creates the id's array on first use. This needs init to have run first so that the map
	 * exists.
	 */
	public void createStain(StainType type, Vector2 pos, float angle, Entity stainFor){
		int parentId = stainFor.getId();
		if (_stains.get(parentId) == null) {
			_stains.put(parentId, new Array<Stain>());
		}
		_stains.get(parentId).add(new Stain(type, pos, angle, parentId));
	}
	
	public void createGroundStain(StainType type, Vector2 pos){
		_groundStains.add(new Stain(type, pos, 0.0f, 0));
	}
	
	/**
	 * Moves every stain from fromId to toId and renames its parent id. Stains already under toId
	 * are appended after the moved ones. An unknown fromId only prints a message.
	 */
	public void rebindParent(int fromId, int toId){
		if (_stains.get(fromId) != null){
			Array<Stain> oldStains = _stains.get(fromId);
			for (Stain stain : oldStains) {
				stain.setParentId(toId);
			}
			// Removing first means that when fromId equals toId, currentStains is null and the one
			// list is put back without being appended to itself.
			_stains.remove(fromId);
			Array<Stain> currentStains = _stains.get(toId);
			if (currentStains != null && currentStains.size > 0){
				for (Stain stain : currentStains) {
					oldStains.add(stain);
				}
			}
			_stains.put(toId, oldStains);
		}
		else{
			System.out.println("You are trying to re-assign parent ID from non-existance parent");
		}
	}
	
	public void removeForParent(int pid){
		_stains.remove(pid);
	}

	@Override
	public void dispose() {
		if (_stains != null) {
			_stains.clear();
		}
		if (_groundStains != null) {
			_groundStains.clear();
		}
	}
	
	public void reset(){
		dispose();
		_initStainsCollections();
	}
}
