/**
 * Daemon thread, started by its own constructor, that measures the frame rate. tick counts frames,
 * and every 250 ms run moves the count into framerate, zeroes it and sets Display.sjekk.
 * getFramerate multiplies by 4, so 15 ticks in a quarter second reports 60.
 */
public class FPTimer extends Thread {

    private int frames;
    private volatile int framerate;
    private boolean running = true;

    public FPTimer() {
        super("FpsTimer");
        setPriority(Thread.MAX_PRIORITY);
        setDaemon(true);
        this.start();
    }

    public final synchronized void tick() {
        frames = frames + 1;
    }

    public final double getFramerate() {
        return framerate << 2;
    }

    public void run() {
        while (running) {
            try {
                sleep(250);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            synchronized (this) {
                framerate = frames;
                frames = 0;
            }
            Display.sjekk = true;
        }
    }
}
