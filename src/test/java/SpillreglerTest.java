/*
 * Checks the game's rules by building a Display, either the start level or a small board of sprite
 * name and coordinate lines, and stepping it one frame at a time through Testspill. The helpers
 * find a sprite by its exact class, or move the player onto one so that later frames run the
 * collision as usual. Each test then reads the Display's public fields (score, coins taken, level,
 * message and its counter, the current player and its image) to check coins, gems, hints,
 * monsters, death, level changes and animation. Keys go through keyPressed and keyReleased, so a
 * pressed key stays held until slipp is called.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Coins, score, hints, monsters, death and levels, as the game joins them. */
public class SpillreglerTest {

    /**
     * Compares classes exactly rather than with instanceof, so a subclass of the type is skipped;
     * returns null when no sprite of that class is on the board.
     */
    static Sprite forste(Display d, Class<?> type) {
        for (Sprite s : d.alle())
            if (s.getClass() == type)
                return s;
        return null;
    }

    /** Puts the player on a sprite; the next frames run the collision as usual. */
    static void flyttTil(Display d, Sprite s) {
        d.spiller.x(s.x());
        d.spiller.y(s.y());
        // Clears vertical speed so a fall or jump under way does not carry the player off the
        // sprite before the collision runs.
        d.spiller.yFart(0);
    }

    @Test
    public void aCoinAddsFiftyOnceSparklesAndGoes() throws Exception {
        // The player starts overlapping the first coin, and the second coin at x 200 keeps the
        // level from being finished.
        Display d = Testspill.brett("Spiller 10 374\nFloor_Tile 0 400\nBonus 10 370\nBonus 200 370\n");
        Testspill.bilder(d, 1);
        assertEquals(50, d.poeng);
        assertEquals(1, d.tattBonus);
        // Thirteen frames in, the taken coin is still on the board while it sparkles; the
        // unchanged score shows it paid only once.
        Testspill.bilder(d, 12);
        assertEquals("still sparkling", 2, Testspill.antall(d, Bonus.class));
        assertEquals(50, d.poeng);
        assertEquals(1, d.tattBonus);
        // By sixteen frames the sparkle is over and the coin is removed.
        Testspill.bilder(d, 3);
        assertEquals(1, Testspill.antall(d, Bonus.class));
        assertEquals(-1, d.nyttBrett);
    }

    @Test
    public void theGemAddsTwoHundredFiftyAndDoesNotCountTowardFinishing() throws Exception {
        Display d = Testspill.brett("Spiller 10 374\nFloor_Tile 0 400\nBonus2 10 370\nBonus 200 370\n");
        Testspill.bilder(d, 20);
        assertEquals(250, d.poeng);
        assertEquals(0, Testspill.antall(d, Bonus2.class));
        // The gem pays but leaves the finishing count at zero.
        assertEquals(0, d.tattBonus);
        assertEquals(-1, d.nyttBrett);
    }

    @Test
    public void theLastCoinStartsTheNextLevelAndAfterTheLastTheFirst() {
        Display d = Testspill.start();
        // One pass per level; on the last pass brett % BRETT.length is 0, so finishing the last
        // level is expected to bring back the first.
        for (int brett = 1; brett <= Display.BRETT.length; brett++) {
            Sprite[] mynter = d.alle();
            for (Sprite mynt : mynter) {
                if (mynt.getClass() != Bonus.class)
                    continue;
                // The level must not change until its last coin is taken.
                assertEquals(brett - 1, d.brett);
                flyttTil(d, mynt);
                Testspill.bilder(d, 15);
            }
            assertEquals(brett % Display.BRETT.length, d.brett);
            // The new level begins with its full set of antallBonus coins.
            assertEquals(d.antallBonus, Testspill.antall(d, Bonus.class));
        }
    }

    @Test
    public void theHintBoxShowsANewHintOnEachHitAndItGoesAway() throws Exception {
        Display d = Testspill.brett("Spiller 10 374\nFloor_Tile 0 400\nMessageTile 6 300\n");
        // Three hints, then the box wraps back to the first.
        String[] hint = {"GET ALL THE COINS TO    COMPLETE EACH LEVEL", "HAVE FUN",
            "HIT THIS BOX AGAIN TO   GET ANOTHER HINT", "GET ALL THE COINS TO    COMPLETE EACH LEVEL"};
        // Lets the player settle on the floor before jumping.
        Testspill.bilder(d, 5);
        for (String h : hint) {
            Testspill.trykk(d, KeyEvent.VK_UP);
            Testspill.bilder(d, 1);
            Testspill.slipp(d, KeyEvent.VK_UP);
            // Sixty frames cover the jump into the box and the landing.
            Testspill.bilder(d, 60);
            assertEquals(h, d.melding);
        }
        assertTrue(d.meldingTeller > 0);
        Testspill.bilder(d, Display.MELDING_BILDER);
        assertEquals(0, d.meldingTeller);
    }

