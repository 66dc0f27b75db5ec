/**
 * Right-end floor piece using the VEGG_R image. Its reager applies the slack-5 tests to every
 * sprite, without Floor_Tile's hasMoved guard, previous-point check or inContact flag. The
 * inherited hitCode keeps slack 8.
 */
public class Floor_Tile_Right extends Floor_Tile {

    static int slack = 5;
    // tolerance for collision detection

    public Floor_Tile_Right(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.VEGG_R;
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
