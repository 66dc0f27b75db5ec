/**
 * Wall piece drawn from VEGG2 that extends Tile directly, without Floor_Tile's hasMoved guard,
 * inContact flag or previous-point check. Its reager uses slack 5 and treats any upward movement
 * not matched earlier as a hit from below.
 */
public class Floor_Tile2 extends Tile {

    static int slack = 5;
    // tolerance for collision detection

    public Floor_Tile2(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.VEGG2;
        bredde = 100;
        hoyde = 20;
    }

    public void reager(Sprite s) {
        if (s.xFart() < 0 && s.x() + slack >= x + bredde) {
            s.hitRight(this);
        } else if (s.xFart() > 0 && s.x() + s.bredde() <= x + slack) {
            s.hitLeft(this);
        } else if (s.yFart() > 0 && s.y + slack <= y && s.x() + s.bredde() >= x && s.x() <= x + bredde) {
            s.hitTop(this);
        } else if (s.yFart() < 0) {
            s.hitBottom(this);
        }
    }
}