    @Test
    public void landingOnAMonsterMakesItHarmlessForAWhile() throws Exception {
        // Blocks at x 0 and 100 pen the monster in under the player's fall from y 250.
        Display d = Testspill.brett("Spiller 60 250\nFloor_Tile 0 400\nFloor_Tile 100 400\nBlock_Tile 0 340\n"
            + "Block_Tile 100 340\nMonster 40 370\n");
        Monster m = (Monster) forste(d, Monster.class);
        Testspill.bilder(d, 60);
        assertTrue(d.spiller.aktiv());
        assertTrue(m.bilde == d.MONSTER_HF || m.bilde == d.MONSTER_VF);
        // Moving the player away lets the monster recover over the next 200 frames.
        d.spiller.x(150);
        d.spiller.y(374);
        Testspill.bilder(d, 200);
        assertTrue(m.bilde == d.MONSTER_H || m.bilde == d.MONSTER_V);
    }

    @Test
    public void aMonsterWalkingLeftIntoAnotherTurnsAtItsRightSide() throws Exception {
        // The right monster at x 70 is turned to walk left into the one at x 10.
        Display d = Testspill.brett("Spiller 300 374\nFloor_Tile 0 400\nMonster 70 374\nMonster 10 374\n");
        Sprite hoyre = forste(d, Monster.class);
        hoyre.xFart(-1);
        Testspill.bilder(d, 40);
        for (Sprite venstre : d.alle())
            if (venstre instanceof Monster && venstre != hoyre)
                assertTrue(hoyre.x() >= venstre.x() + venstre.bredde());
        // After turning it walks right at speed 1.
        assertEquals(1, hoyre.xFart(), 0);
    }

    @Test
    public void walkingIntoAMonsterKillsAndTheLevelStartsAgainWithItsCoins() {
        Display d = Testspill.start();
        Spiller forrige = d.spiller;
        Sprite mynt = forste(d, Bonus.class);
        flyttTil(d, mynt);
        Testspill.bilder(d, 20);
        // One of the start level's four coins is taken.
        assertEquals(3, Testspill.antall(d, Bonus.class));
        Monster m = (Monster) forste(d, Monster.class);
        Testspill.bilder(d, 60);
        d.spiller.x(m.x() - 40);
        d.spiller.y(374);
        Testspill.trykk(d, KeyEvent.VK_RIGHT);
        // Stops as soon as the player dies, after at most 30 frames.
        for (int i = 0; i < 30 && d.spiller.aktiv(); i++)
            Testspill.bilder(d, 1);
        Testspill.slipp(d, KeyEvent.VK_RIGHT);
        assertFalse(d.spiller.aktiv());
        assertEquals(2, d.spiller.z());
        // Waits, up to 400 frames, for a new player object to replace the dead one.
        for (int i = 0; i < 400 && d.spiller == forrige; i++)
            Testspill.bilder(d, 1);
        assertNotSame(forrige, d.spiller);
        assertTrue(d.spiller.aktiv());
        // The restarted level has its taken coin back.
        assertEquals(4, Testspill.antall(d, Bonus.class));
    }

    @Test
    public void fallingIntoTheGapStartsTheLevelAgain() {
        Display d = Testspill.start();
        Spiller forrige = d.spiller;
        d.spiller.x(720);
        for (int i = 0; i < 400 && d.spiller == forrige; i++)
            Testspill.bilder(d, 1);
        assertNotSame(forrige, d.spiller);
        // The restarted level puts the player back at x 30.
        assertEquals(30, d.spiller.x(), 0);
    }

    @Test
    public void standingStillHeBlinksNowAndThenRunningAnimates() {
        Display d = Testspill.start();
        Set<Image> bilder = new HashSet<Image>();
        // Three hundred frames standing still are enough to see both the blink and the normal
        // image.
        for (int i = 0; i < 300; i++) {
            Testspill.bilder(d, 1);
            bilder.add(d.spiller.bilde);
        }
        assertTrue(bilder.contains(d.SPILLER_BLINK));
        assertTrue(bilder.contains(d.SPILLER));
        bilder.clear();
        Testspill.trykk(d, KeyEvent.VK_RIGHT);
        for (int i = 0; i < 40; i++) {
            Testspill.bilder(d, 1);
            bilder.add(d.spiller.bilde);
        }
        // Every running frame appears within 40 frames of holding right.
        for (Image frame : d.SPILLER_H)
            assertTrue(bilder.contains(frame));
    }
}
