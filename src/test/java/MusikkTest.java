/*
 * Checks that the music follows the game's start, stop, level rebuild and destroy, that the game's
 * sound effects reach Display's clip fields and obey the sound switch, and that an LQModule plays,
 * pauses, resumes and stops on its own.
 */
import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** Music and sound effects as the game starts, stops and plays them. */
@SuppressWarnings("removal")
public class MusikkTest {

    /**
     * Polls the row every 50 ms for at most 200 tries, about 10 s, and returns once it passes fra,
     * or else returns the last row it read.
     */
    static int venter(Player m, int fra) throws Exception {
        int rad = fra;
        for (int i = 0; i < 200 && rad <= fra; i++) {
            Thread.sleep(50);
            rad = m instanceof HQModule ? ((HQModule) m).GetRow() : ((LQModule) m).GetRow();
        }
        return rad;
    }

    @Test
    public void theMusicPlaysWithTheGamePausesWhenStoppedAndALevelStartRewindsIt() throws Exception {
        Display d = Testspill.start();
        HQModule m = (HQModule) d.musikk;
        d.start();
        int rad = venter(m, 1);
        assertTrue(rad > 1);
        d.stop();
        Thread.sleep(400);
        rad = m.GetRow();
        Thread.sleep(1000);
        assertEquals(rad, m.GetRow());
        d.resetLevel();
        d.steg();
        assertEquals(0, m.GetRow());
        assertEquals(0, m.order_position);
        d.start();
        assertTrue(venter(m, 0) > 0);
        d.stop();
        d.destroy();
        assertTrue(m.stop_playing);
        m.join(2000);
        assertFalse("a paused module ends when stopped", m.isAlive());
    }

    /**
     * An AudioClip whose play only counts calls.
     */
    static class Klipp implements AudioClip {
        int spilt;
        public void play() {
            spilt++;
        }
        public void loop() {
        }
        public void stop() {
        }
    }

    @Test
    public void bumpsBouncesCoinsTheGemAndTheHintBoxPlayTheirClipsUnlessSoundIsOff() throws Exception {
        Display d = Testspill.brett("Spiller 10 374\nFloor_Tile 0 400\nFloor_Tile 100 400\nMessageTile 6 300\n"
            + "Bonus 40 370\nBonus2 70 370\nBounce_Tile 200 400 20 1.3\nBonus 900 200\n");
        Klipp dunk = new Klipp(), bounce = new Klipp(), bonus = new Klipp(), bonus2 = new Klipp();
        d.dunk = dunk;
        d.bounce = bounce;
        d.bonus = bonus;
        d.bonus2 = bonus2;
        Testspill.bilder(d, 5);
        Testspill.trykk(d, KeyEvent.VK_UP);
        Testspill.bilder(d, 1);
        Testspill.slipp(d, KeyEvent.VK_UP);
        Testspill.bilder(d, 40);
        assertEquals(1, dunk.spilt);
        assertEquals(1, bonus2.spilt);
        Testspill.trykk(d, KeyEvent.VK_RIGHT);
        Testspill.bilder(d, 40);
        assertEquals(1, bonus.spilt);
        assertEquals(2, bonus2.spilt);
        assertTrue(bounce.spilt > 0);

        d.setSound(false);
        d.spiller.deaktiver();
        assertEquals(1, dunk.spilt);
    }

    @Test(timeout = 30000)
    public void anLQModulePlaysThroughTheSunAudioReplacementPausesResumesAndStops() throws Exception {
        LQModule m = new LQModule(ModulTest.SANG, 200, Testspill.start());
        m.play();
        assertTrue("the pipe is read, so the mixer goes on", venter(m, 4) > 4);
        m.pause();
        Thread.sleep(300);
        int rad = m.GetRow();
        Thread.sleep(300);
        assertEquals(rad, m.GetRow());
        float tid = m.mod_time;
        m.play();
        assertTrue(venter(m, rad) > rad);
        Thread.sleep(500);
        assertTrue("mixed at the pace it is read", m.mod_time - tid < 3000);
        m.pause();
        m.stopModule();
        m.join(2000);
        assertFalse(m.isAlive());

        LQModule kort = new LQModule(ModulTest.SANG, 50, Testspill.start());
        kort.play();
        assertTrue("a short buffer mixes too", venter(kort, 4) > 4);
        kort.stopModule();
    }
}
