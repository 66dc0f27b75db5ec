/*
 * Drives a full Display through the Testspill helpers and checks level one: that every piece type
 * is built and drawn, that running right moves the player and the camera, that releasing brakes,
 * that both jump keys work only from the ground, and that D toggles debug.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class DisplayTest {

    /**
     * Level one must hold at least one of each listed type, the clouds included, and every sprite
     * must report hasFocus; drawing frames in normal and debug view must not throw.
     */
    @Test
    public void startBuildsLevelOneWithEveryPieceAndDrawsIt() {
        Display d = Testspill.start();
        Class<?>[] brikker = {Spiller.class, Floor_Tile.class, Floor_Tile2.class, Floor_Tile_Left.class,
            Floor_Tile_Right.class, Bunn.class, Block_Tile.class, Square_Tile.class, Bounce_Tile.class,
            Moving_Tile.class, MessageTile.class, Bonus.class, Bonus2.class, Monster.class,
            Moving_Monster.class, Sign.class, Gress.class, Kaffe.class, BgCloud.class};
        for (Class<?> c : brikker)
            assertTrue(c.getName(), Testspill.antall(d, c) > 0);
        for (Sprite s : d.alle())
            assertTrue(s.hasFocus());
        Testspill.bilder(d, 5);
        Testspill.trykk(d, KeyEvent.VK_D);
        Testspill.bilder(d, 5);
    }

    /**
     * After 40 frames to settle, 30 frames of right must carry the player over 100 units and pull
     * screenX along. spillerPosX must equal x minus screenX, as steg caches it. Three frames after
     * release xFart must be 0, and x must stay fixed for ten more.
     */
    @Test
    public void holdingRightRunsAndTheViewFollowsLettingGoBrakes() {
        Display d = Testspill.start();
        Testspill.bilder(d, 40);
        double x0 = d.spiller.x();
        int kamera0 = d.screenX;
        Testspill.trykk(d, KeyEvent.VK_RIGHT);
        Testspill.bilder(d, 30);
        assertTrue(d.spiller.x() > x0 + 100);
        assertTrue(d.screenX > kamera0);
        assertEquals((int) d.spiller.x() - d.screenX, d.spillerPosX);
        Testspill.slipp(d, KeyEvent.VK_RIGHT);
        Testspill.bilder(d, 3);
        assertEquals(0.0, d.spiller.xFart(), 0);
        double stopp = d.spiller.x();
        Testspill.bilder(d, 10);
        assertEquals(stopp, d.spiller.x(), 0);
    }

    /**
     * Runs once per jump key. A press and release before a single frame must still jump, because
     * hoppTrykket keeps the press. A press in mid-air must not start a new jump, and after 80
     * frames the player must be back at exactly the starting y, on the ground.
     */
    @Test
    public void upOrSpaceJumpsOnlyFromTheGroundAndHeLandsAgain() {
        for (int tast : new int[] {KeyEvent.VK_UP, KeyEvent.VK_SPACE}) {
            Display d = Testspill.start();
            Testspill.bilder(d, 40);
            double bakke = d.spiller.y();
            assertTrue(d.spiller.truffetBakken());
            Testspill.trykk(d, tast);
            Testspill.slipp(d, tast);
            Testspill.bilder(d, 1);
            assertTrue("a tap between two frames jumps", d.spiller.yFart() < 0);
            Testspill.bilder(d, 10);
            double oppe = d.spiller.y();
            assertTrue(oppe < bakke - 30);
            Testspill.trykk(d, tast);
            Testspill.bilder(d, 1);
            Testspill.slipp(d, tast);
            assertTrue("no jump in the air", d.spiller.y() < oppe);
            Testspill.bilder(d, 80);
            assertEquals(bakke, d.spiller.y(), 0);
            assertTrue(d.spiller.truffetBakken());
        }
    }

    /**
     * Each press flips debug, and the release in between changes nothing.
     */
    @Test
    public void dTogglesTheDebugView() {
        Display d = Testspill.start();
        Testspill.trykk(d, KeyEvent.VK_D);
        Testspill.slipp(d, KeyEvent.VK_D);
        assertTrue(d.debug());
        Testspill.trykk(d, KeyEvent.VK_D);
        assertFalse(d.debug());
    }
}
