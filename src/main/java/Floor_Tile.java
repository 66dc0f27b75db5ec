/*
 * Solid platform tile that classifies a touching sprite as a hit from the right, left, top or
 * bottom and calls the matching hit method on it. For a Spiller, the previous point must also show
 * it came from that side; other sprites are judged by speed and position alone. hitCode runs the
 * same tests on a given position and returns a code instead of calling a hit method.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Floor_Tile extends Tile {

    static int slack = 8;
    // tolerance for collision detection

    public Floor_Tile(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.VEGG;
        bredde = 100;
        hoyde = 20;
        z = -1;
    }

    /**
     * inContact is set on every call, but sprites whose hasMoved is true get no hit call.
     */
    public void reager(Sprite s) {
        this.inContact = true;
        if (!s.hasMoved()) {
            if (s instanceof Spiller) {
                Point prev = ((Spiller) s).getPreviousPoint();
                // Example: for a tile at x 100 with width 100, a player moving left at x 195 gives
                // 195 + 8 >= 200, so this is a right hit if its previous x was at least 100.
                if (s.xFart() < 0 && s.x() + slack >= x + bredde && prev.x >= x) {
                    s.hitRight(this);
                } else if (s.xFart() > 0 && s.x() + s.bredde() <= x + slack && prev.x <= x) {
                    s.hitLeft(this);
                } else if (s.yFart() > 0 && s.y + slack <= y && s.x() + s.bredde() >= x && s.x() <= x + bredde && prev.y <= y) {
                    s.hitTop(this);
                } else if (s.yFart() < 0 && prev.y >= y) {
                    s.hitBottom(this);
                }
            } else {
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

    /**
     * Codes are 1 right, 2 left, 3 top and 4 bottom. The result is 0 when no test matches, for
     * example when xFart and yFart are both 0.
     */
    public int hitCode(Sprite s, int fx, int fy) {
        if (s.xFart() < 0 && fx + slack >= x + bredde) {
            return 1;
        } else if (s.xFart() > 0 && fx + s.bredde() <= x + slack) {
            return 2;
        } else if (s.yFart() > 0 && fy + slack <= y && fx + s.bredde() >= x && fx <= x + bredde) {
            return 3;
        } else if (s.yFart() < 0) {
            return 4;
        }
        return 0;
    }

    public void tegn(Graphics bsg) {
        int sx = (int) x - gameControl.screenX;
        int sy = (int) y - gameControl.screenY;
        if (gameControl.debug()) {
            bsg.setColor(Color.white);
            int _x = sx + 100;
            int _y = sy + 100;
            bsg.drawString(Integer.toString(objectnumber), _x, _y);
            bsg.drawRect(_x, _y, bredde, hoyde);
        } else {
            if (bilde != null) {
                // The image is shifted 3 pixels up and left, then both coordinates are doubled.
                bsg.drawImage(bilde, ((sx - 3) << 1), ((sy - 3) << 1), gameControl);
            }
        }
    }
}
