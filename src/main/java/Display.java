/*
 * Runs a tile platform game as an applet. init loads images, clips, the bitmap font and a module
 * player, then builds level 0 from a text resource. start launches a thread whose run loop calls
 * steg and then visBilde once every TICKS_PER_BILDE ticks of an HQTimer. steg applies the key
 * flags to the player, moves every sprite, tests each active sprite whose ignorer() is true
 * against every other active sprite, drops inactive ones and moves the camera. Sprites call back
 * into the public methods for points, sounds, hints and level changes; a level change is only
 * stored in nyttBrett and carried out at the start of the next steg. Key events arrive on the AWT
 * thread and only set flags that steg reads.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.VolatileImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 *	Selve spillet: laster bilder, lyd og brett, kjoerer spill-loekka,
 *	leser tastene og tegner alt inn i en bakbuffer.
 */
public class Display extends Applet implements Runnable, KeyListener {

	static int objectcounter = 0;		// Hver sprite tar neste nummer
	static volatile boolean sjekk = false;		// Settes av FPTimer hvert 250. ms

	static final int MAAL_FPS = 50;		// Bilder i sekundet loekka sikter paa
	/**
	 * Integer division: 100 / 50 gives 2 ticks, so one frame every 20 ms.
	 */
	static final int TICKS_PER_BILDE = 100 / MAAL_FPS;	// HQTimer teller hvert 10. ms
	static final int HOPP = 6;			// Fart oppover i et hopp
	static final int SKYER = 4;			// Skyer i hvert brett
	/**
	 * Counted in drawn frames, so 200 frames, which is four seconds only while the loop holds 50
	 * fps.
	 */
	static final int MELDING_BILDER = 4 * MAAL_FPS;	// Hvor lenge et hint vises
	static final int INFO_BILDER = 3 * MAAL_FPS;	// Hvor lenge en statuslinje vises
	static final String[] BRETT = {"brett/brett1.txt", "brett/brett2.txt"};
	static final Color HIMMEL = new Color(0x5080c0);

	int screenX, screenY;				// Kamera, i verdensenheter
	int sinus;							// Teller bilder
	Spiller spiller;
	int spillerPosX, spillerPosY;		// Spillerens posisjon paa skjermen
	int vindusbredde, vindushoyde;
	/**
	 * Double copies of the window size, refreshed together with the ints in lesVindusstorrelse.
	 */
	double dvindusbredde, dvindushoyde;
	/**
	 * Filled in init with 101 shades, from (155, 155, 0) at index 0 to (255, 255, 0) at index 100.
	 */
	Color[] yellows;

	Image VEGG, VEGG2, VEGG_L, VEGG_R, VEGG_B, BUNN, BLOCK, SQUARE, MESSAGE, GRESS, SIGN, WALL,
		BONUS2, STAR, TRYAGAIN, SPILLER, SPILLER_V2, SPILLER_H2, SPILLER_HOPP, SPILLER_BLINK,
		SPILLER_SKREMT, MONSTER_V, MONSTER_H, MONSTER_VF, MONSTER_HF, MUMMY_VF, MUMMY_HF;
	/**
	 * Four-frame animations, loaded by bilder from names with the suffixes 0 to 3.
	 */
	Image[] BONUS, SPILLER_V, SPILLER_H, MUMMY;

	/**
	 * Replaced as a whole by byggBrett; steg removes inactive sprites after the collision pass.
	 */
	Vector sprites = new Vector();		// Alle spritene i brettet
	int brett;							// Brettet som spilles
	/**
	 * -1 means nothing is pending; any index of 0 or more is built by steg at the start of the
	 * next frame and then reset to -1.
	 */
	int nyttBrett = -1;					// Brett som bygges ved neste bilde
	/**
	 * Right and bottom edges of the solid sprites, computed in byggBrett and used by flyttKamera
	 * to clamp the camera.
	 */
	int levelWidth, levelBunn;
	/**
	 * antallBonus counts only plain Bonus pieces; testAntall compares tattBonus against it.
	 */
	int antallBonus, tattBonus;
	int poeng;
	/**
	 * Factor handed to sprites through getScaleFactor; it stays 1.0 unless steg measures a rate
	 * below 46 fps.
	 */
	double skala = 1.0;
	boolean debug;
	boolean venstre, hoyre, hopp;
	boolean hoppTrykket;				// Et trykk som kom og gikk mellom to bilder
	String melding, info;
	int meldingTeller, infoTeller;
	boolean lyd = true;

