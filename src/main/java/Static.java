/**
 * Plain positioned sprite whose reager override, like the base one, does nothing.
 */
public class Static extends Sprite{
	public Static(int x, int y, Display gameControl){
		super(x, y, gameControl);
	}
	public void reager(Sprite s){
    }
}
