/*
 * Holds the game display and creates a volatile back buffer sized to its current width and height.
 */
import java.awt.Image;

public class VolatileChecker {
    
    Display spill;

    
   public VolatileChecker(Display spill){
    this.spill=spill;
    }
    
   public Image createBackBuffer(){
       return spill.getGraphicsConfiguration().createCompatibleVolatileImage(spill.getWidth(), spill.getHeight());
   }
   
}