	Player musikk;
	AudioClip dunk, bounce, bonus, bonus2;
	FontEngine font;
	FPTimer fpTimer;
	HQTimer timer;
	VolatileChecker checker;
	VolatileImage bakBuffer;
	Thread loekke;
	/**
	 * Written by start and stop on the applet thread and read by the loop thread, which is why it
	 * is volatile.
	 */
	volatile boolean kjorer;
	Random random = new Random();

	/**
	 * The window size is read first because byggBrett passes vindusbredde and vindushoyde to
	 * Spiller and the monsters. lagBrett comes last, after images, clips and musikk are set,
	 * because it builds sprites and rewinds musikk.
	 */
	public void init() {
		lesVindusstorrelse();
		yellows = new Color[101];
		for (int i = 0; i < yellows.length; i++)
			yellows[i] = new Color(155 + i, 155 + i, 0);

		VEGG = bilde("vegg");
		VEGG2 = bilde("vegg2");
		VEGG_L = bilde("vegg_l");
		VEGG_R = bilde("vegg_r");
		VEGG_B = bilde("vegg_b");
		BUNN = bilde("bunn");
		BLOCK = bilde("block");
		SQUARE = bilde("square");
		MESSAGE = bilde("message");
		GRESS = bilde("gress");
		SIGN = bilde("sign");
		WALL = bilde("sky");
		BONUS2 = bilde("bonus2");
		STAR = bilde("star");
		TRYAGAIN = bilde("tryagain");
		SPILLER = bilde("spiller");
		SPILLER_V2 = bilde("spiller_v2");
		SPILLER_H2 = bilde("spiller_h2");
		SPILLER_HOPP = bilde("spiller_hopp");
		SPILLER_BLINK = bilde("spiller_blink");
		SPILLER_SKREMT = bilde("spiller_skremt");
		MONSTER_V = bilde("monster_v");
		MONSTER_H = bilde("monster_h");
		MONSTER_VF = bilde("monster_vf");
		MONSTER_HF = bilde("monster_hf");
		MUMMY_VF = bilde("mummy_vf");
		MUMMY_HF = bilde("mummy_hf");
		BONUS = bilder("bonus", 4);
		SPILLER_V = bilder("spiller_v", 4);
		SPILLER_H = bilder("spiller_h", 4);
		MUMMY = bilder("mummy", 4);

		// The font image is cut into 16 by 16 cells; shadow and colour apply to every later
		// drawText call.
		font = new FontEngine(this, this, bilde("font"), 16, 16);
		font.setShadow(true);
		font.setColor(0xffffd040);

		dunk = klipp("dunk");
		bounce = klipp("bounce");
		bonus = klipp("bonus");
		bonus2 = klipp("bonus2");
		// lagMusikk picks HQModule or LQModule; every later level build rewinds this player.
		musikk = lagMusikk(getClass().getResource("musikk/sang.mod"));

		fpTimer = new FPTimer();
		checker = new VolatileChecker(this);
		setFocusable(true);
		addKeyListener(this);
		lagBrett(0);
	}

	/**
	 * Each start creates a fresh HQTimer and loop thread; the music resumes only while lyd is on.
	 */
	public void start() {
		if (lyd)
			musikk.play();
		timer = new HQTimer(0);
		kjorer = true;
		loekke = new Thread(this, "Spill");
		loekke.start();
		requestFocus();
	}

	/**
	 * kjorer is cleared first, and the timer is stopped only after the loop has ended (or after 5
	 * s), because the loop reads it. The join is skipped when stop runs on the loop thread, since
	 * joining itself would only wait out the timeout.
	 */
	public void stop() {
		kjorer = false;
		try {
			if (loekke != null && loekke != Thread.currentThread())
				loekke.join(5000);
		} catch (InterruptedException e) {
		}
		if (timer != null)
			timer.die();
		musikk.pause();
	}

	public void destroy() {
		musikk.stopModule();
	}

