/**
 * Counts elapsed time in 10 ms steps on a daemon thread that the constructor starts. getCount
 * returns the count, so 100 ticks is about one second. die resets the count to zero and ends the
 * loop.
 */
public class HQTimer extends Thread {

    private int resolution, rememberticks, milliticks;
    private volatile int ticks;
    private volatile boolean running = true;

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
                Thread.sleep(10);
            } catch (Exception timIsMoreThanSad) {
            }

            synchronized (this) {
                ticks++;
            }
        }
    }

    public synchronized void die() {
        ticks = 0;

        running = false;
    }
}
