/*
 * Loads a four-channel tracker module from a URL and plays it. It mixes the samples in software
 * into 8-bit bytes and writes them into a pipe that the platform's AudioPlayer reads. The
 * constructor parses the whole file, sets the timing and creates the pipe, but nothing sounds
 * until play(). The first play() reads the first row, hands the pipe to AudioPlayer on a helper
 * thread and starts this thread. Its run() loop then mixes bytes and calls UpdateModule to step
 * ticks and rows. pause(), play() and stopModule() steer that loop through volatile flags and this
 * object's monitor.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioDevice;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

class LQModule extends Thread implements Player {

	protected boolean potetenErVarm = false;

	protected boolean fallback = false;

	BufferedInputStream buffin;

	DataInputStream din;

	protected byte[] title;

	protected byte[] type;

	protected int number_of_channels;

	protected Sample[] samples;

	protected int module_length;

	protected int number_of_patterns;

	protected int order[];

	float scale = 2;

	protected Note[] pattern_data;

	/**
	 * Output is 8000 one-byte samples per second, so each byte written to the pipe stands for
	 * 0.125 ms of music.
	 */
	int playback_samplerate;

	int playback_samplebits;

	int maxbufferwrite;

	byte[] writebuffer;

	/**
	 * Pacing period of the run() loop: each pass is scheduled 10 ms after the previous one.
	 */
	int buffer_update_delay_ms;

	int buffer_length_ms;

	PipedOutputStream dataline;

	int bpm;

	int speed;

	/**
	 * Ticks per second, 2*bpm/5; at 125 bpm that is 50 ticks, one every 20 ms.
	 */
	float mod_update_frequency;

	float mod_update_delay_ms;

	InputStream inputstream;

	DataInputStream modstream;

	AudioStream as;

	AudioData ad;

	AudioDataStream ads;

	PipedInputStream pipeIn;

	PipedOutputStream pipeOut;

	DataOutputStream dataOut;

	AudioPlayer player = AudioPlayer.player;

	protected Display disp;

	int tick;

	int row;

	int order_position;

	int pattern;

	/**
	 * Music time in ms, counted from the bytes mixed rather than the wall clock; mod_update_time
	 * is the music time at which the next tick is due.
	 */
	float mod_time;

	float mod_update_time;

	long start_time;

	/**
	 * These flags are written by other threads while run() polls them, hence volatile.
	 */
	volatile boolean stop_playing;

	volatile boolean started;
	
	volatile boolean pause;
	
	protected String filename;

	Channel channels[];

	/**
	 * Indexed by effect number, a four-bit field from the pattern data, so 16 entries cover every
	 * value.
	 */
	boolean[] row_effects_not_supported = new boolean[16];

	boolean[] tick_effects_not_supported = new boolean[16];

	/**
	 * 
	 * @param url -
	 *            mod file location
	 * @param buffer_length_ms -
	 *            buffer size in ms, the greater the value the less jumpy the
	 *            audio will be
	 * @param disp -
	 *            display
	 */
	public LQModule(URL url, int buffer_length_ms, Display disp) {
		
		super("moduleThread : " + url.getFile());
		this.disp = disp;
				
		filename = url.getFile();
		pattern_data = null;
		// Must run first, since order and number_of_channels are used below; it catches and prints
		// its own exceptions.
		LoadModule(url); // sets number_of_channels

		playback_samplerate = 8000;
		playback_samplebits = 8;
		bpm = 125;
		speed = 6;

		// With bpm 125: 250/5 = 50 ticks per second, so mod_update_delay_ms = 20.
		mod_update_frequency = 2 * bpm / 5f;
		mod_update_delay_ms = 1000 / mod_update_frequency;
		// Starting tick at speed makes the first UpdateModule call (tick becomes 7, which is at
		// least 6) read row 0 at once.
		tick = speed;
		row = 0;
		order_position = 0;
		pattern = order[order_position];
		stop_playing = false;
		started = false;
		
		channels = new Channel[number_of_channels];
		for (int c = 0; c < number_of_channels; c++) {
			channels[c] = new Channel();
		}

		buffer_update_delay_ms = 10;
		this.buffer_length_ms = buffer_length_ms;
		// With buffer_length_ms 200: 8000 * 210 / 1000 = 1680 bytes.
		maxbufferwrite = (int) (playback_samplerate
				* ((float) buffer_update_delay_ms + buffer_length_ms) / 1000f);
		// The mixer writes up to 1024 bytes a pass, the pipe's size, whatever the buffer length.
		writebuffer = new byte[Math.max(maxbufferwrite, 1024)];

		logg("delay between each mod update tick in ms: " + mod_update_delay_ms);
		logg("buffer update delay in ms: " + buffer_update_delay_ms);
		logg("buffer write size: " + maxbufferwrite);

		logg("Starting with pattern " + pattern);

		for (int c = 0; c < row_effects_not_supported.length; c++) {
			row_effects_not_supported[c] = false;
			tick_effects_not_supported[c] = false;
		}

		InitializeAudioPipe();
	}

	/**
	 * Advances playback by one tick. When tick reaches speed, it reads a new row for every
	 * channel; on the other ticks it only reapplies the effects set by the last row.
	 */
	private void UpdateModule() {
		tick++;
		if (tick >= speed) {
			// Patterns hold 64 rows, and this check comes before the read, so row 64 is never
			// read; past module_length the order wraps to entry 0.
			if (row >= 64) {
				order_position++;
				if (order_position >= module_length) {
					logg("restarting mod");
					// SetPosition also zeroes the music clock, which run() then keeps advancing
					// from 0.
					SetPosition(0);
				}
				pattern = order[order_position];
				row = 0;
				logg("pattern " + pattern);
			}
			for (int channelindex = 0; channelindex < number_of_channels; channelindex++) {
				Note note = GetNote(pattern, row, channelindex);
				if (note.note_number != -1)
					logg(note.GetNoteSymbol() + " " + note.sample_number
							+ " row " + row + " freq " + note.period_frequency
							+ " note number " + note.note_number);
				// Sample numbers are 1-based and 0 means keep the channel's current sample, so
				// index 18 selects samples[17].
				if (note.sample_number > 0) {
					channels[channelindex].sample = GetSample(note.sample_number - 1);
					channels[channelindex].sample_volume = channels[channelindex].sample
							.GetVolume();

				}

				// A new note restarts the sample from offset 0. Its period 428 gives 7159090.5 /
				// 856 ≈ 8363 Hz, so sample_delta = 8363/8000 ≈ 1.045 source samples per output
				// byte.
				if (note.note_number >= 0) {
					channels[channelindex].note = note;
					int nextnote_frequency = channels[channelindex].note
							.get_frequency(channels[channelindex].sample
									.GetFineTune());
					channels[channelindex].sample_frequency = (int) (7159090.5f / (nextnote_frequency << 1));
					channels[channelindex].sample_delta = channels[channelindex].sample_frequency / (float) playback_samplerate;
					channels[channelindex].sample_offset = 0;
				}

				// The effect is kept on the channel so the following ticks can apply it; a row
				// with no effect sets both to 0, which stops tick effects for that channel.
				channels[channelindex].effect_number = note.effect_number;
				channels[channelindex].effect_param = note.effect_param;

				// Effect 0 with param 0 means no effect, while effect 0 with a nonzero param is
				// arpeggio.
				if (note.effect_number != 0 || note.effect_param != 0)
					ProcessRowEffects(channelindex);

			}
			logg();
			tick = 0;
			row++;
		} else {
			for (int channelindex = 0; channelindex < number_of_channels; channelindex++) {
				if (channels[channelindex].effect_number != 0
						|| channels[channelindex].effect_param != 0)
					ProcessTickEffects(channelindex);
			}
		}
	}

	@Override
	public void run() {
		started = true;
		
		logg("Starter audiostream");

		start_time = System.currentTimeMillis();
		long before_update = start_time;
		mod_time = 0;
		mod_update_time = mod_update_delay_ms;
		// 1 / (8000/1000) = 0.125 ms of music per byte mixed.
		float time_delta = 1f / (playback_samplerate / 1000f);
		logg("time delta: " + time_delta);

		UpdateModule();

		int number_of_bytes_to_write;
		while (!stop_playing) {
			number_of_bytes_to_write = 0;
			try {
				// Writes as many bytes as the pipe still holds unread, or 1024 when it is empty;
				// write() blocks while the pipe is full, which keeps mixing from running far ahead
				// of playback.
				if (pipeIn != null)
					number_of_bytes_to_write = pipeIn.available();

				if (number_of_bytes_to_write == 0) {
					number_of_bytes_to_write = 1024;
				}
			} catch (Exception e) {
				e.printStackTrace();
				disp.loaderInfo("no sound device!");
				disp.setSound(false);
				stopModule();
			}

			//
			// Do the mixing
			//
			int mix;
			for (int c = 0; c < number_of_bytes_to_write; c++) {
				mix = 0;
				for (int i = 0; i < number_of_channels; i++) {
					if (channels[i].sample != null
							&& channels[i].sample_offset < channels[i].sample
									.GetLength()) {
						// Each playing channel adds its sample value scaled by volume/64, plus
						// 128: value -100 at volume 64 adds -100 + 128 = 28. A channel with no
						// sample or past its end adds nothing.
						mix += (((channels[i].sample.sample_data[(int) channels[i].sample_offset] * channels[i].sample_volume) >> 6) + 128);
						channels[i].UpdateSamplePosition();
					}
				}
				// Dividing the sum by 16 means four channels at their 255 maximum give 1020 >> 4 =
				// 63.
				writebuffer[c] = (byte) (mix >> 4);

				mod_time += time_delta;
				// At 20 ms per tick this fires every 160 bytes, so ticks land inside the stream at
				// their exact music time.
				if (mod_time >= mod_update_time) {
					UpdateModule();
					mod_update_time += mod_update_delay_ms;
				}
			}

			try {
				dataline.write(writebuffer, 0, number_of_bytes_to_write);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//
			// Music update
			//

			try {
				// The deadline grows by 10 ms from the start rather than from now, so passes keep
				// a fixed schedule; when the loop falls behind, max(0, ...) skips the sleep and it
				// catches up.
				before_update = before_update + buffer_update_delay_ms;
				Thread.sleep(Math.max(0, before_update
						- System.currentTimeMillis()));
								if (pause) {
								synchronized (this) {
									// wait releases the lock, so play() and stopModule() get in
									while (pause && !stop_playing) {
										wait(10);
									}
								}
								}
								

				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the effects that act once, when their row is read; other effect numbers are only
	 * flagged.
	 */
	void ProcessRowEffects(int channelindex) {
		int effect_number = channels[channelindex].effect_number;
		int effect_param = channels[channelindex].effect_param;

		switch (effect_number) {
		case 0: // arpeggio
			// Resetting the counter makes the first tick after the row play the high-nibble step.
			channels[channelindex].arpeggio_counter = 0;
			break;
		case 12: // set sample volume
			channels[channelindex].sample_volume = effect_param;
			if (channels[channelindex].sample_volume > 64)
				channels[channelindex].sample_volume = 64;
			break;
		case 15: // set speed / bpm
			// A param of 0x7D sets bpm 125 and a 20 ms tick; a param of 0 sets speed 0, after
			// which every tick reads a new row.
			if (effect_param < 0x20)
				speed = effect_param;
			else {
				bpm = effect_param;
				mod_update_frequency = 2 * bpm / 5f;
				mod_update_delay_ms = 1000 / mod_update_frequency;
			}
			break;
		default:
			row_effects_not_supported[effect_number] = true;
			break;
		}
	}

	/**
	 * Applies the effects that act on each tick between rows. The current period is recovered from
	 * sample_frequency with the same formula, so 8363 Hz gives 7159090.5 / 16726 ≈ 428, truncated
	 * to an int.
	 */
	void ProcessTickEffects(int channelindex) {
		int effect_number = channels[channelindex].effect_number;
		int effect_param = channels[channelindex].effect_param;

		int nextnote_frequency = 0;

		switch (effect_number) {

		case 1: // portamento up
			// Subtracts param from the period each tick, with 113 as the lowest period.
			nextnote_frequency = (int) (7159090.5f / (channels[channelindex].sample_frequency << 1));
			if (nextnote_frequency - effect_param > 113)
				nextnote_frequency -= effect_param;
			else
				nextnote_frequency = 113;
			channels[channelindex].sample_frequency = (int) (7159090.5f / (nextnote_frequency << 1));

			channels[channelindex].sample_delta = channels[channelindex].sample_frequency
					/ (float) playback_samplerate;
			break;
		// Adds param to the period each tick, lowering the pitch, with no limit.
		case 2: // portamento down
			nextnote_frequency = (int) (7159090.5f / (channels[channelindex].sample_frequency << 1)) + effect_param;
			channels[channelindex].sample_frequency = (int) (7159090.5f / (nextnote_frequency << 1));
			channels[channelindex].sample_delta = channels[channelindex].sample_frequency
					/ (float) playback_samplerate;
			break;
		case 3: // tone portamento
			// Moves the period toward the note's by effect_param each tick, and stops there.
			nextnote_frequency = channels[channelindex].note.get_frequency();
			int period = (int) (7159090.5f / (channels[channelindex].sample_frequency << 1));
			if (nextnote_frequency > period) {
				period = Math.min(period + effect_param, nextnote_frequency);
			} else if (nextnote_frequency < period) {
				period = Math.max(period - effect_param, nextnote_frequency);
			}
			channels[channelindex].sample_frequency = (int) (7159090.5f / (period << 1));
			channels[channelindex].sample_delta = channels[channelindex].sample_frequency
					/ (float) playback_samplerate;

			break;
		case 10: // sample volume slide
			int ret_vol = channels[channelindex].sample_volume;
			// A param below 16 slides down by param. Otherwise it slides up by the high nibble, so
			// 0x13 gives +1. The result stays within 0–64.
			if (effect_param < 16) {
				ret_vol -= effect_param;
				if (ret_vol < 0)
					ret_vol = 0;
			} else {
				ret_vol += effect_param >> 4;
				if (ret_vol > 64)
					ret_vol = 64;
			}
			channels[channelindex].sample_volume = ret_vol;
			break;
		case 0: // arpeggio
			int arpeggio_counter = channels[channelindex].arpeggio_counter;
			int arp_step = 0;
			// The counter cycles 1, 2, 0 on successive ticks, so param 0x47 passes steps 4, 7 and
			// 0 to get_frequency along with the fine tune.
			arpeggio_counter++;

			if (arpeggio_counter > 2)
				arpeggio_counter = 0;

			if (arpeggio_counter == 0)
				arp_step = 0;
			else if (arpeggio_counter == 1)
				arp_step = effect_param >> 4;
			else if (arpeggio_counter == 2)
				arp_step = effect_param % 16;

			logg("arp step: " + arp_step);

			nextnote_frequency = channels[channelindex].note
					.get_frequency(arp_step,
							channels[channelindex].sample.GetFineTune());

			channels[channelindex].sample_frequency = (int) (7159090.5f / (nextnote_frequency << 1));
			channels[channelindex].sample_delta = channels[channelindex].sample_frequency
					/ (float) playback_samplerate;
			channels[channelindex].arpeggio_counter = arpeggio_counter;
			break;
		default:
			tick_effects_not_supported[effect_number] = true;
			break;
		}
	}

	/**
	 * Connects the mixer's write end (dataline) to the read end (pipeIn), which is wrapped in
	 * buffin for AudioPlayer. Failures are only printed.
	 */
	private void InitializeAudioPipe() {
		try {
			player = AudioPlayer.player;
			dataline = new PipedOutputStream();
			pipeIn = new PipedInputStream(dataline);
			buffin =  new BufferedInputStream(pipeIn);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the first row before play() starts the mixer thread, and starts AudioPlayer on its own
	 * thread so this call does not wait for the audio device.
	 */
	private void InitializeSound() {
		UpdateModule();
		try {
			new Thread("playerThread : " + filename) 
			{
				public void run() {
					// Closes whatever the audio device is playing before this pipe is handed to
					// the player.
					fallback = true;
					AudioDevice.device.closeStreams();

					player.start(buffin);
					disp.loaderInfo("Lo-Fi sound enabled!");

					disp.loaderInfo("Please download Java2 for a better experience.");
				}
			}.start();
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public Sample GetSample(int n) {
		return samples[n];
	}

	/**
	 * Notes are stored pattern by pattern, then row by row, then by channel: pattern 2, row 5,
	 * channel 3 with 4 channels is 512 + 20 + 3 = 535.
	 */
	public Note GetNote(int pattern, int row, int channel) {
		return pattern_data[(pattern << 6) * number_of_channels
				+ (row * number_of_channels) + channel];
	}

	/**
	 * Reads the file in sequence: a 20-byte title, 31 sample headers, a length byte, one skipped
	 * byte, 128 order entries, a 4-byte tag, the patterns at 4 bytes per note, and then the sample
	 * data. The tag is only logged, and the channel count stays 4 whatever the tag is.
	 */
	private void LoadModule(URL url) {

		try (InputStream in = url.openConnection().getInputStream()) {

			inputstream = in;
			
			modstream = new DataInputStream(inputstream);

			// needs to know type of module
			logg("mark and reset methods supported: "
					+ modstream.markSupported());
			
			// Peeks at the tag 1080 bytes in, then rewinds so the title is read from the start.
			if (modstream.markSupported() ) {
				modstream.mark(inputstream.available());
				modstream.skip(1080);
				type = new byte[4];
				modstream.read(type, 0, type.length);
				logg(new String(type));
				if (!new String(type).equals(new String("M.K."))) {
					logg("This is not a protracker module!");
				} else
					logg("loading protracker module");
			
			// reset(): This method is valid only if the mark method was called
			// before. and if that the number of bytes read from the stream since
			// then is less than the readlimit.
				modstream.reset();
			
			}
			
		
			number_of_channels = 4;
			title = new byte[20];

			modstream.readFully(title);
			logg(new String(title));

			// Zero bytes in the title become spaces, so GetTitle returns printable padding.
			for (int c = 0; c < 20; c++) {
				if (title[c] == 0) {
					title[c] = 32; // 32 denotes a space char in the ASCII table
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
			module_length = modstream.readUnsignedByte();
			logg("LQModule length: " + module_length);
			modstream.skipBytes(1);
			order = new int[128];
			number_of_patterns = 0;
			// The pattern count is the highest entry among all 128 plus one, including entries
			// beyond module_length: entries 0, 1 and 5 give 6 patterns.
			for (int i = 0; i < order.length; i++) {
				order[i] = modstream.readUnsignedByte();

				if (order[i] > number_of_patterns)
					number_of_patterns = order[i];
			}
			number_of_patterns++;

			modstream.skipBytes(4); // skip the four letter mod type
			int pattern_data_size = (number_of_channels << 6)
					* number_of_patterns;
			pattern_data = new Note[pattern_data_size];
			for (int i = 0; i < pattern_data_size; i++)
				pattern_data[i] = new Note();

			int offset = 0;
			for (int pat = 0; pat < number_of_patterns; pat++) {
				// Notes in the order GetNote indexes them.
				for (int note = 0; note < (64 * number_of_channels); note++) {
					int f0 = modstream.readUnsignedByte();
					int f1 = modstream.readUnsignedByte();
					int f2 = modstream.readUnsignedByte();
					int f3 = modstream.readUnsignedByte();

					// Bytes 0x11 0xAC 0x2C 0x20 give sample 0x10 + 0x2 = 18, period 0x1AC = 428,
					// effect 12 and param 32.
					pattern_data[offset].sample_number = (f0 & 0xF0)
							+ (f2 >> 4);
					pattern_data[offset].effect_number = (f2 & 0x0F);
					pattern_data[offset].effect_param = f3;
					int freq = ((f0 & 0x0F) << 8) + f1;
					pattern_data[offset].period_frequency = freq;
					pattern_data[offset].assign_note_number(freq);

					offset++;
				}
			}
			// Lastly load in all samples
			for (int i = 0; i < 31; i++) {
				samples[i].LoadSampleData(modstream);
			}
			logg("Samples loaded.");

		} catch (Exception e) {
			e.printStackTrace();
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

	public String GetTitle() {
		return new String(title);
	}

	public int GetLength() {
		return module_length;
	}

	/**
	 * n is 1-based, like the sample numbers in notes.
	 */
	public String GetSampleName(int n) {
		if (samples[n - 1] != null)
			return samples[n - 1].GetName();
		else
			return null;
	}

	public void PrintEffectsNotSupported() {
		for (int i = 0; i < row_effects_not_supported.length; i++) {
			if (row_effects_not_supported[i]) {
				if (tick_effects_not_supported[i])
					;
			}
		}
	}

	/**
	 * Estimates the order position being heard. mod_time runs ahead of the wall clock by the
	 * buffered audio, and that lead is turned into rows: 500 ms / 20 ms / speed 6 ≈ 4 rows. At row
	 * 2 this gives the previous order entry, and before entry 0 it wraps to the last one.
	 */
	public int GetPosition() {
		long delta_time = System.currentTimeMillis() - start_time;
		float delta_mod_time = mod_time - delta_time;
		int lag = (int) (delta_mod_time / mod_update_delay_ms / speed);
		logg("lag(ms): " + delta_mod_time);
		logg("lag(rows): " + lag);
		 int position;
		 if (row - lag >= 0) {
			position = order_position;
		} else {
			position = order_position - 1;
			if (position < 0)
				position = module_length -1;
		}

		return position;
	}

	public int GetRow() {
		return row;
	}

	/**
	 * notify wakes run() if it is waiting while paused; its wait(10) would also time out on its
	 * own.
	 */
	public synchronized void stopModule() {
		
		player.stop(buffin);
		stop_playing = true;
	
		notify();
	}
	
	/**
	 * run() waits after its next sleep, and closeStreams silences the device; play() starts output
	 * again.
	 */
	public synchronized void pause() {
		pause = true;
		AudioDevice.device.closeStreams();
	}
	
	
	public synchronized void play() {
		
		// The first call starts mixing and output. Later calls resume after a pause, and start
		// output again, since pause() closed it.
		if (pause) {
			pause = false;
			notify();
			player.start(buffin);
		}
		else
				if (!started) {
			// InitializeSound comes before start() so the first row is read and the player
			// attached before mixing begins.
			InitializeSound();
			start();
			started = true;
		}
	}

	/**
	 * Both logg overloads ignore their input, so the log calls only build their argument strings.
	 */
	public void logg (String text) {
	}

	public void logg () {
	}
	
			
	/**
	 * Setting tick to speed makes the next UpdateModule read row 0 of the new pattern at once; the
	 * music clock restarts from 0.
	 */
	public void SetPosition(int position) {
		order_position = position;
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
