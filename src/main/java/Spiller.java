import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 *	Klasse som behandler alt som skjer med spilleren.
 *	Sjekker kollisjoner med andre objekter, f.eks. med fiender.
 *	Har fysikk, spiller lyd og endrer sprite ift Sprite.java
 */


public final class Spiller extends Sprite {
	
	public int antallLiv=3;
    public int fart=5; 				// Flyttehastighet (normal). Default: 5

    static Image spiller;
    private int vindusBredde, vindusHoyde;							// Vinduets stoerrelse.
    private Image SPILLER, SPILLER_V2, SPILLER_H2, 		// Konstant for sprite. Dobbelte fordi kan animeres.
		SPILLER_HOPP, SPILLER_BLINK, SPILLER_SKREMT;
    private Image[] SPILLER_V, SPILLER_H;
    private Point forrigePos = new Point(0,0);		// Viser forrige posisjonen
    private int spillerPosX, spillerPosY;
    private boolean dod = false;
	
    static int gravity = 5;
    private int screenpos_x, screenpos_y;
    
    // Konstruktoer
	public Spiller(int x, int y, int vindusBredde, int vindusHoyde, Display gameControl) {
		
		super(x, y, gameControl);		// Plasserer spilleren
		
		ignorer=true;
		xFart=0.0;
		yFart=1.0;
		erSpiller=true;
		this.vindusBredde = vindusBredde;
		this.vindusHoyde = vindusHoyde;
		bilde = SPILLER;
		SPILLER_V = gameControl.SPILLER_V;
		SPILLER_V2 = gameControl.SPILLER_V2;
		SPILLER_H = gameControl.SPILLER_H;
		SPILLER_H2 = gameControl.SPILLER_H2;
		SPILLER = gameControl.SPILLER;
		SPILLER_HOPP = gameControl.SPILLER_HOPP;
		SPILLER_BLINK = gameControl.SPILLER_BLINK;
		SPILLER_SKREMT = gameControl.SPILLER_SKREMT;
		bredde=12;
		hoyde=26;
        z=0;
	}

	public Point getPreviousPoint() {
		return forrigePos;
	}
        
	public int getScreenPosX() {
		return screenpos_x;
	}
	public int getScreenPosY() {
		return screenpos_y;
	}

    public void hitTop(Sprite sprite) {			// Lander paa toppen av en sprite
        // Landing is skipped while dead, and in a tick where hasmoved is still set.
        if (!dod && !hasmoved) {
            yFart(0.0);
            // Puts the player's feet on the sprite's top edge, e.g. sprite at y=200 and hoyde 26
            // gives y=174, so the player does not sink into the block.
            y(sprite.y()-hoyde());		// Forhindrer aa gaa inn i blokker
            truffetBakken(true);
		}
	}
    public void hitBottom(Sprite sprite) {		// Treffer undersiden av en sprite
        yFart(-yFart());
        gameControl.play_dunk();
        if (sprite.farlig)
            deaktiver();
	}
    /**
     * Puts the right edge against the sprite's left side; touching a farlig sprite from any side
     * kills the player.
     */
    public final void hitLeft(Sprite sprite) {
        x(sprite.x()-bredde);
        if (sprite.farlig)
            deaktiver();
    }
    public final void hitRight(Sprite sprite) {
        x(sprite.x()+sprite.bredde());
        if (sprite.farlig)
            deaktiver();
    }

    /**
     * Distance moved since the last flytt, because forrigePos is set there just before moving.
     */
    public double dx() {
        return Math.abs(x-forrigePos.x);
    }

    public double dy() {
        return Math.abs(y-forrigePos.y);
    }

    public final void hitBounce (Sprite sprite) {
        if (!dod) {
            // Bounce speed is the fall speed plus 3, capped at 20. For example, yFart 10 gives
            // -13, and yFart 30 gives -20.
            int verdi = (int)(yFart+3); // Sprett, maks 20
            if (verdi < 20) yFart(-verdi);
            else yFart(-20.0);
            gameControl.play_bounce();

        }
    }
    @Override
    public boolean erTruffetAv (Sprite sprite) {		// Boolean om spilleren er truffet
		// After the first registered hit, further checks return false until hasAlreadyBeenHit is
		// reset elsewhere.
		if (hasAlreadyBeenHit) return false;						// av en annen sprite, gikk fra forrigePunkt til punkt.
        boolean hit = false;
        int curX = (int)x, curY = (int)y,  lastX = forrigePos.x, lastY = forrigePos.y, nloops = 0;
            // Sweeps from the last position toward the current one, so a fast fall cannot pass
            // through a thin sprite in one tick.
            do {  	// Gaar fra forrige posisjon mot naavaerende og sjekker kollisjon underveis
                    if (lastX == curX && lastY == curY) {
                        if (hit) {hasAlreadyBeenHit = true;}
                        else hit = ((Rectangle)this.form()).intersects((Rectangle)sprite.form());
                        return hit;
                    } 
                    else {nloops++;  	// Flytter neste posisjon mot maal-posisjonen.
                        // The step is 1 toward larger coordinates and 4 toward smaller ones, so
                        // the path is not straight when both axes move.
                        if (lastY < curY) lastY+=1;
                        if (lastY > curY) lastY-=4;
                        if (lastX < curX) lastX+=1;
                        if (lastX > curX) lastX-=4;
                    }
                    
            // The box at each step has the player's size, so the first overlap found is the
            // earliest touching point along the path.
            hit = (new Rectangle(lastX, lastY, bredde, hoyde)).intersects((Rectangle)sprite.form());
            } while (!hit);
            
            // Kode 1 og 2: sidekollisjon, 3 og 4: topp/bunn
            if (sprite.hitCode(this,lastX,lastY) == 1) x = lastX;
            if (sprite.hitCode(this,lastX,lastY) == 2) x = lastX;
            if (sprite.hitCode(this,lastX,lastY) == 3) y = lastY;
            if (sprite.hitCode(this,lastX,lastY) == 4) y = lastY;
            return hit;
    }
    
