/*
 * Enumerates presets for ejected shells: size, mass, friction, restitution, damping, atlas texture
 * name and frame count, which BulletShell reads when it builds its body and picks its texture.
 * Both current constants use the shorter constructor, so they share its default physics
 * coefficients. They also use the same texture name and frame count and differ only in width,
 * height and mass.
 */
package com.lorvevel.weapon.bullet.shell;

import com.lorvevel.frame.Config;
public enum BulletShellType {

    /**
     * Arguments are width 0.75, height 1.5, mass 10, texture name, and 3 frames.
     */
    CannonBulletShell(
            Config.CANNON_SHELL_WIDTH,
            Config.CANNON_SHELL_HEIGHT,
            Config.CANNON_SHELL_MASS,
            "cannon-bullet-shell",
            3
    ),

    MinigunBulletShell(
            Config.MINIGUN_SHELL_WIDTH,
            Config.MINIGUN_SHELL_HEIGHT,
            Config.MINIGUN_SHELL_MASS,
            "cannon-bullet-shell",
            3
    );

    private float _width;
    private float _height;
    private float _mass;
    private float _friction;
    private float _restitution;
    private float _linearDamping;
    private float _angularDamping;
    private String _textureName;
    /**
     * Count of indexed atlas frames under the texture name; BulletShell picks a random index from
     * 0 to this count minus one.
     */
    private int _texturesNum;

    /**
     * Fills in friction 0.2, restitution 0.6, linear damping 0.98 and angular damping 0.9 for
     * every preset built this way.
     */
    BulletShellType(float width, float height, float mass,
                    String textureName,
                    int texturesNum)
    {
        this(
                width,
                height,
                mass,
                0.2f,
                0.6f,
                0.98f,
                0.9f,
                textureName,
                texturesNum
        );
    }

    BulletShellType(float width, float height, float mass,
                    float friction, float restitution, float linearDamping,
                    float angularDamping,
                    String textureName,
                    int texturesNum) {
        this._width = width;
        this._height = height;
        this._mass = mass;
        this._friction = friction;
        this._restitution = restitution;
        this._linearDamping = linearDamping;
        this._angularDamping = angularDamping;
        this._textureName = textureName;
        this._texturesNum = texturesNum;
    }

    public float getFriction() {
        return _friction;
    }

    public float getRestitution() {
        return _restitution;
    }

    public float getMass() {
        return _mass;
    }

    public float getLinearDamping() {
        return _linearDamping;
    }

    public float getAngularDamping() {
        return _angularDamping;
    }

    public float getWidth() {
        return _width;
    }

    public float getHeight() {
        return _height;
    }

    public String getTextureName() {
        return _textureName;
    }

    public int getTexturesNum() {
        return _texturesNum;
    }
}
