/**
 * A Static at x, y that sets bredde and hoyde to 64 and z to -1.
 */
public class Kaffe extends Static
{
	public Kaffe(int x, int y, Display document)
	{
		super(x, y, document);
		bredde=64;
                hoyde=64;
                z=-1;
	}
}
