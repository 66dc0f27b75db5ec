/**
 * Floor piece 80 wide that runs side, top and bottom tests using Floor_Tile's slack of 8. A sprite
 * landing from above gets hitBounce instead of hitTop, and hitBottom fires only when the sprite's
 * y is greater than the tile's y.
 */
public class Bounce_Tile extends Floor_Tile {

    private int max_bounce = 0;
    private double bounce_factor = 0;

    public Bounce_Tile(int x, int y, int bounce_amount, double factor, Display f) {
        super(x, y, f);
        bilde = f.VEGG_B;
        max_bounce = bounce_amount;
        bounce_factor = factor;
        bredde = 80;
        z = -1;
    }

    public void reager(Sprite s) {
        if (s.xFart() < 0 && s.x() + slack >= x + bredde) {
            s.hitRight(this);
        } else if (s.xFart() > 0 && s.x() + s.bredde() <= x + slack) {
            s.hitLeft(this);
        } else if (s.yFart() > 0 && s.y + slack <= y && s.x() + s.bredde() >= x && s.x() <= x + bredde) {
            s.hitBounce(this);
        } else if (s.yFart() < 0 && s.y() > y) {
            s.hitBottom(this);
        }
    }
}
