/*
 * Stand-in for sun.audio.AudioPlayer, which the JDK no longer has. Only the members LQModule
 * calls: start() plays a stream of 8000 Hz, 8-bit, mono samples through javax.sound.sampled on a
 * thread of its own; where no line can be opened it still reads the stream to its end, at the
 * same pace, so the writer of a pipe is never blocked. stop() ends one stream.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer {

    public static final AudioPlayer player = new AudioPlayer();

    static final AudioFormat FORMAT = new AudioFormat(8000f, 8, 1, false, false);

    private final Map<InputStream, Thread> streams = new HashMap<>();

    public synchronized void start(final InputStream in) {
        if (streams.containsKey(in)) {
            return;
        }
        Thread t = new Thread("AudioPlayer") {
            public void run() {
                play(in);
            }
        };
        t.setDaemon(true);
        streams.put(in, t);
        t.start();
    }

    public synchronized void stop(InputStream in) {
        Thread t = streams.remove(in);
        if (t != null) {
            t.interrupt();
        }
    }

    synchronized void stopAll() {
        for (Thread t : streams.values()) {
            t.interrupt();
        }
        streams.clear();
    }

    private void play(InputStream in) {
        SourceDataLine line = null;
        try {
            line = AudioSystem.getSourceDataLine(FORMAT);
            line.open(FORMAT);
            line.start();
        } catch (Exception | LinkageError e) {
            line = null;
        }
        byte[] buf = new byte[400];
        long begin = System.currentTimeMillis();
        long total = 0;
        try {
            int n;
            while (!Thread.currentThread().isInterrupted() && (n = in.read(buf)) > 0) {
                if (line != null) {
                    line.write(buf, 0, n);
                } else {
                    total += n;
                    long ahead = total * 1000 / (long) FORMAT.getSampleRate() - (System.currentTimeMillis() - begin);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the stream ended or was stopped
        } finally {
            if (line != null) {
                line.close();
            }
            synchronized (this) {
                if (streams.get(in) == Thread.currentThread()) {
                    streams.remove(in);
                }
            }
        }
    }
}
