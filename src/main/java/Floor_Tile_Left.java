/**
 * Left-end floor piece using the VEGG_L image. Its reager keeps Floor_Tile's hasMoved guard but
 * uses slack 5, with no previous-point check and no inContact flag. The inherited hitCode still
 * uses Floor_Tile's slack of 8.
 */
public class Floor_Tile_Left extends Floor_Tile {

    static int slack = 5;
    // tolerance for collision detection

    public Floor_Tile_Left(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.VEGG_L;
        bredde = 100;
        hoyde = 20;
    }

    public void reager(Sprite s) {
        if (!s.hasMoved()) {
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
}