    public final void deaktiver(){ 	// Spilleren doer og spiller en lyd.
        dod = true;			// Settes dod til True.
        // After death the standing image is the scared one.
        SPILLER = SPILLER_SKREMT;
        gameControl.play_dunk();
    }
    public final boolean aktiv() {
        return !dod;
    }

    @Override
    public final void tegn(Graphics g) {
        // Screen position in world units. Drawing doubles it with <<1, e.g. x=150 and screenX=100
        // give 50, drawn at pixel 100.
        screenpos_x = (int)x-gameControl.screenX;
        screenpos_y = (int)y-gameControl.screenY;
        
        if(gameControl.debug()) {
                // Debug boxes are drawn unscaled with a 100 offset and do not line up with the
                // doubled sprites.
                g.setColor(new Color(0x8888ff));
                g.drawRect(100+screenpos_x,100+screenpos_y,14,26);
                g.setColor(new Color(0xff,0xc8,0xff));
                g.drawRect((int)(100+screenpos_x+(forrigePos.x-x)),(int)(100+forrigePos.y+screenpos_y-y),14,26);
        }
        else {
            if (truffetBakken == false && yFart < 0 && xFart == 0) {		// Hopp
                    bilde = SPILLER_HOPP;
            }
            else if (xFart == 0){
            if (gameControl.g(0) > 260) {						// Blinke
                    bilde = SPILLER_BLINK;
            } else {
                    bilde = SPILLER;					// Stille vanlig
            }
            }
            else if (xFart > 0) {						// Hoeyre-kjoering
                // SPILLER_H and SPILLER_V must have an entry for every value spin(4) can return.
                if (truffetBakken)
                    bilde = SPILLER_H[gameControl.spin(4)];
                else
                        bilde = SPILLER_H2;
            }
            else {									// Venstre-kjoering
                if (truffetBakken)
                        bilde = SPILLER_V[gameControl.spin(4)];
                else
                        bilde = SPILLER_V2;
            }
            
            // Below y=1400 the player has fallen out. The sprite is drawn lower by the extra depth
            // and the retry image is shown.
            if (y < 1400) {
                if (!hasmoved) 				// Hvis game object har flyttet seg i forrige klipp, juster posisjon midlertidig
                    g.drawImage(bilde, screenpos_x<<1, screenpos_y<<1, gameControl);
                else
                    g.drawImage(bilde, screenpos_x<<1, (screenpos_y<<1)-4, gameControl);
            }
            else {
                g.drawImage(bilde, screenpos_x<<1, (int)(screenpos_y+y-1400)<<1, gameControl);
                g.setColor(java.awt.Color.white);
                g.drawImage(gameControl.TRYAGAIN, 30,140, gameControl);
                bilde = SPILLER_SKREMT;
                // Past 1600 the camera is pinned and this drawing call blocks for 2 seconds before
                // the level resets. An interrupted sleep still resets.
                if (y > 1600) {
                        try {
                    	gameControl.screenY=1650;
                        Thread.sleep(2000);
                            }
                        catch (Exception e) {}
                        gameControl.resetLevel();
                }
            }
        }
    }
    
    
    public final void flytt(Display gameControl) {
	                                         
        // A sprite flagged as moved skips one tick. The flag is cleared at the end of this method
        // either way.
        if (!hasmoved){							// Hvis game object ikke allerede har flyttet seg i dette klippet

            double scale = gameControl.getScaleFactor();
            // A zero scale would stop all movement, so it counts as 1.
            if (scale==0) scale=1;
            // Stored before moving, so erTruffetAv can sweep from here.
            forrigePos = new Point((int)x, (int)y);			// Oppdaterer forrigePos for kollisjonsdeteksjon.
            if (gameControl.knappSluppet()) {			// Hvis knapp er sluppet, bremses spilleren

                // The checks are repeated to brake by up to 2 per tick without crossing 0. For
                // example, 5 becomes 3, and 1 becomes 0.
                if (xFart > 0) xFart -= 1;
                if (xFart > 0) xFart -= 1;
                if (xFart < 0) xFart += 1;
                if (xFart < 0) xFart += 1;
            }
                    //Oppdatering av spillerposisjon avhengig av hastighet
            if ((int)(gravity/scale) != 0) {
                if(((gameControl.sinus % (int)(gravity/scale)))== 0 && yFart < 34)
                    // Max fart 34
                    yFart = yFart+1;
            }
            
            x = x + xFart*scale;							// Neste posisjon.
            y = y + yFart*scale;
		}
                if(hasmoved==true) hasmoved=false;
	} // Slutt public void flytt
	
  public int z() {
    if (!dod) {
        return z;
    }
    // A dead player always reports layer 2.
    return 2;
  }
	
	
} 	// Slutt
