/*
 * Scene actor that owns the sprite-sheet effects now playing and one EffectAssetsManager per
 * AnimatedEffectsType. Managers are built lazily on first use or eagerly by preload, and every
 * effect of that type then shares them. create sets up an effect from its type's manager, queues
 * it and plays the type's sound. draw renders the queue each frame and drops effects whose isEnd
 * is true. reset empties the queue, while dispose clears the managers and forgets them.
 */
package com.lorvevel.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.effects.animated.AnimatedEffect;
import com.lorvevel.effects.animated.EffectAssetsManager;
import com.lorvevel.frame.GameFrame;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnimatedEffects extends Actor {

    private Array<AnimatedEffect> _effects = new Array<AnimatedEffect>();
    private HashMap<AnimatedEffectsType, EffectAssetsManager> _assetsManagers = new HashMap<AnimatedEffectsType, EffectAssetsManager>();

    /**
     * Builds and initialises a manager only when the type has none yet, so preload and lazy
     * lookups never replace an existing one.
     */
    private void _createAssetsManager(AnimatedEffectsType type) {
        if (_assetsManagers.get(type) == null) {
            EffectAssetsManager manager = new EffectAssetsManager(type);
            manager.init();
            _assetsManagers.put(type, manager);
        }
    }

    public EffectAssetsManager getAssetsManager(AnimatedEffectsType type) {
        if (_assetsManagers.get(type) == null) {
            _createAssetsManager(type);
        }
        return _assetsManagers.get(type);
    }

    /**
     * viewPos goes both to the effect and to the sound manager. A type whose sound type is null
     * creates a silent effect.
     */
    public AnimatedEffect create(AnimatedEffectsType type, Vector2 viewPos, float angle) {
        AnimatedEffect effect = new AnimatedEffect(viewPos, angle);
        effect.init(getAssetsManager(type));
        _effects.add(effect);

        if (type.getSoundType() != null) {
            GameFrame.getSoundManager().play(type.getSoundType(), viewPos);
        }

        return effect;
    }

    public void create(AnimatedEffectsType type, Vector2 pos) {
        create(type, pos, 0f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (_effects.size > 0) {

            for (AnimatedEffect e : _effects) {
                e.draw(batch, parentAlpha);
            }

            // Ended effects are removed in a separate pass after all have been drawn, so the list
            // is not changed while the drawing loop walks it.
            Iterator<AnimatedEffect> iterator = _effects.iterator();
            while (iterator.hasNext()) {
                AnimatedEffect e = iterator.next();

                if (e.isEnd()) {
                    iterator.remove();
                }
            }
        }

        super.draw(batch, parentAlpha);
    }

    public void preload() {
        for (AnimatedEffectsType effectType : AnimatedEffectsType.values()) {
            _createAssetsManager(effectType);
        }
    }

    /**
     * Each entry is removed after it is cleared, so a later getAssetsManager call builds a fresh
     * manager instead of returning a cleared one.
     */
    public void dispose() {
        Iterator<Map.Entry<AnimatedEffectsType, EffectAssetsManager>> it = _assetsManagers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<AnimatedEffectsType, EffectAssetsManager> pair = it.next();
            pair.getValue().clear();
            it.remove();
        }
    }

    /**
     * Only the active effects go; the managers and their loaded assets stay for reuse.
     */
    public void reset() {
        if (_effects != null) {
            _effects.clear();
        }
    }

}
