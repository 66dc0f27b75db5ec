/*
 * Applet that paints a fixed greeting at position 20, 20.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class Jens extends Applet {
    public void paint(Graphics g){
        g.drawString("Hello World",20,20);
    }
}
