/*
 * Stand-in for sun.audio.AudioDataStream, which the JDK no longer has. LQModule and HQModule only declare
 * fields of this type, so it has no members.
 */
package sun.audio;

public class AudioDataStream {
}
