/*
 * A patrolling enemy walks back and forth over a fixed number of steps and falls under gravity
 * while it has focus. Landing on its top while it is dangerous makes it harmless for a countdown;
 * a player stomp starts that countdown. Other contact with a player removes the player. reager
 * sets the state, tegn runs the countdown and picks the image, and form supplies the hit box. form
 * also applies the one-time upward shift that a stomp requests through pop, so it must be called
 * after reager for that shift to happen.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

public final class Moving_Monster extends Monster {
	
	public int antallLiv = 3;
	public int fart = 4;
	static Image spiller;
	private int vindusBredde;
	private int vindusHoyde;
	private Image MONSTER_V;
	private Image MONSTER_H;
	private Image MONSTER_VF;
	private Image MONSTER_HF;
	private Point forrigePos;
	private int startX;

	private int ufarlig_teller = 0; // teller ned mens monsteret er ufarlig
	/**
	 * Set by a top landing in the dangerous branch of reager, for any sprite. The next form() call
	 * lifts the monster 6 pixels and clears the flag.
	 */
	private boolean pop = false;
	
	/**
	 * Patrol step counter that flytt keeps between 0 and xMax. It goes up one step each frame
	 * while xFart is positive and down one step while it is not.
	 */
	private int mover = 0;
	private int xMax = 100;

	/**
	 * Walking frames taken from sjef.MUMMY. Indices 0–1 are used while xFart is negative and
	 * indices 2–3 otherwise, so the array needs at least four entries.
	 */
	private Image[] images;
	private int frameCounter;
	/**
	 * Advanced once every 8 draws by tegn; its parity selects which of the two frames is shown.
	 */
	private int animFrame;



	public Moving_Monster(int xPos, int yPos, int vindusbredde, int vindushoyde, Display sjef) {
		super(xPos, yPos, vindusbredde, vindushoyde, sjef);
		ignorer = true;
		
		// Starts moving in positive x with mover at 0, so the first reversal comes after xMax
		// steps.
		xFart = 1;
		yFart = 0;
		this.startX = xPos;
			
		MONSTER_V = sjef.MONSTER_V;
		MONSTER_H = sjef.MONSTER_H;
		MONSTER_VF = sjef.MUMMY_VF;
		MONSTER_HF = sjef.MUMMY_HF;
		
		farlig = true;
		// Fixed hit box of 14 by 26, used by form and by the debug outline.
		bredde = 14;
		hoyde = 26;	
		
		images = sjef.MUMMY;
	}
	
	public void tegn(Graphics x) {
		// World position minus the scroll offset. Images are drawn at twice this value, and the
		// debug outline at this value plus 100.
		int xPos = (int)this.x - gameControl.screenX;
		int yPos = (int)this.y - gameControl.screenY;
				
		if (gameControl.debug()) {
			x.setColor(new Color(0x8888FF));
			x.drawRect(xPos + 100, yPos + 100, bredde, hoyde);
		} else {
			// The harmless countdown only drops here, once per non-debug draw. With 200 set by a
			// stomp, the monster stays harmless for 200 draws, and the count does not fall while
			// debug drawing is on.
			if (ufarlig_teller > 0) {
				ufarlig_teller--;
				
				if (xFart >= 0) {
					bilde = MONSTER_HF;
				} else {
					bilde = MONSTER_VF;
				}
						
				x.drawImage(bilde, xPos << 1, yPos << 1, null);	
			} else {
			
				frameCounter++;
				// frameCounter values 8, 16, 24 and so on advance animFrame, so each image stays
				// on screen for 8 draws.
				if (frameCounter % 8 == 0) {
					animFrame++;
				}
			
				if (xFart >= 0) {
					bilde = images[(animFrame % 2) + 2];
				} else {
					bilde = images[(animFrame % 2)];
				}
				
				x.drawImage(bilde, xPos << 1, yPos << 1, null);

			}	
			
		}
	}	
	
	public void reager(Sprite sprite)
	{
		// While harmless, touching sprites are only pushed back from the side they hit. Nothing is
		// deactivated here, and farlig is cleared for other code to read.
		if (ufarlig_teller > 0) {
			farlig = false;
			
			// A top hit needs the sprite to be falling, its y plus slack to be at or above the
			// monster's top, and the two to overlap horizontally.
			if (sprite.yFart() > 0.0 && (sprite.y + slack <= y) &&
                 (sprite.x() + sprite.bredde() >= x && sprite.x() <= x + bredde)) {
                	
                sprite.hitTop(this);
                
            } else if (sprite.xFart() > 0.0 && (sprite.x() + sprite.bredde() <= x + slack)) {
                                
                sprite.hitLeft(this);
                				
            } else if (sprite.xFart() < 0.0 && (sprite.x() + slack >= x + bredde)) {
                
                sprite.hitRight(this);
                
            } else if (sprite.yFart() < 0.0) {
                
                sprite.hitBottom(this);
                
            }
			
		} else {
			farlig = true;
			
			// In the dangerous branch the side checks come before the top check, so a sprite
			// moving sideways into an edge is pushed back rather than counted as a stomp.
			if (sprite.xFart() < 0.0 && (sprite.x() + slack >= x + bredde)) {
                
                sprite.hitRight(this);
                
            } else if (sprite.xFart() > 0.0 && (sprite.x() + sprite.bredde() <= x + slack)) {
                
                sprite.hitLeft(this);
                
            } else if (sprite.yFart() > 0.0 && (sprite.y + slack <= y) &&
                 (sprite.x() + sprite.bredde() >= x && sprite.x() <= x + bredde)) {
                              
                sprite.hitTop(this);
                // Spiller
				if (sprite.erSpiller) {
					// A stomp by the player starts 200 draws of harmlessness; tegn counts this
					// down.
					ufarlig_teller = 200;
				}
				pop = true;
				
			} else if (sprite.yFart() < 0.0) {
                
				 sprite.hitBottom(this);
                
			} else if (sprite instanceof Spiller) {
				// Reached when a Spiller touches the monster without matching any side, top or
				// bottom case, for example when it is not moving.
				sprite.deaktiver();
			}
			
		} 
			
		
	}
	
	public final void flytt(Display sjef)
	{
		// Each frame either moves mover one step or flips xFart when a bound is reached. For
		// example, starting at mover 0 with xFart 1, after 100 frames mover is 100, and on frame
		// 101 xFart becomes -1.
		if (this.xFart > 0) {
        	if (mover < xMax) {
        		mover++;
        	} else {
        		xFart = -xFart;
        	}
        } else {
        	if (mover > 0) {
        		mover--;
        	} else {
        		xFart = -xFart;
        	}
        }	
			
		// Gravity: while focused, yFart rises by 1 on frames where sjef.sinus is divisible by 4,
		// and it stops rising once it reaches 30.
		if (harFokus && (sjef.sinus%4 == 0) && (yFart < 30)) { yFart += 1; }          
		
        // x changes by xFart with no scale factor, so with xFart ±1 the monster travels about xMax
        // pixels each way.
        x = x + xFart;             
		y = y + yFart;
		
	}	
	
	public Shape form() {
		// While harmless the box keeps its bottom edge but drops its top by 6 pixels, making it 6
		// pixels shorter.
		if (ufarlig_teller > 0) {
			return new Rectangle((int)x, (int)y + 6, bredde, hoyde - 6);
		} else if (pop) { 
			// This changes the monster's actual position, not just the returned box, and it
			// happens only once for each time pop is set.
			y=y-6;
			Rectangle rect = new Rectangle((int)x, (int)y, bredde, hoyde);
			pop = false;
			return rect;
		}
		return new Rectangle((int)x, (int)y, bredde, hoyde);
	}

}
