/**
 *	Enkel, statisk tileklasse
 */


public class Tile extends Sprite {
	
	public Tile(int x, int y, Display gameControl) {
		super(x, y, gameControl);
		// Fixed 100 by 20 block marked massiv, a static wall or floor.
		bredde = 100;
		hoyde = 20;
		massiv = true;
	}
	/**
	 * Never reports itself hit by any sprite.
	 */
	public boolean erTruffetAv(Sprite s){
    	return(false);
    }
        
}
