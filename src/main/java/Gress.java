/**
 * Decorative 100 by 20 sprite using the GRESS image at depth 1, whose final reager ignores every
 * sprite that touches it.
 */
public class Gress extends Sprite {

    public Gress(int x, int y, Display f) {
        super(x, y, f);
        bilde = f.GRESS;
        bredde = 100;
        hoyde = 20;
        z = 1;
    }

    public final void reager(Sprite s) {
    }
}
