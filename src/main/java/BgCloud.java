/*
 * Background cloud at depth -2 that drifts right each flytt call at a speed set by its height.
 * When it leaves the view on the right, below or above, it is moved to a new random place and its
 * speed is set again. tegn draws its image at even screen offsets unless debug mode is on or no
 * image is set.
 */
import java.awt.Graphics;

public class BgCloud extends Static {
    protected int levelWidth;
    protected int levelHeight;
    protected int screenWidth;

    public BgCloud(int x, int y, Display f) {
        super(0, 0, f);
        bilde = f.WALL;
        levelWidth = gameControl.getLevelWidth();
        levelHeight = gameControl.getLevelWidth();
        z = -2;
        // The starting x falls in [0, 800) and the starting y lies within 200 above or below
        // screenY.
        this.x = Math.random() * 800;
        this.y = gameControl.screenY + (Math.random() * 400) - 200;
        setSpeed();
    }

    public boolean hasFocus() {
        return true;
    }

    public void flytt(Display f) {
        this.x = this.x + this.xFart * gameControl.getScaleFactor();
        // Leaving the view is only checked when sinus is a multiple of 3. The right edge is tested
        // first, so a cloud that is off to the right and also below is sent back to the left.
        if (gameControl.sinus % 3 == 0) {
            if (this.x > gameControl.screenX + gameControl.dvindusbredde) {
                this.x = gameControl.screenX - (Math.random() * 400) - 200;
                this.y = gameControl.screenY + (Math.random() * 800) - 200;
                setSpeed();
            } else if (this.y > gameControl.screenY + gameControl.dvindushoyde) {
                this.x = gameControl.screenX + (gameControl.dvindusbredde * Math.random()) - gameControl.vindusbredde;
                this.y = gameControl.screenY - (Math.random() * 400);
                setSpeed();
            } else if (this.y + 100 < gameControl.screenY) {
                this.x = gameControl.screenX + (gameControl.dvindusbredde * Math.random()) - gameControl.vindusbredde;
                this.y = gameControl.screenY + gameControl.dvindushoyde;
                setSpeed();
            }
        }
    }

    public void tegn(Graphics bsg) {
        int bildeX = (int) x - gameControl.screenX;
        int bildeY = (int) y - gameControl.screenY;
        if (gameControl.debug() || bilde == null) {
        } else {
            // Shifting right and then left by one clears the low bit, rounding to an even
            // coordinate: 7 gives 6 and -3 gives -4.
            bsg.drawImage(bilde, ((bildeX >> 1) << 1), ((bildeY >> 1) << 1), gameControl);
        }
    }

    private double setSpeed() {
        // Clouds with smaller y move faster: y = 0 gives 3, and y equal to half of levelHeight
        // gives 2.
        xFart = 3 - (y * 2) / levelHeight;
        return xFart;
    }
}
