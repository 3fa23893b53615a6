/*
 * Draws a damage diagram of the player. init cuts one texture region per robot part from the
 * selected platform's atlas image and stores each part's offset. draw tints each piece redder as
 * its part loses health. draw pairs stored regions with the live part list by index, so init must
 * run once on a stage with a player, and the part list must keep its order and size afterwards.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.game.Player;
import com.lorvevel.entity.game.robot_parts.RobotDamageSystem;
import com.lorvevel.entity.game.robot_parts.RobotPart;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.stages.GameStage;
import com.lorvevel.utils.Units;

public class PlayerDamageRenderer extends Actor {

    private float _padding = 40;
    Array<DamagePartTexture> _regions = new Array<DamagePartTexture>();

    public PlayerDamageRenderer() {
        // Sized for the default robot size converted to view units, plus the padding on each side.
        setWidth(Units.fromPhis(Config.DEF_RT_SIZE) + 2 * _padding);
        setHeight(Units.fromPhis(Config.DEF_RT_SIZE) + 2 * _padding);
    }

    /**
     * Each call appends regions, so calling it twice would duplicate pieces and break the index
     * pairing in draw.
     */
    public void init() {

        Player player = ((GameStage)getStage()).getPlayer();
        RobotDamageSystem damageSystem = player.getDamageSystem();
        Array<RobotPart> robotParts = damageSystem.getRobotParts();
        PlatformType platform = GameFrame.getSelectedPlatform();
        TextureRegion platformTex = GameFrame.getMainAtlas().findRegion(platform.getTextureAlias());

        for (RobotPart part : robotParts) {
            // Part rectangles are in physics units centred on the player, and adding the half size
            // moves them to a corner origin. For example, with half size 1, part x -1 and width
            // 0.5, the source column starts at 0 and is 0.5 wide, before conversion.
            Rectangle rect = part.getRect();

            // texture region is cut with a flipped vertical axis; the position keeps the part's own one
            _regions.add(new DamagePartTexture(new TextureRegion(
                platformTex,
                (int) Units.fromPhis(rect.x + player.getHalfSize()),
                (int) Units.fromPhis(player.getHalfSize() - rect.y - rect.getHeight()),
                (int) Units.fromPhis(rect.getWidth()),
                (int) Units.fromPhis(rect.getHeight())),
                Units.fromPhis(rect.x + player.getHalfSize()),
                Units.fromPhis(rect.y + player.getHalfSize()),
                part
            ));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        float x = getX() + _padding;
        float y = getY() + _padding;
        float scale = 1.5f;

        Color prevColor = batch.getColor().cpy();

        Player player = ((GameStage)getStage()).getPlayer();
        Array<RobotPart> robotParts = player.getDamageSystem().getRobotParts();

        boolean colorChanged = false;
        boolean colorChangedAtLeastOnce = false;

        for (int i = 0; i < _regions.size; i++) {

            DamagePartTexture damagePartTex = _regions.get(i);
            RobotPart part = robotParts.get(i);
            float health = part.getHealthPerc(); // percentage of health

            if (health < 100) {
                // Red stays full while green and blue scale with health, so a part at 40% draws as
                // (1, 0.4, 0.4) and a part at full health is left untinted.
                Color damageColor = new Color(1, health / 100, health / 100, 1);
                batch.setColor(damageColor);

                colorChanged = true;
                colorChangedAtLeastOnce = true;
            } else {
                // The colour is set back to prevColor only after a tinted piece, so consecutive
                // healthy parts do not reset it again.
                if (colorChanged) {
                    batch.setColor(prevColor);
                    colorChanged = false;
                }
            }

            // Each piece is drawn at scale 1.5 and turned 90 degrees about the point at the view
            // half size from the diagram origin. All pieces share that pivot and rotate together
            // as one figure.
            batch.draw(
                damagePartTex.getRegion(),
                x + damagePartTex.getX(),
                y + damagePartTex.getY(),
                player.getViewHalfSize() - damagePartTex.getX(),
                player.getViewHalfSize() - damagePartTex.getY(),
                damagePartTex.getRegion().getRegionWidth(),
                damagePartTex.getRegion().getRegionHeight(),
                scale,
                scale,
                90
            );
        }

        // Needed for the case where the last piece drawn was damaged and left the tint on the
        // batch.
        if (colorChangedAtLeastOnce) {
            batch.setColor(prevColor);
        }

        super.draw(batch, parentAlpha);
    }


    // region + position relative to Player
    class DamagePartTexture {
        private TextureRegion _region;
        private float _x;
        private float _y;
        private RobotPart _part;

        DamagePartTexture(TextureRegion region, float x, float y, RobotPart part) {
            _region = region;
            _x = x;
            _y = y;
            _part = part;
        }

        public float getX() {
            return _x;
        }

        public float getY() {
            return _y;
        }

        public TextureRegion getRegion() {
            return _region;
        }

        public RobotPart getPart() {
            return _part;
        }
    }
}
