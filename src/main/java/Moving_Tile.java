/*
 * A platform moves up and down over 128 steps of one pixel and carries a player who lands on it.
 * flytt drives the movement using mover and yFart. reager pushes sprites away from its sides and
 * underside, and places a landing player directly on its top so the player moves with it.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

public class Moving_Tile extends Floor_Tile
{
	
	/**
	 * Used in this class's own edge tests in place of the inherited per-instance slack.
	 */
	static int slack = 2;
	
	private int yMax = 128;
	private int mover = 0;
	/**
	 * Starts at 1, so the first flytt call sees mover at 0, flips to -1 without moving, and then
	 * the platform rises 128 pixels before heading back down.
	 */
	private int yFart = 1;
	private boolean opp = true;
	

    public Moving_Tile(int x, int y, Display sjef)
    {
        super(x, y, sjef);
        bilde = sjef.VEGG;
        bredde = 100;
        hoyde = 20;
    }
    
    public Shape form() {
		
		// The box is offset by the direction of travel: it sits one pixel lower while rising
		// (yFart -1) and one pixel higher while descending.
		return new Rectangle((int)x, (int)y - yFart, bredde, hoyde);
		
	}
    
    public void flytt(Display sjef) {
    	        	      
        if (yFart < 0) {  // Moving up
        	// y moves only while mover is inside its range. The frame that flips the direction
        	// leaves the platform still, giving a one-frame pause at each end.
        	if (mover < yMax) {
        		mover++;
        		y = y + yFart;
        	} else {
        		yFart = -yFart;
        	}
        } else {       // Moving down
        	if (mover > 0) {
        		mover--;
        		y = y + yFart;
        	} else {
        		yFart = -yFart;
        	}
        }
        
    }
    
    public void reager(Sprite sprite)
    {
        if (sprite.xFart() < 0.0 && (sprite.x() + slack >= x + bredde)) {
            
        	sprite.hitRight(this);
            
        } else if (sprite.xFart() > 0.0 && (sprite.x() + sprite.bredde() <= x + slack)) {
        
        	sprite.hitLeft(this);
            
        } else if (sprite.yFart() > yFart && (sprite.y + slack <= y) &&
                 (sprite.x() + sprite.bredde() >= x && sprite.x() <= x + bredde)) {
                
        	if (sprite.erSpiller) {
	        	
        		if (yFart > 0) {
        			// Descending: the player is placed at y - hoyde + 1 and given the platform's
        			// downward speed, so it sinks along with the platform.
        			sprite.y = y - sprite.hoyde - yFart + 2;
        			sprite.yFart(yFart);
        		} else {
        			// Rising: with yFart -1 the player is placed at y - hoyde + 1 and its vertical
        			// speed is zeroed.
        			sprite.y = y - sprite.hoyde - yFart;
        			sprite.yFart(0);
        			sprite.truffetBakken = true;
        		}
    			sprite.truffetBakken = true;
    			
    		} else {
        		sprite.hitTop(this);
    		}
        	
        } else if (sprite.yFart() < 0.0 && y > sprite.y + hoyde) {
            
        	sprite.yFart(-sprite.yFart());
            
        } else if (sprite.yFart() < 0.0) {
            
        	sprite.hitBottom(this);
        	
        }        
        
    }

    public void tegn(Graphics x)
    {
        //Finn bildets posisjon på skjermen
        int xPosition = (int)this.x - gameControl.screenX;
        int yPosition = (int)this.y - gameControl.screenY;
        // Shifts the image 2 pixels down while the platform rises.
        if(yFart<0)	yPosition+=2;
      
        if (gameControl.debug())
        {
            //Tegn rektangel hvis DEBUG == true
            x.setColor(Color.white);
            x.drawRect(xPosition + 100, yPosition + 100, bredde, hoyde);
        }
        else
        {
            // The image is drawn 3 pixels up and left of the box, at doubled screen scale.
            x.drawImage(bilde, (xPosition - 3) << 1, (yPosition -3) << 1, gameControl);
        }
    }
}
