/*
 * A decoration that never collides: reager does nothing and erTruffetAv always returns false. It
 * is drawn 64 pixels above its y, and its z of -1 sets its depth.
 */
import java.awt.Color;
import java.awt.Graphics;

public final class Sign extends Sprite
{

    public Sign(int x, int y, Display sjef) {
    	super(x, y, sjef);
        bredde = 64;
        hoyde = 64;
        bilde = sjef.SIGN;
        // Depth below the default of 0 inherited from Skapning.
        z = -1;
    }

    public final void reager(Sprite sprite) {
 	
    }
    
    public final boolean erTruffetAv(Sprite sprite) {
    	return false;
    }

    public final void tegn(Graphics x)
    {
        //Finn bildets posisjon på skjermen
        int xPosition = (int)this.x - gameControl.screenX;
        // The image is lifted 64 pixels, its own height, so the given y marks its bottom edge.
        int yPosition = (int)this.y - gameControl.screenY - 64;
      
        if (gameControl.debug())
        {
            //Tegn rektangel hvis DEBUG == true
            x.setColor(Color.white);
            x.drawString(Integer.toString(objectnumber), xPosition + 100, yPosition + 100);
            x.drawRect(xPosition + 100, yPosition + 100, bredde, hoyde);
        }
        else
        {
        	x.drawImage(bilde, xPosition << 1, yPosition << 1, gameControl);
        }
    }
}
