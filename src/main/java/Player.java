/**
 * Playback controls for a module player: pause, play, rewind and stop.
 */
public interface Player
{
    public void pause();
    public void play();
    public void Rewind();
    public void stopModule();
}
