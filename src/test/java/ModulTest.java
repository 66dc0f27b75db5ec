/*
 * Runs the same checks on HQModule and LQModule with the bundled module, reaching private fields
 * and methods through reflection, so renaming them breaks these tests by name. It covers the
 * loaded header, samples and patterns; row stepping with speed, bpm and looping; volume and pitch
 * effects; and the Sample and Note helpers.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import org.junit.Test;

/**
 * The rules both module players rest on, run on each of them with the shipped module: loading,
 * row and tick stepping, and the row and tick effects. Also Sample headers and Note look-ups.
 */
public class ModulTest {

    /**
     * A relative name, resolved against this class's package, which is the root package here.
     */
    static final URL SANG = ModulTest.class.getResource("musikk/sang.mod");

    /**
     * A fresh pair on each call, so no two tests share playback state; both use one Display.
     */
    static Object[] moduler() {
        Display d = Testspill.start();
        return new Object[] {new HQModule(SANG, 500, d), new LQModule(SANG, 200, d)};
    }

    /**
     * getDeclaredField sees private fields, but only those of the object's own class, not
     * inherited ones.
     */
    static Object felt(Object m, String navn) throws Exception {
        Field f = m.getClass().getDeclaredField(navn);
        f.setAccessible(true);
        return f.get(m);
    }

    static int tall(Object m, String navn) throws Exception {
        return ((Number) felt(m, navn)).intValue();
    }

    /**
     * Invokes the first returned declared method with that name, whatever its parameter types, and
     * fails the test if none exists.
     */
    static void kall(Object m, String navn, Object... arg) throws Exception {
        for (Method k : m.getClass().getDeclaredMethods()) {
            if (k.getName().equals(navn)) {
                k.setAccessible(true);
                k.invoke(m, arg);
                return;
            }
        }
        fail(navn);
    }

    static Channel kanal(Object m, int nr) throws Exception {
        return ((Channel[]) felt(m, "channels"))[nr];
    }

    /** Sets an effect on a channel that plays sample 1 at C-2, as a row would. */
    static Channel effekt(Object m, int effekt, int param) throws Exception {
        Channel c = kanal(m, 0);
        Note n = new Note();
        // Period 428 is note number 104, as theShippedModuleLoads confirms for the first note.
        n.assign_note_number(428);
        c.note = n;
        c.sample = ((Sample[]) felt(m, "samples"))[0];
        c.sample_frequency = 8363;
        c.sample_volume = 40;
        c.effect_number = effekt;
        c.effect_param = param;
        return c;
    }

    @Test
    public void theShippedModuleLoads() throws Exception {
        for (Object m : moduler()) {
            // The title is a raw byte array of 20 characters, padded with spaces.
            assertEquals("placeholder tune    ", new String((byte[]) felt(m, "title")));
            Sample s = ((Sample[]) felt(m, "samples"))[0];
            assertTrue(s.GetName().startsWith("triangle"));
            assertEquals(32, s.GetLength());
            assertEquals(64, s.GetVolume());
            assertEquals(32, s.GetLoopEnd());
            assertTrue(s.IsLooped());
            assertEquals(32, s.GetSampleData().length);
            assertFalse(((Sample[]) felt(m, "samples"))[1].IsLooped());
            assertEquals(2, tall(m, "module_length"));
            assertEquals(2, tall(m, "number_of_patterns"));
            int[] order = (int[]) felt(m, "order");
            assertEquals(0, order[0]);
            assertEquals(1, order[1]);
            Note[] noter = (Note[]) felt(m, "pattern_data");
            // Two patterns of 64 rows by 4 channels, so a note's index is pattern * 256 + row * 4
            // + channel; 256 + 4 + 3 is pattern 1, row 1, channel 3.
            assertEquals(2 * 64 * 4, noter.length);
            assertEquals(1, noter[0].sample_number);
            assertEquals(428, noter[0].period_frequency);
            assertEquals(104, noter[0].note_number);
            Note fart = noter[3];
            assertEquals(0xF, fart.effect_number);
            assertEquals(6, fart.effect_param);
            Note bpm = noter[256 + 4 + 3];
            assertEquals(0xF, bpm.effect_number);
            assertEquals(140, bpm.effect_param);
        }
    }

    @Test
    public void rowsAdvanceEverySpeedTicksTheBpmChangesAndTheSongLoops() throws Exception {
        for (Object m : moduler()) {
            kall(m, "UpdateModule");
            assertEquals(1, tall(m, "row"));
            for (int i = 0; i < 5; i++)
                kall(m, "UpdateModule");
            assertEquals(1, tall(m, "row"));
            kall(m, "UpdateModule");
            assertEquals(2, tall(m, "row"));
            assertEquals(125, tall(m, "bpm"));
            assertEquals(20f, (Float) felt(m, "mod_update_delay_ms"), 0.001f);
            for (int i = 0; i < 62 * 6 + 2 * 6; i++)
                kall(m, "UpdateModule");
            assertEquals(1, tall(m, "pattern"));
            assertEquals(140, tall(m, "bpm"));
            assertEquals(1000f / 56, (Float) felt(m, "mod_update_delay_ms"), 0.001f);
            kanal(m, 0).effect_param = 3;
            kanal(m, 0).effect_number = 0xF;
            kall(m, "ProcessRowEffects", 0);
            assertEquals(3, tall(m, "speed"));
            int rad = tall(m, "row");
            for (int i = 0; i < 3; i++)
                kall(m, "UpdateModule");
            assertEquals(rad + 1, tall(m, "row"));
            for (int i = 0; i < 64 * 6; i++)
                kall(m, "UpdateModule");
            assertEquals("back to the start", 0, tall(m, "order_position"));
            assertEquals(0, tall(m, "pattern"));
        }
    }

