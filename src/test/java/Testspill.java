import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;

/**
 * Starts the game as the host does (size, init) without a window, and drives it frame by frame.
 */
class Testspill {

    static Display start() {
        Display d = new Display();
        d.setSize(640, 480);
        d.init();
        return d;
    }

    static Display brett(String brett) throws Exception {
        Display d = start();
        d.byggBrett(new StringReader(brett));
        return d;
    }

    static void trykk(Display d, int kode) {
        d.keyPressed(new KeyEvent(d, KeyEvent.KEY_PRESSED, 0, 0, kode, KeyEvent.CHAR_UNDEFINED));
    }

    static void slipp(Display d, int kode) {
        d.keyReleased(new KeyEvent(d, KeyEvent.KEY_RELEASED, 0, 0, kode, KeyEvent.CHAR_UNDEFINED));
    }

    /** One frame as the loop runs it: logic, then drawing. */
    static void bilder(Display d, int n) {
        BufferedImage b = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < n; i++) {
            d.steg();
            d.tegnAlt(b.getGraphics());
        }
    }

    static int antall(Display d, Class<?> type) {
        int n = 0;
        for (Sprite s : d.alle())
            if (s.getClass() == type)
                n++;
        return n;
    }
}
