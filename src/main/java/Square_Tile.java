/*
 * Floor tile shown with the display's square image, narrowed to 20 units wide.
 */
import java.awt.Point;

public class Square_Tile extends Floor_Tile{

    Point fPos;
    public Square_Tile(int x, int y, Display gameControl){
        super(x, y, gameControl);
        bilde = gameControl.SQUARE;
        bredde = 20;
        
    }
} // End of the Square_Tile class
