/*
 * Collectible sprite worth 50 points. reager marks it used when an active Spiller touches it.
 * Until then tegn shows a frame from the BONUS images; afterwards it draws a short star burst,
 * then deactivates the bonus and calls testAntall.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Bonus extends Sprite {

    /**
     * Frames left in the burst once the bonus is used. It drops by 2 per tegn call from 26, giving
     * 13 drawn frames, and deactivation happens at 0.
     */
    private int nedteller = 26;
    private boolean used = false;
    private Image[] bilder;

    public Bonus(int x, int y, Display f) {
        super(x, y, f);
        bilder = f.BONUS;
        bredde = 20;
        hoyde = 20;
        z = -1;
    }

    public void tegn(Graphics bsg) {
        int sx = (int) x - gameControl.screenX;
        int sy = (int) y - gameControl.screenY;
        if (gameControl.debug()) {
            if (!used) {
                bsg.setColor(Color.white);
                bsg.drawRect(sx + 100, sy + 100, bredde, hoyde);
            } else {
                if (nedteller > 0) {
                    nedteller -= 2;
                } else {
                    deaktiver();
                    gameControl.testAntall();
                }
            }
        } else {
            if (!used) {
                // objectnumber mod 6 is passed to spin to choose which image of the set is drawn.
                bsg.drawImage(bilder[gameControl.spin(objectnumber % 6)], sx << 1, sy << 1, null);
            } else {
                if (nedteller > 0) {
                    nedteller -= 2;
                    for (int i = 2; i > 0; i--) {
                        // Two stars are drawn per frame, each jittered by rand(20) and placed
                        // relative to the player's on-screen position rather than the camera
                        // offset.
                        int _x = (int) (x + gameControl.spillerPosX - gameControl.spiller.x() + gameControl.rand(20));
                        int _y = (int) (y + gameControl.spillerPosY - gameControl.spiller.y() + gameControl.rand(20));
                        bsg.drawImage(gameControl.STAR, _x << 1, _y << 1, gameControl);
                    }
                } else {
                    deaktiver();
                    gameControl.testAntall();
                }
            }
        }
    }

    public void reager(Sprite s) {
        // The used flag stops the bonus scoring again while the player stays on it.
        if (s instanceof Spiller && !used && ((Spiller) s).aktiv()) {
            used = true;
            gameControl.giPoeng(50);
            gameControl.play_bonus();
            gameControl.tattBonus();
        }
    }
}
