/*
 * Ground tile drawn from the BUNN image, 100 by 20, using a slack of 5. Its reager has no hasMoved
 * guard and no previous-point check, and sets no inContact flag.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Bunn extends Floor_Tile {

    /**
     * This hides Floor_Tile.slack inside this class, so only Bunn's reager uses 5; the inherited
     * hitCode still uses 8.
     */
    static int slack = 5;

    public Bunn(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.BUNN;
        bredde = 100;
        hoyde = 20;
        z = -1;
    }

    public void tegn(Graphics bsg) {
        int bildeX = (int) x - gameControl.screenX;
        // The image is lifted 5 pixels. The debug outline adds 105 to cancel that, so the outline
        // stays at the tile's own y.
        int bildeY = (int) y - gameControl.screenY - 5;
        if (gameControl.debug()) {
            bsg.setColor(Color.white);
            int i_x = bildeX + 100;
            int i_y = bildeY + 105;
            bsg.drawString(Integer.toString(objectnumber), i_x, i_y);
            bsg.drawRect(i_x, i_y, bredde, hoyde);
        } else {
            bsg.drawImage(bilde, ((bildeX - 3) << 1), ((bildeY - 2) << 1), gameControl);
        }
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
