/**
 * One duck of {@link DuckShootScreen}. It only holds the duck's values; the screen moves,
 * hits and draws it.
 */
public final class DuckTarget
{
    /** X position of the duck */
    int x;

    /** Y position of the duck, set from its lane on every game tick */
    int y;

    /** Duck type, the index of its image: 0 and 1 yellow, 2 and 3 red */
    int type;

    /** Pixels the duck moves on every game tick */
    int speed;

    /** Lane of the duck, 0 to 2 from the top */
    int lane;

    /** 1 while the duck is sinking after a hit, 0 otherwise */
    int hit;

    /** How far a hit duck has sunk */
    int hitOffset;

    /**
     * Creates a duck at the given position
     * @param x X position
     * @param y Y position
     * @param type Duck type
     * @param speed Pixels moved per tick
     * @param lane Lane of the duck
     * @param screen The screen the duck belongs to
     */
    public DuckTarget(int x, int y, int type, int speed, int lane, DuckShootScreen screen)
    {
        this.x=x;
        this.y=y;
        this.type=type;
        this.speed=speed;
        this.lane=lane;
    }
}
