/*
 * Higher-value bonus worth 250 points, drawn with the single BONUS2 image. Once an active Spiller
 * touches it, tegn shows two yellow 4 by 4 sparks per frame during a short countdown and then
 * deactivates it. Unlike Bonus, it calls neither tattBonus nor testAntall.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Bonus2 extends Bonus {

    /**
     * These are separate from Bonus's private fields of the same names; only this class's
     * overrides of tegn and reager read them.
     */
    private int nedteller = 10;
    private boolean used = false;

    public Bonus2(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.BONUS2;
        bredde = 20;
        hoyde = 20;
        z = -1;
    }

    public void tegn(Graphics bsg) {
        int sx = (int) x - gameControl.screenX;
        int sy = (int) y - gameControl.screenY;
        if (gameControl.debug()) {
            bsg.setColor(Color.white);
            // In debug mode the outline is drawn on every call, whether the bonus is taken or not,
            // offset by 100 pixels.
            bsg.drawRect(sx + 100, sy + 100, bredde, hoyde);
            // Once taken, counting down from 10 by 2 gives 10, 8, 6, 4, 2. At 0 the bonus is
            // deactivated.
            if (used) {
                if (nedteller > 1) {
                    nedteller -= 2;
                } else {
                    deaktiver();
                }
            }
        } else {
            if (!used) {
                bsg.drawImage(bilde, sx << 1, sy << 1, null);
            } else {
                if (nedteller > 1) {
                    nedteller -= 2;
                    // Spark positions follow the same player-relative scheme as Bonus, each
                    // jittered by rand(20).
                    bsg.setColor(gameControl.yellows[100]);
                    for (int i = 2; i > 0; i--) {
                        int _x = (int) (x + gameControl.spillerPosX - gameControl.spiller.x() + gameControl.rand(20));
                        int _y = (int) (y + gameControl.spillerPosY - gameControl.spiller.y() + gameControl.rand(20));
                        bsg.fillRect(_x << 1, _y << 1, 4, 4);
                    }
                } else {
                    deaktiver();
                }
            }
        }
    }

    public void reager(Sprite s) {
        if (s instanceof Spiller && !used && ((Spiller) s).aktiv()) {
            used = true;
            gameControl.giPoeng(250);
            gameControl.play_bonus2();
        }
    }
}
