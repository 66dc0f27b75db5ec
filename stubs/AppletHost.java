/*
 * Stand-in for an applet viewer (none runs on Java 17): it does the host's part and no more.
 * Usage: java -cp target/classes AppletHost <AppletClass> <width> <height>
 * Puts the applet in a Frame of that size, calls init() and start(), stop() while the window is
 * minimised and start() when it is back, and on closing the window stop(), destroy() and exits.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletHost {

    public static void main(String[] args) throws Exception {
        final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        final Frame ramme = new Frame(args[0]);
        applet.setPreferredSize(new Dimension(Integer.parseInt(args[1]), Integer.parseInt(args[2])));
        ramme.add(applet);
        ramme.pack();
        ramme.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                ramme.dispose();
                System.exit(0);
            }

            public void windowIconified(WindowEvent e) {
                applet.stop();
            }

            public void windowDeiconified(WindowEvent e) {
                applet.start();
            }
        });
        ramme.setVisible(true);
        applet.init();
        applet.validate();
        applet.start();
    }
}
