/*
 * Base game object that holds a position, speed, size and state flags, together with default
 * behaviour for hit boxes, overlap tests, drawing and movement. form gives an integer rectangle
 * from the double position and the size. erTruffetAv intersects two such rectangles, and reager
 * and the hit hooks do nothing until a subclass overrides them. flytt moves the object only while
 * it has focus, scaling its speed by the Display's scale factor. The steering helpers change only
 * the sign of xFart and keep its size.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

public class Skapning
{
    
    /*
     * Standardvariabler
     */
    protected boolean persistent = false;
    protected boolean hasmoved = false;
    public Image bilde;
    public Image[] images;
    protected int imageCounter;
    public double x = 0.0;
    public boolean farlig = false;
    public boolean erSpiller = false;
    public double y = 0.0;
    public int livspoeng = 1;
    public double xFart = 0.0;
    public double yFart = 0.0;
    public Display spill;
    private Shape form;
    protected int bredde;
    protected int hoyde;
    /*
     * slack basically states how many pixels that a Sprite is 
     * allowed to overlap a wall before warping it back
     */
    protected int slack = 5;
    /**
     * Starts true and is cleared only by deaktiver; no method here sets it back.
     */
    private boolean aktiv = true;
    protected boolean truffetBakken = false;
    protected boolean massiv = false;
    protected boolean ignorer = false;
    
	protected boolean kanSkytes = true;

   	protected Display sjef;

    /**
     * Set and cleared by giFokus and taFokus; the default flytt moves the object only while this
     * is true.
     */
    protected boolean harFokus = false;
   	private Point forrigePos = new Point(0, 0);
   	
   	protected int z = 0; // dybde

	
	/**
	 * Each new object takes the next value of the shared static counter. Debug drawing prints this
	 * number.
	 */
	protected int objectnumber = Display.objectcounter++; // Debugging av nye objekter.
	protected boolean hasAlreadyBeenHit;
	protected boolean inContact;
    
    
    public boolean ignorer() {
    	return ignorer;
    }
    
    public int z() {
    	return z;
    }
    
    /**
     * sjef is still null here, so the image is measured without an observer. For an image that has
     * not finished loading, getWidth and getHeight can return -1. x and y stay at 0.
     */
    public Skapning(Image bilde) {
    	this.bilde = bilde;
    	bredde = this.bilde.getWidth(sjef);
    	hoyde = this.bilde.getHeight(sjef);
    	
    }
    
    public Point forrigePos() {
    	return forrigePos;
    }
    
    public boolean hasMoved() {
    	return  hasmoved;
    }

   	public boolean harFokus() {
   		return harFokus;
   	}
   	
   	public void giFokus() {
   		harFokus = true;
   	}
   	
   	public void taFokus() {
   		harFokus = false;
   	}
    
    /**
     * bredde and hoyde stay 0 unless a subclass sets them, which gives an empty hit box.
     */
    public Skapning(int x, int y, Display sjef) {
        this.x = x;
        this.y = y;
        this.sjef = sjef;
    }

    public Skapning(Image image, int x, int y, Display sjef) {
        this(x, y, sjef);
        bilde = image;
    }
    
    public boolean kanSkytes() {
    	return kanSkytes;
    }
    
    public void deaktiver() {
    	this.aktiv = false;
    }
    
    public boolean erAktiv() {
    	return this.aktiv;
    }
    
    public boolean erTruffetAv(Skapning sprite)
    {
    	// Once hasAlreadyBeenHit is set, the object never reports a hit.
    	if (this.hasAlreadyBeenHit) {
    		return false;
    	}
        // Both shapes are cast to Rectangle, so any form() override must return a Rectangle or
        // this test throws.
        return (((Rectangle) this.form()).intersects((Rectangle) sprite.form()));
    }
    
    public void hitTop(Skapning sprite)
    {
    }

    public void hitBottom(Skapning sprite)
    {
    }

    public void hitLeft(Skapning sprite)
    {
    }

    public void hitRight(Skapning sprite)
    {
    }
    
    public void hitBounce(Skapning sprite)
    {
    }

    public void reager(Skapning sprite)
    {
    }
    
    /**
     * Default result is 0 for every input.
     */
    public int hitCode(Skapning sprite, int xStart, int yStart)
    {
    	return 0;
    }

    public boolean truffetBakken() {
        return truffetBakken;
    }
    
    public void truffetBakken(boolean verdi) {
        truffetBakken = verdi;
    }
    
    public Shape form() {
    	// The double position is truncated to int, so for example x 10.9 gives a box starting at
    	// 10.
    	return new Rectangle((int)this.x, (int)this.y, this.bredde, this.hoyde);
    }
    
    public boolean erMassiv() {
    	return massiv;
    }

    /*
     * Disse metodene vil i hovedsak bli overskrevet når de skal lages et nytt lag/klasse.
     * Dvs. spiller- og monsterklassen som arver fra denne klassen.
     */

    public void tegn(Graphics x)
    {
        //Finn bildets posisjon på skjermen
        int xPosition = (int)this.x - sjef.screenX;
        // The scroll offset is subtracted, then the image is drawn at doubled coordinates, while
        // the debug outline uses the undoubled values plus 100.
        int yPosition = (int)this.y - sjef.screenY;
      
        if (sjef.debug()) {
            //Tegn rektangel hvis DEBUG == true
            x.setColor(Color.white);
            x.drawString(Integer.toString(objectnumber), xPosition + 100, yPosition + 100);
            x.drawRect(xPosition + 100, yPosition + 100, bredde, hoyde);
        } else {
        	// An object with no image draws nothing outside debug mode.
        	if (bilde != null) {
        		x.drawImage(bilde, xPosition << 1, yPosition << 1, sjef);
        	}
        }
    }
    
    /*
     * Metoder for enklere tilgang til variabler
     */
    public int antLivsPoeng()
    {
        return livspoeng;
    }

    public void settBredde(int parBredde)
    {
        bredde = parBredde;
    }

    public void settHoyde(int parHoyde)
    {
        hoyde = parHoyde;
    }

    public int hoyde()
    {
        return hoyde;
    }

    public int bredde()
    {
        return bredde;
    }

	public void xPluss(double verdi) {
		this.x += verdi;
	}
	
   	public void yPluss(double verdi) {
		this.y += verdi;
	}

    public void flytt(Display sjef) {
    	if (harFokus()) {
    		// Moves by speed times the Display's scale factor, once per call, and only while
    		// focused.
    		x = x + xFart * sjef.getScaleFactor();
	        y = y + yFart * sjef.getScaleFactor();
    	}
    }
    
    public void foelgEtter(Skapning sprite) {  
    	// Points xFart toward the other sprite and keeps its size. Equal x leaves it unchanged,
    	// and a speed of 0 stays 0.
    	if (sprite.x() > x ) {
    		xFart = Math.abs(this.xFart());
    	} else if (sprite.x() < x ) {
    		xFart = -Math.abs(this.xFart());
    	}
    }
    
    public void unngaa(Skapning sprite) {  
    	// The mirror of foelgEtter: points xFart away from the other sprite, with the same rules
    	// for equal x and zero speed.
    	if (sprite.x() < x ) {
    		xFart = Math.abs(this.xFart());
    	} else if (sprite.x() > x ) {
    		xFart = -Math.abs(this.xFart());
    	}
    }
    
    public void tilfeldig() {
    	// When sjef.rand(1) returns 0, the object heads toward positive x; otherwise toward
    	// negative x. The size of the speed is kept.
    	if (sjef.rand(1) == 0) {
    		xFart = Math.abs(this.xFart());
    	} else {
			xFart = -Math.abs(this.xFart());
		}
	}

    public void xFart(double verdi)
    {
        xFart = verdi;
    }

    public void yFart(double verdi)
    {
        yFart = verdi;
    }

    public double xFart()
    {
        return xFart;
    }

    public double yFart()
    {
        return yFart;
    }

    public double x()
    {
        return x;
    }

    public double y()
    {
        return y;
    }
    
    public void x(double verdi)
    {
        this.x = verdi;
    }

    public void y(double verdi)
    {
        this.y = verdi;
    }
}
