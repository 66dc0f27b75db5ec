/*
 * An enemy sprite that walks sideways, falls under gravity up to speed 30 and turns around when it
 * hits something at its side. Landing on it from above makes it harmless for a while;
 * ufarlig_teller counts that down once per draw, and tegn switches to the MONSTER_HF/VF images
 * meanwhile. Otherwise, contact by the player from the side or below deactivates the player.
 * form() returns the collision rectangle, which shrinks while the monster is harmless.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

public class Monster extends Sprite {

	public int antallLiv = 3;

	public int fart = 4;

	static Image spiller;

	private int vindusBredde, vindusHoyde;

	private Image MONSTER_V;

	private Image MONSTER_H;

	private Image MONSTER_VF;

	private Image MONSTER_HF;

	private Point forrigePos;

	private int startX;

	private int ufarlig_teller = 0;

	private boolean pop = false;

	public Monster(int x, int y, int vindusbredde, int vindushoyde, Display disp) {
		super(x, y, disp);

		this.ignorer = true;

		xFart = 1;
		yFart = 0;
		startX = x;
		this.vindusBredde = vindusbredde;
		this.vindusHoyde = vindushoyde;

		MONSTER_V = disp.MONSTER_V;
		MONSTER_H = disp.MONSTER_H;
		MONSTER_VF = disp.MONSTER_VF;
		MONSTER_HF = disp.MONSTER_HF;
		
		farlig = true;
		bredde = 14;
		hoyde = 26;

	}

	public Monster(int x, int y, Display disp) {
		super(x, y, disp);
		
		this.ignorer = true;

		xFart = 1;
		yFart = 0;
		startX = x;

		MONSTER_V = disp.MONSTER_V;
		MONSTER_H = disp.MONSTER_H;
		MONSTER_VF = disp.MONSTER_VF;
		MONSTER_HF = disp.MONSTER_HF;
		farlig = true;

		bredde = 14;
		hoyde = 26;

	}

	/**
	 * The monster stands on the other sprite: falling stops, its bottom is set to that sprite's
	 * top and ground contact is marked.
	 */
	public final void hitTop(Sprite spiller) {
		yFart(0);
		y(spiller.y() - hoyde());
		truffetBakken(true);
		
	}

	public void hitBottom(Sprite spiller) {
		
		this.yFart(-yFart());
		gameControl.play_dunk();

	}

	/**
	 * The monster is pushed to the other sprite's left side and walks left from then on.
	 */
	public void hitLeft(Sprite spiller) {
		x(spiller.x() - bredde);
		xFart = -1;

	}
	

	public void hitRight(Sprite spiller) {
		x(spiller.x() + spiller.bredde());
		xFart = 1;
	}

	/**
	 * Rebounds upward at 1.3 times its speed, capped at 18: yFart 10 gives -13, and 20 gives 26,
	 * capped to -18.
	 */
	public void hitBounce(Sprite spiller) {
		int nyFart = (int)(yFart * 1.3);
		if (nyFart < 18)
			yFart(-nyFart);
		else 
			yFart(-18);
		gameControl.play_bounce();
	}	

	
	/**
	 * Both branches test the sides the same way, using slack as a tolerance. While harmless it
	 * only blocks; when dangerous, a landing from above makes it harmless if the lander is the
	 * player, and contact matching no side deactivates the player.
	 */
	public void reager(Sprite spiller) {
		// Kollisjon med sprite
		if (ufarlig_teller > 0) {
			farlig = false;
			if (spiller.xFart() < 0 && spiller.x() + slack >= x + bredde) {
				spiller.hitRight(this);
			} else if (spiller.xFart() > 0
					&& spiller.x() + spiller.bredde() <= x + slack) {
				spiller.hitLeft(this);
			} else if (spiller.yFart() > 0 && spiller.y + slack <= y
					&& spiller.x() + spiller.bredde() >= x
					&& spiller.x() <= x + bredde) {
				spiller.hitTop(this);
			} else if (spiller.yFart() < 0) {
				spiller.hitBottom(this);
			}
		} else {
			farlig = true;
			if (spiller.xFart() < 0 && spiller.x() + slack >= x + bredde) {
				spiller.hitRight(this);
			} else if (spiller.xFart() > 0
					&& spiller.x() + spiller.bredde() <= x + slack) {
				spiller.hitLeft(this);
			} else if (spiller.yFart() > 0 && spiller.y + slack <= y
					&& spiller.x() + spiller.bredde() >= x
					&& spiller.x() <= x + bredde) {
				spiller.hitTop(this);
					if (spiller.erSpiller)
						ufarlig_teller = (int)(200 * gameControl.getScaleFactor());
				// pop is set for any sprite landing on top, which makes the next form() call lift
				// the monster by 6.
				pop = true;

			} else if (spiller.yFart() < 0) {
				spiller.hitBottom(this);
			} else {
				if (spiller.erSpiller) 
					spiller.deaktiver();
			}
		}
	}

	public void tegn(Graphics g) {
		int xpos = (int) x - gameControl.screenX;
		int ypos = (int) y - gameControl.screenY;

		if (gameControl.debug()) {
			xpos += 100;
			ypos += 100;
			g.setColor(new Color(0x8888ff));
			g.drawRect(xpos, ypos, bredde, hoyde);

		} else if (ufarlig_teller > 0) {
			// The harmless time runs down once per draw, so 200 times the scale factor counts
			// frames drawn, not game ticks.
			ufarlig_teller--;

			if (xFart >= 0) {
				bilde = MONSTER_HF;
				} else {
				bilde = MONSTER_VF;
			}
			g.drawImage(bilde, xpos << 1, ypos << 1, null);

		} 
		else {
			if (xFart >= 0) {
				bilde = MONSTER_H;
			} else {
				bilde = MONSTER_V;
			}
			g.drawImage(bilde, xpos << 1, ypos << 1, null);
		}
				
	}

	/**
	 * Moves only while harFokus is set; the fall speed grows by 1 on each fourth value of
	 * gameControl.sinus.
	 */
	public void flytt(Display disp) {

		if (harFokus) {
			if ((gameControl.sinus % 4 == 0)) {
				if (yFart < 30)
					yFart++;
			}
			
			x += xFart;
			y += yFart;
		}
	}

	/**
	 * While harmless, the top 6 units are cut from the collision box. pop moves the monster up by
	 * 6 once, so calling form() can change y.
	 */
	public Shape form() {
		if (ufarlig_teller > 0)
			return new Rectangle((int) x, (int) y + 6, bredde, hoyde - 6);
		else if (pop) {
			y -= 6;
			Rectangle r = new Rectangle((int) x, (int) y, bredde, hoyde);
			pop = false;
			return r;
		}
		else
			return new Rectangle((int) x, (int) y, bredde, hoyde);
	}
}
