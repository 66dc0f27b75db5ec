/**
 * Counts roughly every 10 ms. As a daemon thread, it does not keep the JVM alive.
 */
public class HQTimer extends Thread {

    private int resolution, ticks, rememberticks, milliticks;
    private boolean running = true;

    public HQTimer(int tweak) {
        super("TimerThread");
        running = true;

        setPriority(Thread.MAX_PRIORITY);
        setDaemon(true);
        start();
    }

    public int getCount() {
        return ticks;
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.currentThread();
                Thread.sleep(10);
            } catch (Exception timIsMoreThanSad) {
            }

            ticks++;
        }
    }

    /**
     * The loop ends after its current sleep.
     */
    public void die() {
        ticks = 0;

        running = false;
    }
}
