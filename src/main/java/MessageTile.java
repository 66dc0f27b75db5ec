/*
 * A floor tile drawn with the MESSAGE image that cycles through three hints when a sprite hits it
 * while moving upward. The current hint goes to gameControl.setMessage, and collision handling is
 * then left to Floor_Tile.reager.
 */
import java.awt.Color;
import java.awt.Graphics;

//
//CLASS THAT HOLDS A MESSAGE
//TO THE PLAYER
//


public class MessageTile extends Floor_Tile {
	
	private String message;
	private boolean showMessage = false;
	private int showMessageCounter;
	private int messageCounter = 0;
	
	public MessageTile(int x, int y,Display disp) {
		super(x, y,disp);
		bilde = disp.MESSAGE;
		bredde = 20; 
		
		message = "HIT THIS BOX AGAIN TO  GET ANOTHER HINT";
		z = -1;		
	}
	
	
	/**
	 * In debug mode it draws its number and outline offset by 100; otherwise the image is drawn at
	 * doubled coordinates, shifted by 3 units.
	 */
	public void tegn(Graphics g) {	
		int xpos = (int)x - gameControl.screenX;
		int ypos = (int)y - gameControl.screenY;

		if (gameControl.debug()) {
			g.setColor(Color.white);
			g.drawString(Integer.toString(objectnumber),xpos + 100, ypos + 100);
			g.drawRect(xpos + 100,ypos + 100,bredde,hoyde);
		} else if (bilde != null){
			g.drawImage(bilde,(xpos - 3 ) << 1,(ypos - 3 ) << 1,gameControl);
		}
	}
	
	public void reager(Sprite spiller) {
		if (spiller.yFart() < 0) {
			gameControl.play_bonus2();
			// The counter goes 1, 2, 0, so the first hit shows the coins hint and the third shows
			// the starting text again.
			messageCounter++;			
			messageCounter %= 3;
			switch (messageCounter) {
			case 0:
				message = "HIT THIS BOX AGAIN TO   GET ANOTHER HINT";
				break;
			case 1:
				message = "GET ALL THE COINS TO    COMPLETE EACH LEVEL";
				break;
			case 2:
				message = "HAVE FUN";			
				break;
		}
		gameControl.setMessage(message);
		}
		super.reager(spiller); // sjekker kollisjon
	}
	
	
}
