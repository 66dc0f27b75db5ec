/*
 * Wraps an input stream as a DataInputStream but overrides the no-argument read() to consume
 * nothing and always return 0.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class SoundStream extends DataInputStream
{
    public SoundStream(InputStream module)
    {
        super(module);
    }
    
    /*
     * Leser ingenting; returnerer alltid 0.
     */

    public int read()
    {
        try
        {
	    	
        } 
	    catch (Exception e) { e.printStackTrace(); }
        
        return 0;
    }
}
