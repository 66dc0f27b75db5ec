/*
 * Builds tiny levels from text with Testspill.brett and checks the core collision rules: standing
 * on each floor type, stopping at a Block_Tile side, bumping the head, being thrown by a
 * Bounce_Tile and being carried by a Moving_Tile.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

/** The rules the core play rests on: landing, side stops, head bumps, bounce, moving tiles. */
public class KollisjonTest {

    /**
     * Dropped from y 300 onto a tile at y 400, the player must rest at exactly 374, the 26-unit
     * offset the other tests use too, with truffetBakken set.
     */
    @Test
    public void heStandsOnEveryFloorKind() throws Exception {
        String[] typer = {"Floor_Tile", "Floor_Tile2", "Floor_Tile_Left", "Floor_Tile_Right", "Bunn",
            "Square_Tile", "MessageTile", "Block_Tile"};
        for (String type : typer) {
            Display d = Testspill.brett("Spiller 4 300\n" + type + " 0 400\n");
            Testspill.bilder(d, 120);
            assertEquals(type, 400 - 26, d.spiller.y(), 0);
            assertTrue(type, d.spiller.truffetBakken());
        }
    }

    /**
     * Walking right into the Block_Tile at x 100 must stop the player at x 88, 12 units short of
     * it.
     */
    @Test
    public void aBlockTileStopsHimFromTheSide() throws Exception {
        Display d = Testspill.brett("Spiller 20 374\nFloor_Tile 0 400\nFloor_Tile 100 400\nBlock_Tile 100 340\n");
        Testspill.trykk(d, KeyEvent.VK_RIGHT);
        Testspill.bilder(d, 40);
        assertEquals(100 - 12, d.spiller.x(), 0);
    }

    /**
     * With a Square_Tile at y 300 overhead, the highest point of the jump must stay at or below
     * 312, and the player must land back on 374.
     */
    @Test
    public void heBumpsHisHeadUnderATile() throws Exception {
        Display d = Testspill.brett("Spiller 10 374\nFloor_Tile 0 400\nSquare_Tile 0 300\n");
        Testspill.bilder(d, 10);
        Testspill.trykk(d, KeyEvent.VK_UP);
        Testspill.bilder(d, 1);
        Testspill.slipp(d, KeyEvent.VK_UP);
        double hoyest = d.spiller.y();
        for (int i = 0; i < 40; i++) {
            Testspill.bilder(d, 1);
            hoyest = Math.min(hoyest, d.spiller.y());
        }
        assertTrue(hoyest >= 300 + 20 - 8);
        assertEquals(374, d.spiller.y(), 0);
    }

    /**
     * Falling onto a Bounce_Tile with 20 and 1.3 must produce a negative yFart at some frame, must
     * never sink more than 8 below 374, and must leave the player above 374 after 200 frames.
     */
    @Test
    public void aBounceTileThrowsHimUp() throws Exception {
        Display d = Testspill.brett("Spiller 10 300\nBounce_Tile 0 400 20 1.3\n");
        double lavest = 0;
        boolean kastet = false;
        for (int i = 0; i < 200; i++) {
            Testspill.bilder(d, 1);
            lavest = Math.max(lavest, d.spiller.y());
            if (d.spiller.yFart() < 0)
                kastet = true;
        }
        assertTrue(kastet);
        assertTrue(lavest <= 400 - 26 + 8);
        assertTrue(d.spiller.y() < 374);
    }

    /**
     * After 100 frames the tile must have risen more than 50 units, and after 250 frames it must
     * be below 300 again. The player's foot, y + 26, must follow it within 2 and then 3 units,
     * with ground contact kept.
     */
    @Test
    public void aMovingTileCarriesHim() throws Exception {
        Display d = Testspill.brett("Spiller 10 340\nMoving_Tile 0 400\n");
        Sprite flis = null;
        for (Sprite s : d.alle())
            if (s instanceof Moving_Tile)
                flis = s;
        Testspill.bilder(d, 100);
        assertTrue(flis.y() < 400 - 50);
        assertEquals(flis.y(), d.spiller.y() + 26, 2);
        Testspill.bilder(d, 150);
        assertTrue(flis.y() > 400 - 100);
        assertEquals(flis.y(), d.spiller.y() + 26, 3);
        assertTrue(d.spiller.truffetBakken());
    }
}
