/*
 * Plays a four-channel module read from a URL. The constructor parses the header, sample headers,
 * order list, pattern notes and sample data into fields, then sets timing from bpm and speed.
 * Calling play() reads the first row, opens a stereo 8-bit line on a helper thread and starts this
 * thread. This thread's run loop mixes the channels into writebuffer and writes it to the line. As
 * the mixer renders audio it advances mod_time and calls UpdateModule once per
 * mod_update_delay_ms. UpdateModule steps tick, row and order position and hands effects to
 * ProcessRowEffects and ProcessTickEffects, while Channel objects keep each voice's sample,
 * volume, step and effect between calls.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioStream;

class HQModule extends Thread implements Player {

    protected boolean potetenErVarm = false;
    protected int doubleCounter = 0;
    SourceDataLine dline;
    protected boolean fallback = false;
    BufferedInputStream buffin;
    DataInputStream din;

    protected byte[] type;
    protected int number_of_channels;
    protected Sample[] samples;
    protected int module_length;
    protected int number_of_patterns;
    protected int[] order;
    float scale = 2f;
    protected Note[] pattern_data;
    int playback_samplerate;
    int playback_samplebits;
    int maxbufferwrite;
    byte[] writebuffer;
    byte[] writebuffer2;
    int buffer_update_delay_ms;
    int buffer_length_ms;
    PipedOutputStream dataline;
    int bpm;
    int speed;

    float mod_update_frequency;
    float mod_update_delay_ms;

    InputStream inputstream;
    DataInputStream modstream;
    AudioStream audioStream;
    AudioData audioData;
    AudioDataStream audioDataStream;

    PipedInputStream pipeIn;
    PipedOutputStream pipeOut;
    DataOutputStream dataOut;
    protected Display disp;
    int tick;
    int row;
    int order_position;
    int pattern;

    /**
     * mod_time counts milliseconds of audio rendered since run began, and mod_update_time is the
     * rendered time at which the next UpdateModule is due. Both count rendered audio, not wall
     * time.
     */
    float mod_time;
    float mod_update_time;
    long start_time;

    /**
     * These flags are set from other threads and read by the mixer thread. stop_playing ends the
     * run loop and pause holds it in a wait.
     */
    volatile boolean stop_playing;
    volatile boolean started;
    volatile boolean pause;

    protected String filename;

    Channel[] channels;

    /**
     * One flag per effect number 0 to 15, set when a row or tick meets an effect that has no case
     * in its switch.
     */
    boolean[] row_effects_not_supported = new boolean[16];
    boolean[] tick_effects_not_supported = new boolean[16];

    public HQModule(URL url, int buffer_ms, Display disp) {
        super("moduleThread : " + url.getFile());
        this.disp = disp;
        filename = url.getFile();
        pattern_data = null;
        // Parsing runs inside the constructor, so order and number_of_channels are filled before
        // the lines below index them.
        LoadModule(url);
        playback_samplerate = 22100;
        playback_samplebits = 8;
        setPriority(Thread.MAX_PRIORITY);
        bpm = 125;
        speed = 6;

        // With bpm 125 this gives 2 * 125 / 5 = 50 updates per second, 20 ms apart.
        mod_update_frequency = 2 * bpm / 5f;
        mod_update_delay_ms = 1000 / mod_update_frequency;

        // Starting tick at speed makes the first UpdateModule call reach speed at once and read
        // row 0.
        tick = speed;
        row = 0;
        order_position = 0;
        pattern = order[order_position];
        stop_playing = false;
        started = false;

        channels = new Channel[number_of_channels];
        for (int i = 0; i < number_of_channels; i++) {
            channels[i] = new Channel();
        }

        buffer_update_delay_ms = 500;
        buffer_length_ms = buffer_ms;
        // This is the number of bytes covering one update delay plus the requested buffer. With
        // buffer_ms 500 it is 22100 * 1000 / 1000 = 22100, and writebuffer gets twice that.
        maxbufferwrite = (int) (playback_samplerate * ((float) buffer_update_delay_ms + buffer_length_ms) / 1000f);
        writebuffer = new byte[maxbufferwrite * 2];

        logg("delay between each mod update tick in ms: " + mod_update_delay_ms);
        logg("buffer update delay in ms: " + buffer_update_delay_ms);
        logg("buffer write size: " + maxbufferwrite);
        logg("Starting with pattern " + pattern);

        // Initializing effects notification array to false
        // Not all effects are supported yet..
        for (int i = 0; i < row_effects_not_supported.length; i++) {
            row_effects_not_supported[i] = false;
            tick_effects_not_supported[i] = false;
        }

    }

    /**
     * Runs once per update period. Every speed-th call reads a new row for all channels, and the
     * calls in between run tick effects. Row is checked against 64 before reading, so reaching 64
     * moves to the next order entry, wrapping to entry 0 past module_length.
     */
    private void UpdateModule() {
        tick++;
        if (tick >= speed) {
            if (row >= 64) {
                order_position++;
                if (order_position >= module_length) {
                    logg("restarting mod");
                    SetPosition(0);
                }
                pattern = order[order_position];
                row = 0;
                logg("pattern " + pattern);
            }
            for (int channel = 0; channel < number_of_channels; channel++) {
                Note cur_note = GetNote(pattern, row, channel);

                // if there's a new note
                if (cur_note.note_number != -1) {
                    logg(cur_note.GetNoteSymbol() + " " + cur_note.sample_number + " row " + row + " freq " + cur_note.period_frequency + " note number " + cur_note.note_number);
                }

                // if there's a new sample
                if (cur_note.sample_number > 0 && cur_note.sample_number <= samples.length) {
                    channels[channel].sample = GetSample(cur_note.sample_number - 1);
                    channels[channel].sample_volume = channels[channel].sample.GetVolume();
                }

                // if there's a new note as well
                if (cur_note.note_number >= 0) {
                    channels[channel].note = cur_note;
                    int freq = channels[channel].note.get_frequency(channels[channel].sample.GetFineTune());
                    // Turns the period into a playback rate and a per-frame step. A period of 428
                    // gives 7159090.5 / 856 = 8363, and a step of 8363 / 22100 ≈ 0.378 sample
                    // bytes per output frame.
                    channels[channel].sample_frequency = (int) (7159090.5f / (freq << 1));
                    channels[channel].sample_delta = (float) channels[channel].sample_frequency / playback_samplerate;
                    // Restarts the sample from its first byte.
                    channels[channel].sample_offset = 0;
                }
                // Effect and param are overwritten on every row, including with zeros, so a tick
                // effect lasts only until the next row.
                channels[channel].effect_number = cur_note.effect_number;
                channels[channel].effect_param = cur_note.effect_param;
                // Effect 0 with param 0 means no effect and is skipped. Effect 0 with a nonzero
                // param is arpeggio.
                if (cur_note.effect_number != 0 || cur_note.effect_param != 0) {
                    ProcessRowEffects(channel);
                }
            }
            row++;
            tick = 0;
            logg();
        } else {
            for (int channel = 0; channel < number_of_channels; channel++) {
                if (channels[channel].effect_number != 0 || channels[channel].effect_param != 0) {
                    ProcessTickEffects(channel);
                }
            }
        }
    }

    @Override
    public void run() {
        started = true;
        logg("Starter audiostream");

        long center_time = start_time = System.currentTimeMillis();
        long actual_time = start_time;
        mod_time = 0;
        mod_update_time = mod_update_delay_ms;

        // How much the sw mixer should produce over one millisecond
        float tim_bufferdelta = 1f / (playback_samplerate / 1000f);
        // At 22100 Hz this is about 0.045 ms per stereo frame, so a 20 ms update period spans
        // about 442 frames.
        logg("time delta: " + tim_bufferdelta);

        // This runs one update before mixing. After the row already read in InitializeSound, it
        // advances tick into the tick effects.
        UpdateModule();
        while (!stop_playing) {
            int samps = 2048;
            try {
                if (dline != null) {
                    // available() gives the bytes the line can take without blocking. Until the
                    // line is open, a fixed 2048 bytes are mixed.
                    samps = dline.available();
                }
            } catch (Exception e) {
            }
            doubleCounter = 0;
            // Each step fills one stereo frame of two signed 8-bit bytes, left then right, so i
            // advances by 2.
            for (int i = 0; i < samps; i += 2) {

                int sum = 0;
                int sum2 = 0;
                for (int j = 0; j < number_of_channels; j++) {
                    // A channel contributes only while its offset lies inside its sample data.
                    if (channels[j].sample != null && channels[j].sample_offset < channels[j].sample.GetLength()) {
                        // The multiplication binds before the shift, so the sample byte is scaled
                        // by volume 0 to 64 and then divided by 64.
                        int val = channels[j].sample.sample_data[(int) channels[j].sample_offset] *
                                channels[j].sample_volume >> 6;
                        // channels 0 and 3 go to the first stereo side, the rest to the second
                        if (j != 0 && j != 3) {
                            sum2 += val;
                        } else {
                            sum += val;
                        }
                        channels[j].UpdateSamplePosition();
                    }
                }
                // Each side sums two channels, so halving keeps the result near the byte range.
                writebuffer[i] = (byte) (sum >> 1);
                writebuffer[i + 1] = (byte) (sum2 >> 1);
                mod_time += tim_bufferdelta;
                // Module timing follows rendered audio: UpdateModule runs whenever mod_time passes
                // the due time, so tempo stays in step with the output rather than the wall clock.
                if (mod_time >= mod_update_time) {
                    UpdateModule();
                    mod_update_time += mod_update_delay_ms;
                }
            }
            try {
                // Until the helper thread has opened dline this call throws, and the caught
                // exception drops the block even though the module has advanced.
                dline.write(writebuffer, 0, samps);
            } catch (Exception e) {
            }
            try {
                // Passes follow a fixed schedule of 250 ms steps from start_time. A late pass
                // sleeps 0 and the next target is unchanged, so the lost time is caught up.
                center_time += buffer_update_delay_ms >> 1;
                actual_time = System.currentTimeMillis();
                Thread.sleep(Math.max(0, center_time - actual_time));
                // Pause is checked only after the sleep. wait(10) rechecks the flags every 10 ms
                // and returns early when play or stopModule notifies.
                if (this.pause) {
                    synchronized (this) {
                        while (this.pause && !stop_playing) {
                            wait(10);
                        }
                    }
                }
            } catch (InterruptedException a) {
            }

        }
        if (dline != null) {
            dline.close();
        }
    }

    /**
     * Applies effects that act once when a row is read. UpdateModule calls it only when the row's
     * effect or param is nonzero.
     */
    void ProcessRowEffects(int current_channel) {
        int cur_effect = channels[current_channel].effect_number;
        int effect_param = channels[current_channel].effect_param;

        switch (cur_effect) {
            case 0x0:
                // Restarts the arpeggio at the base note so that the first tick moves to the
                // high-nibble step.
                channels[current_channel].arpeggio_counter = 0;
                break;
            case 0xc:
                // set channel volume
                channels[current_channel].sample_volume = effect_param;
                if (channels[current_channel].sample_volume > 64) {
                    channels[current_channel].sample_volume = 64;
                }
                break;
            case 0xf:
                // A param below 32 sets ticks per row, and 32 or above sets bpm and recomputes the
                // period: 150 gives 60 updates per second, about 16.7 ms apart. A param of 0 makes
                // speed 0, after which every update reads a new row.
                if (effect_param < 32) {
                    // set tick speed
                    speed = effect_param;
                } else {
                    // set beats per minute
                    bpm = effect_param;
                    mod_update_frequency = 2 * bpm / 5f;
                    mod_update_delay_ms = 1000 / mod_update_frequency;
                }
                break;

            default:
                // the effect has not been implemented
                row_effects_not_supported[cur_effect] = true;
                break;
        }
    }

    /**
     * Applies effects on the calls between rows, using the effect stored on the channel at the
     * last row. Pitch cases turn sample_frequency back into a period, change it, then rebuild
     * sample_frequency and sample_delta.
     */
    void ProcessTickEffects(int current_channel) {
        int cur_effect = channels[current_channel].effect_number;
        int effect_param = channels[current_channel].effect_param;

        switch (cur_effect) {
            case 0x0:
                // The counter cycles 1, 2, 0 across ticks. With param 0x37 the steps are 3, 7, 0,
                // and each pitch is rebuilt from the note rather than from the previous tick.
                int n = channels[current_channel].arpeggio_counter;
                int step = 0;

                n++;
                if (n > 2) {
                    n = 0;
                }
                switch (n) {
                    case 0:
                        step = 0;
                        break;
                    case 1:
                        step = effect_param >> 4;
                        break;
                    case 2:
                        step = effect_param % 16;
                        break;
                }
                logg("arp step: " + step);
                int freq = channels[current_channel].note.get_frequency(step, channels[current_channel].sample.GetFineTune());
                channels[current_channel].sample_frequency = (int) (7159090.5f / (freq << 1));
                channels[current_channel].sample_delta = (float) channels[current_channel].sample_frequency / playback_samplerate;

                // remember current arp position (0,1 or 2)
                channels[current_channel].arpeggio_counter = n;
                break;
            // The slides work on the period (freq), which falls as the pitch rises and never goes
            // below 113.
            case 0x1:
                // The period comes back from the rounded frequency: 8363 gives 7159090.5 / 16726 =
                // 428.02, so 428. With param 4 it becomes 424 this tick.
                freq = (int) (7159090.5f / (channels[current_channel].sample_frequency << 1));
                if (freq - effect_param > 113) {
                    freq -= effect_param;
                } else {
                    freq = 113;
                }
                channels[current_channel].sample_frequency = (int) (7159090.5f / (freq << 1));
                channels[current_channel].sample_delta = (float) channels[current_channel].sample_frequency / playback_samplerate;
                break;
            case 0x2:
                // Adds param to the period, which lowers the pitch each tick.
                freq = (int) (7159090.5f / (channels[current_channel].sample_frequency << 1)) + effect_param;
                channels[current_channel].sample_frequency = (int) (7159090.5f / (freq << 1));
                channels[current_channel].sample_delta = (float) channels[current_channel].sample_frequency / playback_samplerate;
                break;
            // A param below 16 subtracts that amount. Otherwise the high nibble is added, so 0x20
            // adds 2.
            case 0xa:
                // volume slide
                int current_volume = channels[current_channel].sample_volume;
                // For example, volume 40 with param 0x05 drops by 5 per tick to 35, and param 0x30
                // adds 3.
                if (effect_param < 16) {
                    current_volume -= effect_param;
                    if (current_volume < 0) {
                        current_volume = 0;
                    }
                } else {
                    current_volume += effect_param >> 4;
                    if (current_volume > 64) {
                        current_volume = 64;
                    }
                }
                channels[current_channel].sample_volume = current_volume;
                break;

            case 0x3:
                // The target period is taken from the note without fine tune.
                freq = channels[current_channel].note.get_frequency();
                // Moves the period by param toward the note's own period, and stops there.
                int period = (int) (7159090.5f / (channels[current_channel].sample_frequency << 1));
                if (freq > period) {
                    // Going from 400 toward 428 with param 8 gives 408, 416, 424, then 428, where
                    // it stays.
                    period = Math.min(period + effect_param, freq);
                } else if (freq < period) {
                    period = Math.max(period - effect_param, freq);
                }
                channels[current_channel].sample_frequency = (int) (7159090.5f / (period << 1));
                channels[current_channel].sample_delta = (float) channels[current_channel].sample_frequency / playback_samplerate;
                break;
            default:
                // the effect has not been implemented
                tick_effects_not_supported[cur_effect] = true;
                break;
        }
    }

    /**
     * Reads the first row before play() starts the mixer thread, then opens the line on its own
     * thread after a 500 ms delay. Failure is reported only through disp.
     */
    private void InitializeSound() {
        try {
            UpdateModule();
            new Thread("playerThread : " + filename) {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        AudioSystem.getMixerInfo();
                        AudioFormat dformat = new AudioFormat(playback_samplerate, playback_samplebits, 2, true, false);
                        DataLine.Info info = new DataLine.Info(SourceDataLine.class, dformat);
                        // get the required audio data line
                        dline = (SourceDataLine) AudioSystem.getLine(info);
                        // open the audio line according to the format parameters & specify a buffer size
                        dline.open(dformat, maxbufferwrite);
                        // play the sound
                        dline.start();
                        disp.loaderInfo("Hi-Fi sound enabled!");
                    } catch (Exception exDline) {
                        disp.loaderInfo("Error locating audiodevice!");
                    }
                }
            }.start();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    public Sample GetSample(int sampleNumber) {
        return samples[sampleNumber];
    }

    /**
     * Notes are stored pattern by pattern, 64 rows each, with channels side by side. Pattern 2,
     * row 5, channel 1 with 4 channels is 2*64*4 + 5*4 + 1 = 533.
     */
    public Note GetNote(int c_pattern, int c_row, int c_track) {
        return pattern_data[(c_pattern << 6) * number_of_channels +
                c_row * number_of_channels + c_track];
    }

    /**
     * Reads the stream in one forward pass in the fixed layout below. Any exception is printed and
     * leaves only the fields filled so far.
     */
    private void LoadModule(URL url) {
        try (InputStream in = url.openConnection().getInputStream()) {
            inputstream = in;
            modstream = new DataInputStream(inputstream);
            logg("mark and reset methods supported: " + modstream.markSupported());
            // Peeks at the 4-byte tag at offset 1080 and then rewinds. The result is only logged,
            // and loading continues as four channels either way.
            if (modstream.markSupported()) {
                modstream.mark(inputstream.available());
                modstream.skip(1080);
                type = new byte[4];
                modstream.read(type, 0, type.length);
                logg(new String(type));
                if (!(new String(type)).equals(new String("M.K."))) {
                    logg("This is not a protracker module!");
                } else {
                    logg("loading protracker module");
                }
                modstream.reset();
            }

            number_of_channels = 4;
            title = new byte[20];
            modstream.readFully(title);
            logg(new String(title));
            // Zero bytes become spaces (32), so GetTitle returns space padding.
            for (int i = 0; i < 20; i++) {
                if (title[i] == 0) {
                    title[i] = 32;
                }
            }

            samples = new Sample[31];
            for (int i = 0; i < 31; i++) {
                samples[i] = new Sample();
                samples[i].LoadSampleHeader(modstream);
                logg("Sample " + i + ": " + samples[i].GetName());
                logg(" length     : " + samples[i].GetLength());
                logg(" fine tune  : " + samples[i].GetFineTune());
                logg(" volume     : " + samples[i].GetVolume());
                logg(" loop start : " + samples[i].GetLoopStart());
                logg(" loop length: " + samples[i].GetLoopLength());
            }
            logg("");
            // Reads the song length byte, then skips the byte after it.
            module_length = modstream.readUnsignedByte();
            logg("LQModule length: " + module_length);
            modstream.skipBytes(1);

            order = new int[128];
            if (module_length > order.length) {
                module_length = order.length;
            }
            // The pattern count is the highest value in all 128 order slots plus one, not only in
            // the first module_length.
            number_of_patterns = 0;
            for (int i = 0; i < order.length; i++) {
                order[i] = modstream.readUnsignedByte();
                if (order[i] > number_of_patterns) {
                    number_of_patterns = order[i];
                }
            }

            number_of_patterns++;
            // Skips the 4-byte tag that was peeked at above.
            modstream.skipBytes(4);

            int pattern_data_length = (this.number_of_channels << 6) * this.number_of_patterns;
            pattern_data = new Note[pattern_data_length];
            for (int i = 0; i < pattern_data_length; i++) {
                pattern_data[i] = new Note();
            }

            for (int i = 0, k = 0; i < number_of_patterns; i++) {
                for (int j = 0; j < 64 * number_of_channels; j++) {
                    // each note is stored in 4 bytes
                    int b1 = modstream.readUnsignedByte();
                    int b2 = modstream.readUnsignedByte();
                    int b3 = modstream.readUnsignedByte();
                    int b4 = modstream.readUnsignedByte();

                    // With b1 0x11, b2 0xAC, b3 0x2C, b4 0x20: sample 0x10 + 0x2 = 18, effect 0xC,
                    // param 0x20, period 0x1AC = 428.
                    pattern_data[k].sample_number = (b1 & 0xf0) + (b3 >> 4);
                    pattern_data[k].effect_number = b3 & 0xf;
                    pattern_data[k].effect_param = b4;
                    int freq = ((b1 & 0xf) << 8) + b2;
                    pattern_data[k].period_frequency = freq;
                    pattern_data[k].assign_note_number(freq);
                    k++;
                }
            }
            // Sample data follows all the patterns, in sample order.
            for (int i = 0; i < 31; i++) {
                samples[i].LoadSampleData(modstream);
            }
            logg("Samples loaded.");
        } catch (Exception exThe) {
            exThe.printStackTrace();
        }
    }

    public int GetSpeed() {
        return speed;
    }

    public int GetBPM() {
        return bpm;
    }

    public int GetNumberOfChannels() {
        return number_of_channels;
    }
    protected byte[] title;

    public String GetTitle() {
        return new String(title);
    }

    public int GetLength() {
        return module_length;
    }

    /**
     * Takes a 1-based number, matching the sample numbers used in patterns.
     */
    public String GetSampleName(int sample_number) {
        if (samples[sample_number - 1] != null) {
            return samples[sample_number - 1].GetName();
        }
        return null;

    }

    public void PrintEffectsNotSupported() {
        for (int i = 0; i < row_effects_not_supported.length; i++) {
            if (row_effects_not_supported[i] && tick_effects_not_supported[i]) {
            }
        }
    }

    /**
     * Estimates the order position being heard, since mod_time runs ahead of wall time by the
     * buffered audio. That lag, converted to rows, is taken back from the current row. For
     * example, a 600 ms lag at 20 ms per update and speed 6 is 5 rows, so row 3 maps to the
     * previous entry, wrapping from 0 to module_length - 1.
     */
    public int GetPosition() {
        long elapsed = System.currentTimeMillis() - start_time;
        float lag = mod_time - elapsed;
        int lag_rows = (int) (lag / mod_update_delay_ms / speed);
        logg("lag(ms): " + lag);
        logg("lag(rows): " + lag_rows);
        int position;
        if ((row - lag_rows) >= 0) {
            position = order_position;
        } else {
            position = order_position - 1;
            if (position < 0) {
                position = module_length - 1;
            }
        }
        return position;
    }

    public int GetRow() {
        return row;
    }

    /**
     * notify wakes a paused run loop so that it sees stop_playing, exits and closes the line.
     */
    public synchronized void stopModule() {
        stop_playing = true;
        notify();
    }

    public synchronized void pause() {
        pause = true;
    }

    /**
     * The first call reads the first row, begins line setup and starts this thread. After pause,
     * it clears the flag and wakes the waiting loop. Calls while already playing do nothing.
     */
    public synchronized void play() {
        if (pause) {
            pause = false;
            notify();
        } else {
            if (!started) {
                InitializeSound();
                start();
                started = true;
            }
        }
    }

    public void logg(String message) {
    }

    public void logg() {
    }

    /**
     * Jumps to an order entry and makes the next update read row 0. It also zeroes mod_time and
     * mod_update_time, so the rendered-time clock restarts from here.
     */
    public void SetPosition(int new_position) {
        order_position = new_position;
        pattern = order[order_position];
        tick = speed;
        row = 0;
        mod_time = 0;
        mod_update_time = 0;
    }

    public void Rewind() {
        SetPosition(0);
    }

}
