/*
 * Bitmap font built from one strip image holding 26 letter cells side by side. The constructor
 * grabs the strip's pixels, cuts them into per-letter arrays with opaque black cleared to 0, and
 * turns each letter into a small image. drawText places those cached images with optional shadow
 * and line wrapping, while createText paints a whole string into one textwidth-wide buffer.
 * setColor and createShadow rebuild the letter images by recolouring only pixels equal to -1,
 * which is opaque white in ARGB.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class FontEngine {

    private int charactersPerLine = 24;
    private boolean shadowEnabled;
    private int currentColor = 0;
    private int numchars = 26;
    private int pos, pixelPos;
    private Image[] alphabet;
    private Image[] alphabetShadow;
    private ImageObserver imob;
    private int[] pixels;
    private int[][] letters;
    private Component c;
    private int charWidth, charHeight;
    private int width, height;
    private int color;
    /**
     * Width in pixels of every image createText makes; with charWidth 8 it fits 512 characters.
     */
    int textwidth = 4096;

    public FontEngine(Component c, ImageObserver imob, Image i, int charWidth, int charHeight) {
        this.charWidth = charWidth;
        this.charHeight = charHeight;
        this.imob = imob;
        this.c = c;
        width = i.getWidth(imob);
        height = i.getHeight(imob);
        // The buffer must exist before grabImage fills it. getLetters then reads pixels and
        // makeAlphabet reads letters, so this order is required.
        pixels = new int[width * height];
        grabImage(i);
        getLetters();
        alphabet = makeAlphabet(letters);
    }

    private void grabImage(Image i) {
        PixelGrabber pg = new PixelGrabber(i, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getLetters() {
        int[][] rLetters = new int[numchars][charWidth * charHeight];
        for (int i = 0; i < numchars; i++) {
            for (int j = 0; j < charHeight; j++) {
                for (int c = 0; c < charWidth; c++) {
                    // Letter i, column c, row j reads strip column charWidth * i + c. For example,
                    // with charWidth 8, letter 2 at column 3, row 1 reads pixels[19 + width]. The
                    // modulo keeps the index inside the buffer.
                    rLetters[i][c + (charWidth * j)] = pixels[(c + (charWidth * i) + (width * j)) % (width * height)];
                    if (rLetters[i][c + (charWidth * j)] == 0xff000000) {
                        rLetters[i][c + (charWidth * j)] = 0;
                    }
                }
            }
        }
        letters = rLetters;
    }

    public int getCharIndex(char c) {
        // 'A' maps to 0 and 'Z' to 25; digits, lowercase and other characters fall outside that
        // range and are skipped by callers.
        return c - 'A';
    }

    public Image createText(String str, int col) {
        if (str == null) {
            str = "";
        }
        // Character i fills the columns from i * charWidth onward. Spaces and characters outside A
        // to Z leave their cell empty but still take its width.
        int[] t = new int[textwidth * charHeight];
        MemoryImageSource mem = new MemoryImageSource(textwidth, charHeight, t, 0, textwidth);
        for (int i = 0; i < str.length(); i++) {
            char c_ = str.charAt(i);
            if (c_ != ' ') {
                int index = getCharIndex(c_);
                for (int j = 0; j < charHeight; j++) {
                    for (int c = 0; c < charWidth; c++) {
                        if (index >= 0 && index < numchars) {
                            if (letters[index][c + (charWidth * j)] != 0) {
                                // Every letter pixel gets col, so the text is one colour on a
                                // background of 0.
                                t[(c + (i * charWidth) + (textwidth * j)) % (textwidth * charHeight)] = col;
                            }
                        }
                    }
                }
            }
        }
        return c.createImage(mem);
    }

    public Image createText(String str) {
        if (str == null) {
            str = "";
        }
        int[] t = new int[textwidth * charHeight];
        MemoryImageSource mem = new MemoryImageSource(textwidth, charHeight, t, 0, textwidth);
        for (int i = 0; i < str.length(); i++) {
            char c_ = str.charAt(i);
            if (c_ != ' ') {
                int index = getCharIndex(c_);
                for (int j = 0; j < charHeight; j++) {
                    for (int c = 0; c < charWidth; c++) {
                        if (index >= 0 && index < numchars) {
                            if (letters[index][c + (charWidth * j)] != 0) {
                                t[(c + (i * charWidth) + (textwidth * j)) % (textwidth * charHeight)] = letters[index][c + (charWidth * j)];
                            }
                        }
                    }
                }
            }
        }
        return c.createImage(mem);
    }

    public Image createScaledText(String str, int col) {
        Image i = createText(str, col);
        // SCALE_REPLICATE doubles the size by repeating pixels, so a 4096-wide text becomes 8192
        // wide.
        return i.getScaledInstance(i.getWidth(imob) << 1, i.getHeight(imob) << 1, Image.SCALE_REPLICATE);
    }

    private Image[] makeAlphabet(int[][] l) {
        Image[] alphabet = new Image[numchars];
        for (pos = 0; pos < l.length; pos++) {
            MemoryImageSource mem = new MemoryImageSource(charWidth, charHeight, l[pos], 0, charWidth);
            alphabet[pos] = c.createImage(mem);
        }
        return alphabet;
    }

    public void setColor(int col) {
        // currentColor starts at 0, so calling setColor(0) on a new engine returns at once and
        // keeps the strip's own colours.
        if (currentColor == col) {
            return;
        }
        currentColor = col;
        int[][] temp = new int[numchars][charWidth * charHeight];
        for (pos = 0; pos < numchars; pos++) {
            for (pixelPos = 0; pixelPos < charWidth * charHeight; pixelPos++) {
                // Only pixels exactly -1 take the new colour; every other pixel becomes 0 and is
                // not drawn.
                if (letters[pos][pixelPos] == -1) {
                    temp[pos][pixelPos] = col;
                }
            }
        }
        alphabet = makeAlphabet(temp);
    }

    public void createShadow() {
        currentColor = color;
        int[][] temp = new int[numchars][charWidth * charHeight];
        for (pos = 0; pos < numchars; pos++) {
            for (pixelPos = 0; pixelPos < charWidth * charHeight; pixelPos++) {
                if (letters[pos][pixelPos] == -1) {
                    temp[pos][pixelPos] = 0xff000000;
                }
            }
        }
        alphabetShadow = makeAlphabet(temp);
    }

    public void setShadow(boolean shadow) {
        shadowEnabled = shadow;
        // The shadow set is rebuilt only when shadows are enabled; disabling them keeps the old
        // set.
        if (shadowEnabled) {
            createShadow();
        }
    }

    public void drawText(Graphics g, int x, int y, String str) {
        if (str == null) {
            return;
        }
        int index;
        int linepos = 0;
        for (pos = 0; pos < str.length(); pos++) {
            char c_ = Character.toUpperCase(str.charAt(pos));
            // A new line starts every 24 positions, also where that position is a space. linepos is
            // incremented before drawing, so even the first line sits one row below y.
            if ((pos % charactersPerLine) == 0) {
                linepos++;
            }
            if (c_ != ' ') {
                index = getCharIndex(c_);
                if (index >= 0 && index < alphabet.length) {
                    if (shadowEnabled) {
                        // The shadow sits at the cell origin and the letter 2 pixels right and
                        // down from it, with rows charHeight + 2 apart. For example, pos 25 lands
                        // in column 1 at y + 2 * (charHeight + 2).
                        g.drawImage(alphabetShadow[index], x + (charWidth * (pos % charactersPerLine)), y + (linepos * (charHeight + 2)), imob);
                    }
                    g.drawImage(alphabet[index], x + (charWidth * (pos % charactersPerLine)) + 2, y + 2 + (linepos * (charHeight + 2)), imob);
                }
            }
        }
    }
}
