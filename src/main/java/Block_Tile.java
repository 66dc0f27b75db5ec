public class Block_Tile extends Floor_Tile {
    /**
     * Creates a new instance of Block
     */
    public Block_Tile(int x, int y, Display f) {
        // Uses Floor_Tile collision, with a 20 by 60 block image.
        super(x, y, f);
        bilde = f.BLOCK;
        bredde = 20;
        hoyde = 60;
        z = -1;
    }
}