	/**
	 * Spill-loekka: ett bilde hvert TICKS_PER_BILDE-te tikk av HQTimer.
	 */
	public void run() {
		// start holds the tick count before the frame; after drawing, the thread sleeps 1 ms at a
		// time until TICKS_PER_BILDE ticks have passed. A frame that already took longer gets no
		// wait, and the next one begins at once.
		while (kjorer) {
			int start = timer.getCount();
			steg();
			visBilde();
			fpTimer.tick();
			while (kjorer && timer.getCount() - start < TICKS_PER_BILDE) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					// An interrupt ends the loop without clearing kjorer.
					return;
				}
			}
		}
	}

	/**
	 * Ett bilde av spillet: taster, flytting, kollisjoner og kamera.
	 */
	void steg() {
		// A pending level is built before anything moves. nyttBrett is cleared before the build,
		// so a read that fails is not retried every frame.
		if (nyttBrett >= 0) {
			int nr = nyttBrett;
			nyttBrett = -1;
			lagBrett(nr);
		}
		if (sjekk) {
			sjekk = false;
			// For example, at 40 fps skala becomes 50 / 40 = 1.25; at 46 fps or more, or with no
			// measurement yet (0), it is 1.0.
			double fps = fpTimer.getFramerate();
			// FPTimer maaler i steg paa 4, saa ett steg under maalet regnes som i rute
			skala = (fps > 0 && fps < MAAL_FPS - 4) ? MAAL_FPS / fps : 1.0;
		}
		// Frame counter from which spin and g derive animation phases.
		sinus++;

		// Keys steer only an active player. When neither arrow key is held nothing is set here;
		// knappSluppet lets sprites see that state.
		if (spiller.aktiv()) {
			if (hoyre)
				spiller.xFart(spiller.fart);
			else if (venstre)
				spiller.xFart(-spiller.fart);
			// Paa bakken er yFart 0, eller 1 paa en synkende Moving_Tile
			if (spiller.yFart() < 0 || spiller.yFart() > 1)
				spiller.truffetBakken(false);
			// A jump needs ground contact. hopp covers a held key and hoppTrykket a press already
			// released before this frame; either one sets the upward speed HOPP and clears the
			// ground flag, so it cannot repeat in mid-air.
			if ((hopp || hoppTrykket) && spiller.truffetBakken()) {
				spiller.yFart(-HOPP);
				spiller.truffetBakken(false);
			}
		}
		// Cleared on every frame, even when the player is inactive, so an old press cannot set off
		// a later jump.
		hoppTrykket = false;

		// The loops work on an array copy, so changes that flytt or reager make to sprites do not
		// affect them.
		Sprite[] liste = alle();
		for (int i = 0; i < liste.length; i++)
			liste[i].flytt(this);
		// For each active a whose ignorer() is true, every other sprite b is checked; on a hit
		// b.reager(a) runs, so b reacts to a. b's activity is checked per pair because an earlier
		// reager may have deactivated it.
		for (int i = 0; i < liste.length; i++) {
			Sprite a = liste[i];
			if (!a.ignorer() || !a.erAktiv())
				continue;
			for (int j = 0; j < liste.length; j++) {
				Sprite b = liste[j];
				if (i != j && b.erAktiv() && a.erTruffetAv(b))
					b.reager(a);
			}
		}
		// Removal runs backwards, so removing index i does not shift the entries still to be
		// checked.
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (!((Sprite) sprites.get(i)).erAktiv())
				sprites.remove(i);
		}
		// The camera moves after all sprites, so the view and the cached screen position of the
		// player belong to the same frame.
		flyttKamera();
		spillerPosX = spiller.getScreenPosX();
		spillerPosY = spiller.getScreenPosY();
	}

	/**
	 * toArray returns a snapshot; later changes to the Vector do not reach it.
	 */
	Sprite[] alle() {
		return (Sprite[]) sprites.toArray(new Sprite[sprites.size()]);
	}

	/**
	 * Kameraet foelger spilleren, men gaar ikke forbi brettets kanter eller bunn.
	 */
	void flyttKamera() {
		// Example with a 640 by 480 window: synligBredde is 320, and a player 24 wide at x 500
		// gives screenX = 500 + 12 - 160 = 352, which is then held to at most levelWidth - 320 and
		// at least 0. screenY is limited only at the bottom, by levelBunn.
		int synligBredde = vindusbredde >> 1;
		int synligHoyde = vindushoyde >> 1;
		screenX = (int) spiller.x() + (spiller.bredde() >> 1) - (synligBredde >> 1);
		screenY = (int) spiller.y() + (spiller.hoyde() >> 1) - (synligHoyde >> 1);
		if (screenX > levelWidth - synligBredde)
			screenX = levelWidth - synligBredde;
		if (screenX < 0)
			screenX = 0;
		if (screenY > levelBunn - synligHoyde)
			screenY = levelBunn - synligHoyde;
	}

	/**
	 * Tegner hele bildet: himmel, spritene etter z(), poeng, hint og statuslinje.
	 */
	void tegnAlt(Graphics g) {
		g.setColor(debug ? Color.black : HIMMEL);
		g.fillRect(0, 0, vindusbredde, vindushoyde);
		Sprite[] liste = alle();
		// Arrays.sort on objects is stable: a higher z draws later and so on top, and sprites with
		// equal z keep their list order.
		Arrays.sort(liste, Comparator.comparingInt(Sprite::z));
		for (int i = 0; i < liste.length; i++)
			liste[i].tegn(g);

		g.setColor(Color.white);
		g.drawString("POENG " + poeng, 10, 20);
		if (debug)
			g.drawString("FPS " + (int) fpTimer.getFramerate(), vindusbredde - 80, 20);
		// Both counters go down once per tegnAlt call, so a hint lasts a number of drawn frames,
		// not a fixed time.
		if (meldingTeller > 0) {
			meldingTeller--;
			font.drawText(g, 40, 30, melding);
		}
		if (infoTeller > 0) {
			infoTeller--;
			g.setColor(Color.white);
			g.drawString(info, 10, vindushoyde - 10);
		}
	}

	/**
	 * Tegner inn i bakbufferen og kopierer den til skjermen. Bufferen lages paa nytt naar
	 * stoerrelsen endres eller innholdet er tapt.
	 */
	void visBilde() {
		// Nothing is drawn until the applet has a graphics configuration and a non-zero size.
		if (getGraphicsConfiguration() == null || getWidth() <= 0 || getHeight() <= 0)
			return;
		// The buffer is remade when it is missing, resized or incompatible; validate also restores
		// lost contents when it can. The drawing and the copy repeat while contentsLost reports
		// the image was lost, as VolatileImage requires.
		do {
			if (bakBuffer == null || bakBuffer.getWidth() != getWidth() || bakBuffer.getHeight() != getHeight()
					|| bakBuffer.validate(getGraphicsConfiguration()) == VolatileImage.IMAGE_INCOMPATIBLE) {
				// The size is read again first, so tegnAlt fills the whole new area.
				lesVindusstorrelse();
				bakBuffer = (VolatileImage) checker.createBackBuffer();
			}
			Graphics bg = bakBuffer.getGraphics();
			tegnAlt(bg);
			bg.dispose();
			Graphics sg = getGraphics();
			if (sg != null) {
				paint(sg);
				sg.dispose();
			}
		} while (bakBuffer.contentsLost());
	}

	void lesVindusstorrelse() {
		vindusbredde = getWidth();
		vindushoyde = getHeight();
		dvindusbredde = vindusbredde;
		dvindushoyde = vindushoyde;
	}

	/**
	 * Copies the last finished back buffer; Toolkit.sync flushes queued drawing so the frame shows
	 * at once.
	 */
	public void paint(Graphics g) {
		if (bakBuffer != null) {
			g.drawImage(bakBuffer, 0, 0, this);
			Toolkit.getDefaultToolkit().sync();
		}
	}

	/**
	 * Overridden so the default update, which clears the component before paint, does not run.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Leser et brett fra class path og bygger det.
	 */
	void lagBrett(int nr) {
		// brett is set before reading, so it names the requested level even if the read fails. An
		// IOException is printed, and byggBrett leaves the previous level in place because it
		// replaces nothing until the whole file has parsed.
		brett = nr;
		try (Reader r = new InputStreamReader(getClass().getResourceAsStream(BRETT[nr]), "UTF-8")) {
			byggBrett(r);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (musikk != null)
			musikk.Rewind();
	}

	/**
	 * Et brett er ren tekst, en brikke per linje: navn, x og y (og for Bounce_Tile hoeyde og
	 * faktor). Linjer som starter med # hoppes over.
	 */
	void byggBrett(Reader kilde) throws IOException {
		BufferedReader in = new BufferedReader(kilde);
		Vector nye = new Vector();
		Spiller ny = null;
		String linje;
		while ((linje = in.readLine()) != null) {
			linje = linje.trim();
			if (linje.length() == 0 || linje.startsWith("#"))
				continue;
			// Fields are split on whitespace: "Bounce_Tile 0 400 20 1.3" gives x 0, y 400, then 20
			// as an int and 1.3 as a double. A line with too few fields or a bad number throws an
			// unchecked exception that lagBrett does not catch.
			String[] d = linje.split("\\s+");
			int x = Integer.parseInt(d[1]);
			int y = Integer.parseInt(d[2]);
			Sprite s;
			switch (d[0]) {
				// With several Spiller lines the last one becomes spiller, and the others stay in
				// the list as ordinary sprites.
				case "Spiller": s = ny = new Spiller(x, y, vindusbredde, vindushoyde, this); break;
				case "Floor_Tile": s = new Floor_Tile(x, y, this); break;
				case "Floor_Tile2": s = new Floor_Tile2(x, y, this); break;
				case "Floor_Tile_Left": s = new Floor_Tile_Left(x, y, this); break;
				case "Floor_Tile_Right": s = new Floor_Tile_Right(x, y, this); break;
				case "Bunn": s = new Bunn(x, y, this); break;
				case "Block_Tile": s = new Block_Tile(x, y, this); break;
				case "Square_Tile": s = new Square_Tile(x, y, this); break;
				case "Bounce_Tile": s = new Bounce_Tile(x, y, Integer.parseInt(d[3]), Double.parseDouble(d[4]), this); break;
				case "Moving_Tile": s = new Moving_Tile(x, y, this); break;
				case "MessageTile": s = new MessageTile(x, y, this); break;
				case "Bonus": s = new Bonus(x, y, this); break;
				case "Bonus2": s = new Bonus2(x, y, this); break;
				case "Monster": s = new Monster(x, y, vindusbredde, vindushoyde, this); break;
				case "Moving_Monster": s = new Moving_Monster(x, y, vindusbredde, vindushoyde, this); break;
				case "Sign": s = new Sign(x, y, this); break;
				case "Gress": s = new Gress(x, y, this); break;
				case "Kaffe": s = new Kaffe(x, y, this); break;
				default: throw new IOException("Ukjent brikke: " + d[0]);
			}
			nye.add(s);
		}
		if (ny == null)
			throw new IOException("Brettet mangler Spiller");

		// Bounds come only from sprites where erMassiv is true: a solid tile at x 900, y 400 with
		// size 100 by 20 makes levelWidth at least 1000 and levelBunn at least 420.
		levelWidth = 0;
		levelBunn = 0;
		antallBonus = 0;
		tattBonus = 0;
		for (int i = 0; i < nye.size(); i++) {
			Sprite s = (Sprite) nye.get(i);
			if (s.erMassiv()) {
				levelWidth = Math.max(levelWidth, (int) s.x() + s.bredde());
				levelBunn = Math.max(levelBunn, (int) s.y() + s.hoyde());
			}
			// Counts plain Bonus pieces only, never Bonus2.
			if (s instanceof Bonus && !(s instanceof Bonus2))
				antallBonus++;
		}
		// spiller and sprites are set before flyttKamera needs them. The clouds are added after
		// the bounds are computed, so they never widen the level. giFokus then runs on every
		// sprite, clouds included.
		spiller = ny;
		sprites = nye;
		flyttKamera();
		for (int i = 0; i < SKYER; i++)
			sprites.add(new BgCloud(0, 0, this));
		for (int i = 0; i < sprites.size(); i++)
			((Sprite) sprites.get(i)).giFokus();
	}

	Player lagMusikk(URL modul) {
		try {
			// HQModule is chosen when javax.sound.sampled loads; otherwise LQModule, with 200 in
			// place of 500.
			Class.forName("javax.sound.sampled.AudioSystem");
			return new HQModule(modul, 500, this);
		} catch (ClassNotFoundException e) {
			return new LQModule(modul, 200, this);
		}
	}

	Image bilde(String navn) {
		try {
			// A missing image stops init: getResource gives null, and ImageIO.read then throws an
			// IllegalArgumentException that is not wrapped, while read errors become a
			// RuntimeException naming the image.
			return ImageIO.read(getClass().getResource("bilder/" + navn + ".png"));
		} catch (IOException e) {
			throw new RuntimeException("Fant ikke bildet " + navn, e);
		}
	}

	Image[] bilder(String navn, int antall) {
		Image[] b = new Image[antall];
		// For example, bilder("bonus", 4) loads bonus0 to bonus3.
		for (int i = 0; i < antall; i++)
			b[i] = bilde(navn + i);
		return b;
	}

	AudioClip klipp(String navn) {
		return Applet.newAudioClip(getClass().getResource("lyd/" + navn + ".wav"));
	}

	/**
	 * Every effect clip goes through here, so lyd silences them all at once.
	 */
	void spill(AudioClip klipp) {
		if (lyd)
			klipp.play();
	}

	public boolean debug() {
		return debug;
	}

	/**
	 * Tilfeldig tall fra 0 til og med n.
	 */
	public int rand(int n) {
		// nextInt(n + 1) is uniform over 0 to n; n must be at least 0, since n = -1 makes nextInt
		// throw.
		return random.nextInt(n + 1);
	}

	public double getScaleFactor() {
		return skala;
	}

	/**
	 * Animasjonsbilde 0..3, ett nytt hvert 8. bilde, forskjoevet med offset.
	 */
	public int spin(int offset) {
		// sinus >> 3 changes every 8 frames and & 3 keeps 0 to 3: at sinus 27 with offset 2, (3 +
		// 2) & 3 = 1. A negative offset also lands in 0 to 3.
		return ((sinus >> 3) + offset) & 3;
	}

	/**
	 * Teller som stiger med bildene og starter paa nytt hvert 280. bilde.
	 */
	public int g(int offset) {
		// floorMod keeps the result in 0 to 279 even for negative sums: sinus 10 with offset -20
		// gives 270.
		return Math.floorMod(sinus + offset, 280);
	}

	public boolean knappSluppet() {
		// Only the arrow keys count; the jump keys are ignored here.
		return !venstre && !hoyre;
	}

	public int getLevelWidth() {
		return levelWidth;
	}

	public void giPoeng(int p) {
		poeng += p;
	}

	public void tattBonus() {
		tattBonus++;
	}

	/**
	 * Naar alle myntene i brettet er tatt, startes neste brett (etter det siste, det foerste).
	 */
	public void testAntall() {
		// With 3 coins, the third pickup makes 3 >= 3. After the last of the two levels the index
		// wraps: (1 + 1) % 2 = 0. A level without plain coins ends on the first call.
		if (tattBonus >= antallBonus)
			nyttBrett = (brett + 1) % BRETT.length;
	}

	public void setMessage(String m) {
		melding = m;
		meldingTeller = MELDING_BILDER;
	}

	/**
	 * Kalles fra Spiller.tegn: brettet bygges paa nytt ved starten av neste bilde.
	 */
	public void resetLevel() {
		nyttBrett = brett;
	}

	public void play_dunk() {
		spill(dunk);
	}

	public void play_bounce() {
		spill(bounce);
	}

	public void play_bonus() {
		spill(bonus);
	}

	public void play_bonus2() {
		spill(bonus2);
	}

	public void setSound(boolean paa) {
		// Turning sound off pauses the music; turning it on resumes it.
		lyd = paa;
		if (paa)
			musikk.play();
		else
			musikk.pause();
	}

	public void loaderInfo(String tekst) {
		info = tekst;
		infoTeller = INFO_BILDER;
	}

	public void keyPressed(KeyEvent e) {
		tast(e.getKeyCode(), true);
	}

	public void keyReleased(KeyEvent e) {
		tast(e.getKeyCode(), false);
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Each key sets only its own flag, so holding both arrows keeps both true and steg prefers
	 * right. hoppTrykket is only ever set here and cleared by steg, so a press lasts until the
	 * next frame reads it. D toggles only on press, so releasing it changes nothing.
	 */
	void tast(int kode, boolean nede) {
		switch (kode) {
			case KeyEvent.VK_LEFT: venstre = nede; break;
			case KeyEvent.VK_RIGHT: hoyre = nede; break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_SPACE: hopp = nede; hoppTrykket |= nede; break;
			case KeyEvent.VK_D: if (nede) debug = !debug; break;
		}
	}
}
