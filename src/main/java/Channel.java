/**
 * Playback state for one mixer channel: note, sample, effect, volume and a fractional read offset.
 * UpdateSamplePosition advances the offset by sample_delta. For a looped sample it jumps back to
 * the loop start on reaching the loop end, so sample must be set before it is called.
 */
class Channel {

    boolean active;
    float sample_offset;

    Note note;
    Sample sample;

    int effect_number, effect_param;

    int sample_volume, sample_frequency, arpeggio_counter;

    float sample_delta;

    Channel() {
        active = true;
        sample_offset = 0.f;
        note = null;
        sample = null;
        sample_volume = 0;
        sample_frequency = 0;
        sample_delta = 0.f;

        effect_number = 0;
        effect_param = 0;
        arpeggio_counter = 0;
    }

    void UpdateSamplePosition() {
        sample_offset += sample_delta;
        if (sample.IsLooped()) {
            if (sample_offset >= sample.GetLoopEnd()) {
                sample_offset = sample.GetLoopStart();
            }
        }
    }
}