    @Test
    public void volumeIsSetClampedAndSlidWithinItsBounds() throws Exception {
        for (Object m : moduler()) {
            Channel c = effekt(m, 0xC, 0x50);
            kall(m, "ProcessRowEffects", 0);
            assertEquals(64, c.sample_volume);
            c = effekt(m, 0xC, 0x20);
            kall(m, "ProcessRowEffects", 0);
            assertEquals(32, c.sample_volume);

            c = effekt(m, 0xA, 0x05);
            kall(m, "ProcessTickEffects", 0);
            assertEquals(35, c.sample_volume);
            c.sample_volume = 3;
            kall(m, "ProcessTickEffects", 0);
            assertEquals(0, c.sample_volume);
            c = effekt(m, 0xA, 0x13);
            kall(m, "ProcessTickEffects", 0);
            assertEquals("up by the high nibble", 41, c.sample_volume);
            c = effekt(m, 0xA, 0x20);
            kall(m, "ProcessTickEffects", 0);
            assertEquals(42, c.sample_volume);
            c.sample_volume = 63;
            kall(m, "ProcessTickEffects", 0);
            assertEquals(64, c.sample_volume);
        }
    }

    @Test
    public void portamentosAndArpeggioMoveTheFrequency() throws Exception {
        for (Object m : moduler()) {
            int rate = tall(m, "playback_samplerate");
            Channel c = effekt(m, 0x1, 100);
            kall(m, "ProcessTickEffects", 0);
            assertEquals("up: period 428 - 100", hz(328), c.sample_frequency);
            assertEquals(hz(328) / (float) rate, c.sample_delta, 1e-6f);
            c.sample_frequency = hz(150);
            kall(m, "ProcessTickEffects", 0);
            assertEquals(hz(113), c.sample_frequency);
            c = effekt(m, 0x2, 100);
            kall(m, "ProcessTickEffects", 0);
            assertEquals("down: period 428 + 100", hz(528), c.sample_frequency);
            for (int fra : new int[] {440, 420}) {
                c = effekt(m, 0x3, 10);
                c.sample_frequency = hz(fra);
                kall(m, "ProcessTickEffects", 0);
                assertEquals(hz(fra < 428 ? 428 : 430), c.sample_frequency);
                kall(m, "ProcessTickEffects", 0);
                kall(m, "ProcessTickEffects", 0);
                assertEquals("stops at the note", hz(428), c.sample_frequency);
            }

            // Arpeggio 0x37 after its row must step the note through offsets 3, 7, 0 and 3 on
            // successive ticks, each read as table entry 104 + s * 8.
            c = effekt(m, 0x0, 0x37);
            kall(m, "ProcessRowEffects", 0);
            int[] steg = {3, 7, 0, 3};
            for (int s : steg) {
                kall(m, "ProcessTickEffects", 0);
                assertEquals(hz(Note.frequency_table[104 + (s << 3)]), c.sample_frequency);
            }
        }
    }

    /** The pitch in Hz of an Amiga period. */
    static int hz(int period) {
        // 7159090.5 divided by twice the period: period 428 gives about 8363 Hz, the rate effekt
        // sets.
        return (int) (7159090.5f / (period << 1));
    }

    /**
     * All 30 bytes are 0 apart from the ones set here. The asserts show byte 23 is a length in
     * words (16 gives 32), 24 the finetune, 25 the volume, and 27 and 29 the loop start and loop
     * length in words.
     */
    static Sample header(int finetune, int loopStart, int loopLength) {
        byte[] b = new byte[30];
        b[23] = 16;
        b[24] = (byte) finetune;
        b[25] = 64;
        b[27] = (byte) loopStart;
        b[29] = (byte) loopLength;
        Sample s = new Sample();
        s.LoadSampleHeader(new DataInputStream(new ByteArrayInputStream(b)));
        return s;
    }

    @Test
    public void sampleHeadersHaveASignedFinetuneAndALoopedFlag() {
        assertEquals(7, header(7, 0, 1).GetFineTune());
        assertEquals(-8, header(8, 0, 1).GetFineTune());
        assertEquals(-1, header(15, 0, 1).GetFineTune());
        assertEquals(32, header(0, 0, 1).GetLength());
        assertFalse(header(0, 0, 1).IsLooped());
        assertTrue(header(0, 0, 2).IsLooped());
        assertTrue(header(0, 1, 1).IsLooped());
        assertEquals(6, header(0, 1, 2).GetLoopEnd());
    }

    @Test
    public void notesAreFoundByPeriodAndNamed() {
        Note n = new Note();
        assertEquals("---", n.GetNoteSymbol());
        n.assign_note_number(500);
        assertEquals(-1, n.note_number);
        n.assign_note_number(429);
        assertEquals(104, n.note_number);
        assertEquals("C-2", n.GetNoteSymbol());
        n.assign_note_number(856);
        assertEquals("C-1", n.GetNoteSymbol());
        n.assign_note_number(Note.frequency_table[8 * 36]);
        assertEquals("B-3", n.GetNoteSymbol());
        assertEquals(Note.frequency_table[295], n.get_frequency(2, 0));
        assertEquals("---", n.GetEffectSymbol());
        n.effect_number = 12;
        n.effect_param = 0x1F;
        assertEquals("C1f", n.GetEffectSymbol());
        n.effect_param = 6;
        assertEquals("C06", n.GetEffectSymbol());
    }
}
