import java.io.DataInputStream;

//=[ Sample-klasse ]============================================================

class Sample
{
    /*
     * Bakgrunnsinformasjonen til denne samplen/instrumentet.
     */

    private byte name[];
    private int sample_length;
    private int fine_tune;
    private int volume;
    private int loop_start;
    private int loop_length;
    /*
     * Denne arrayen vil ha innhold etter bruk av LoadSampleData()
     */
    public byte sample_data[] = null;
    private boolean looped;

    /*
     * Standardkonstuktør. Ingenting mer.
     */
    public Sample()
    {
    }

    /*
     * Leser sample-headeren fra strømmen. Feil blir skrevet ut og ignorert.
     */
    public void LoadSampleHeader(DataInputStream fs)
    {
        try
        {
            // An existing name buffer is reused.
            if (name == null)
                name = new byte[22];            // ==> name.length = 22
            fs.readFully(name);

            // readUnsignedShort() leser alltid 2 bytes
            sample_length = fs.readUnsignedShort() << 1;
            int num = fs.readUnsignedByte();

            // Finetune er et 4-bits tall med fortegn
            if (num > 7)
                fine_tune = num - 0x10;
            else
                fine_tune = num;

            volume = fs.readUnsignedByte();
            loop_start = fs.readUnsignedShort() << 1;
            loop_length = fs.readUnsignedShort() << 1;

            // Start 0 with length 2 is the only combination treated as not looped.
            if (loop_start == 0 && loop_length == 2)
                looped = false;
            else
                looped = true;
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /*
     * Leser sample-dataene fra strømmen.
     */
    public void LoadSampleData(DataInputStream fs)
    {
        try
        {
            // Must follow LoadSampleHeader so sample_length is set. If reading fails midway, the
            // array stays allocated and only partly filled.
            sample_data = new byte[sample_length];

            for (int i = 0; i < sample_length; i++)
                sample_data[i] = fs.readByte();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public String GetName()
    {
        // Uses the platform default charset and keeps any trailing padding bytes.
        return new String(name);
    }

    public int GetLength()
    {
        return sample_length;
    }

    public int GetFineTune()
    {
        return fine_tune;
    }

    public int GetVolume()
    {
        return volume;
    }

    /*
     * Repeteringsstart posisjon
     */
    public int GetLoopStart()
    {
        return loop_start;
    }

    /*
     * Repeteringslengde
     */
    public int GetLoopLength()
    {
        return loop_length;
    }

    /*
     * Repeteringstoppunkt er mottatt ved å summere de to ovenstående. loop_start pluss
     * loop_length.
     */
    public int GetLoopEnd()
    {
        return loop_start + loop_length;
    }

    public boolean IsLooped()
    {
        return looped;
    }

    public byte[] GetSampleData()
    {
        return sample_data;
    }
}
