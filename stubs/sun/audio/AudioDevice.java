/*
 * Stand-in for sun.audio.AudioDevice, which the JDK no longer has. Only the member LQModule
 * calls: closeStreams() ends every stream that AudioPlayer is playing.
 */
package sun.audio;

public class AudioDevice {

    public static final AudioDevice device = new AudioDevice();

    public void closeStreams() {
        AudioPlayer.player.stopAll();
    }
}
