/*
 * Lists the splinter kinds. Each kind holds the physics values for the debris body, the atlas
 * alias its regions share, how many pieces it splits into and a name-indexed flag. Every constant
 * uses the short constructor, which fills in size 2, mass 1, friction 0.2, restitution 0.6, linear
 * damping 0.98 and angular damping 0.9.
 */
package com.lorvevel.entity.splinters;

public enum SplintersType
{
    HouseRed("splinter-house-red", 4, true),
    HouseWood("splinter-house-wood", 4, true),
    HouseCement("splinter-house-cement", 4, true),
    HouseBrown("splinter-house-brown", 4, true),
    Wall("splinter-wall", 4, true),
    WallBig("splinter-wall-big", 4, true),
    Satelite("splinter-satelite", 4, true),
	;

    /**
     * Edge length of each square piece. SplintersManager also offsets pieces by half of it from
     * the break point.
     */
    private float                   _size;
    private float                   _mass;
    private float                   _friction;
    private float                   _restitution;
    private float					_linearDamping;
    private float                   _angularDamping;
    private String                  _textureAlias;
    /**
     * Number of pieces. SplintersManager creates one Splinter per texture, with region indices 0
     * to n-1.
     */
    private int						_texturesNum;
    private boolean                 _nameIndexed;

    SplintersType(float size,
				  float mass,
				  float friction,
				  float restitution,
				  float linearDamping,
				  float angularDamping,
				  String textureAlias,
				  int texturesNum,
                  boolean nameIndexed)
    {
        _size = size;
        _mass = mass;
        _friction = friction;
        _restitution = restitution;
        _linearDamping = linearDamping;
        _angularDamping = angularDamping;
        _textureAlias = textureAlias;
        _texturesNum = texturesNum;
        _nameIndexed = nameIndexed;
    }

    SplintersType(String textureAlias, int texturesNum, boolean nameIndexed)
    {
        // These positional values map in order to size, mass, friction, restitution, linear
        // damping and angular damping.
        this(2, 1, 0.2f, 0.6f, 0.98f, 0.9f, textureAlias, texturesNum, nameIndexed);
    }

    public float 					getFriction()
    {
        return _friction;
    }

    public float 					getRestitution()
    {
        return _restitution;
    }

    public float 					getMass()
    {
        return _mass;
    }

	public float					getLinearDamping(){return _linearDamping;}

    public float                    getAngularDamping()
    {
        return _angularDamping;
    }

    public float					getSize()
    {
        return _size;
    }

    public String 					getTextureAlias()
    {
        return _textureAlias;
    }

    public int						getTexturesNum()
    {
        return _texturesNum;
    }

    public boolean                  isNameIndexed () {return _nameIndexed;}
}
