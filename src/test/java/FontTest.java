/*
 * Checks FontEngine on two points: that hint text wraps onto a new line, and that glyphs are cut
 * correctly from a strip whose cells are narrower than they are tall, with and without a colour.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.Test;

/** The bitmap font the hints are drawn with: line breaks, and glyphs that are not square. */
public class FontTest {

    /**
     * True if any pixel in the rectangle has an ARGB value other than 0, meaning anything other
     * than fully transparent.
     */
    static boolean tegnet(BufferedImage b, int x, int y, int bredde, int hoyde) {
        for (int i = x; i < x + bredde; i++)
            for (int j = y; j < y + hoyde; j++)
                if (b.getRGB(i, j) != 0)
                    return true;
        return false;
    }

    @Test
    public void aHintBreaksItsLineEveryTwentyFourPositionsAlsoOnASpace() {
        Display d = Testspill.start();
        BufferedImage b = new BufferedImage(400, 80, BufferedImage.TYPE_INT_ARGB);
        StringBuilder s = new StringBuilder("A");
        while (s.length() < 25)
            s.append(' ');
        d.font.drawText(b.getGraphics(), 0, 0, s.append('B').toString());
        assertTrue("second line", tegnet(b, 16, 36, 20, 20));
        assertFalse("drawn over the first line", tegnet(b, 16, 18, 20, 18));
    }

    /**
     * Reads the top-left 16 by 16 pixels into a row-major array, where index = x + 16 * y.
     */
    static int[] piksler(Image i) throws Exception {
        int[] p = new int[16 * 16];
        new PixelGrabber(i, 0, 0, 16, 16, p, 0, 16).grabPixels();
        return p;
    }

    @Test
    public void glyphsTallerThanWideAreCutAndDrawnInTheirOwnColumns() throws Exception {
        BufferedImage stripe = new BufferedImage(26 * 8, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < stripe.getWidth(); x++)
            for (int y = 0; y < 16; y++)
                stripe.setRGB(x, y, 0xff000000);
        stripe.setRGB(7, 15, -1);
        stripe.setRGB(8, 0, -1);
        Display d = Testspill.start();
        FontEngine f = new FontEngine(d, d, stripe, 8, 16);
        int[] farget = piksler(f.createText("AB", 0xff00ff00));
        int[] egen = piksler(f.createText("AB"));
        for (int i = 0; i < farget.length; i++) {
            boolean glyf = i == 7 + 15 * 16 || i == 8;
            assertEquals("pixel " + i, glyf ? 0xff00ff00 : 0, farget[i]);
            assertEquals("pixel " + i, glyf ? -1 : 0, egen[i]);
        }
    }
}
