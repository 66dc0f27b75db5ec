import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 *	Grunnklasse for alt som skal ha fysikk i spillet
 */

public class Sprite {
	protected boolean persistent = false; 				// Sett til true om element kommer frem igjen etter eliminert
	protected boolean hasmoved = false; 				// Indikerer om elementet har flyttet seg i siste klipp
	public Image bilde, images[];
	protected int imageCounter; 				// Teller for animasjon
	public double x = 0.0;				// Posisjon. Flyttepunkt for figuren
	public boolean farlig = false;	// Om kontakt med elementet deaktiverer spilleren
	public boolean erSpiller = false;
	public double y = 0.0;	
	public int livspoeng = 1;					// Livpoeng
	public double xFart = 0.0; 	 			// hastighet i x
	public double yFart = 0.0; 			// hastighet i y
	public Display spill; 						// Referanse til spillet
	private Shape form; 							// Form til spriten
	protected int bredde; 						// Bredde og hoeyde
	protected int hoyde;
	protected int slack=5; 						// Parameter for kantslack.
	private boolean aktiv=true; 					// Elementet er aktiv (settes false ved deaktiver())
	protected boolean truffetBakken=false;		// Om elementet staar paa bakken
	protected boolean massiv=false; 	// Om sprite er en statisk vegg/gulv/tile
	protected boolean ignorer=false; 			// indikerer at collision ikke skal registreres
	protected boolean kanSkytes=true; 		// Om elementet kan skytes
	protected Display gameControl; 					// For Tegn: koble opp til hovedklassen
	protected boolean harFokus = false; 		// (f.eks. spilleren)
	private Point forrigePos = new Point(0,0); 	// Viser spriten sin forrige posisjon.
	protected int z= 0;	 	// Lag til tegning
	/**
	 * Every sprite takes a distinct number from the shared counter at construction, and debug mode
	 * draws it.
	 */
	protected int objectnumber = Display.objectcounter++;
	protected boolean hasAlreadyBeenHit = false;
	protected boolean inContact = false;
        
        public Sprite(Image image) {
            bilde = image;
            // The observer is still null here. If the image is not loaded yet, AWT returns -1 for
            // the size.
            bredde = bilde.getWidth(gameControl);
            hoyde = bilde.getHeight(gameControl);
    }
	
	public boolean ignorer(){return ignorer;};
	
	public int z() {
		return z;
	}
	
	public Point forrigePos () {return forrigePos;}
	public boolean hasMoved () {return hasmoved;};
	
    public boolean hasFocus() {
        return harFokus;
    }
    
    public void giFokus () {harFokus = true;};
    /**
     * This clears harFokus, so the default flytt stops moving the sprite.
     */
    public void taFokus() {harFokus = false;}
    
    public Sprite(int x, int y, Display gameControl){
        this.x = x;
        this.y = y;
        this.gameControl = gameControl;
    }
    
    public Sprite(Image image, int x, int y, Display gameControl){
        this(x,y,gameControl);
        bilde = image;
    }
    
    public boolean kanSkytes(){
    	return kanSkytes;
    }
    public void deaktiver(){
    	aktiv=false;
    }
    
    public boolean erAktiv(){
    	return(aktiv);
    }
    
    /**
     * Both form() results are cast to Rectangle, so an override of form must return one.
     */
    public boolean erTruffetAv(Sprite s){		// Boolean om spriten er truffet av en annen sprite
                                    // Overrides av Spiller
            if (hasAlreadyBeenHit) return false;
            else
                return ((Rectangle)form()).intersects((Rectangle)s.form());
    }
    
    public void hitTop (Sprite sprite) {}
    public void hitBottom (Sprite sprite) {}
    public void hitLeft (Sprite sprite) {}
    public void hitRight (Sprite sprite) {}
    public void hitBounce (Sprite sprite) {}
    public void reager (Sprite sprite) {}
    /**
     * 0 means no side, so Spiller corrects neither axis.
     */
    public int hitCode (Sprite sprite, int x, int y) {return 0;}
    
    public boolean truffetBakken(){
    	return(truffetBakken);
    }
    
    public void truffetBakken(boolean sann){
    	truffetBakken=sann;
    }
    
    public Shape form() {
    	// Position is truncated to int, e.g. x=10.9 gives a box at 10.
    	return new Rectangle((int)x,(int)y,bredde,hoyde);
    }
    
    public boolean erMassiv(){
    	return(massiv);
    }
    
    /**
     * The normal path draws at twice the camera offset. The debug path draws unscaled and shifted
     * by 100.
     */
    public void tegn(Graphics g){
    	int screenposX = (int)x-gameControl.screenX;
        int screenposY = (int)y-gameControl.screenY;
    if(gameControl.debug()) {
            g.setColor(java.awt.Color.white);
            g.drawString(Integer.toString(objectnumber),100+screenposX, 100+screenposY);
            g.drawRect(100+screenposX,100+screenposY,
            		bredde,hoyde);
            
    } else {
            if(bilde != null)
                g.drawImage(bilde, screenposX<<1,
            		screenposY<<1, gameControl);
    }
}

    public int antLivsPoeng(){
        return livspoeng;
    }
    
    public void settBredde(int b){
    	bredde=b;
    }
    
    public void settHoyde(int h){
    	hoyde=h;
    }
    
    public int hoyde(){
    	return hoyde;
    }
    
    public int bredde(){
    	return bredde;
    }
    
    public void xPluss(double v){
    	x=x+v;
    }
    
    public void yPluss(double v){
    	y=y+v;
    }
    
    /**
     * By default only a sprite with focus moves.
     */
    public void flytt(Display spill) {
        if (hasFocus()) {
            x = x + xFart*spill.getScaleFactor();
        y = y + yFart*spill.getScaleFactor();
        }
    }
    
    /**
     * Keeps the speed and only turns toward s. When both have the same x, the direction is left as
     * it is.
     */
    public void foelgEtter(Sprite s){
        if(s.x()>x)
    		xFart=Math.abs(xFart());
        else if(s.x()<x)
    		xFart=-Math.abs(xFart());
    }
    
    /**
     * The opposite of foelgEtter: it turns away from s and keeps the speed.
     */
    public void unngaa(Sprite s){
        if(s.x()<x)
            xFart=Math.abs(xFart());
        else if(s.x()>x)
    		xFart=-Math.abs(xFart());
    }
    
    public void tilfeldig(){
        // Keeps the speed and picks the direction from rand(1).
        if(gameControl.rand(1)==0)
    		xFart=Math.abs(xFart());
    	else
    		xFart=-Math.abs(xFart());
    }
    
    public void xFart(double fart){
    	xFart=fart;
    }
    
    public void yFart(double fart){
    	yFart=fart;
    }
    
    public double xFart(){
    	return xFart;
    }
    
    public double yFart(){
    	return yFart;
    }
    
    public double x(){
    	return x;
    }
    
    public double y(){
    	return y;
    }
    
    public void x(double x1){
    	x=x1;
    }
    
    public void y(double y1){
    	y=y1;
    }
	
}
