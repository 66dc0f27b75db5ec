//=[ Note-klasse ]==============================================================

class Note
{
    /*
     * Frekvenstabell.
     */
    static int frequency_table[] =
    {
        907,     900,     894,     887,
        881,     875,     868,     862,
        856,     850,     844,     838,
        832,     826,     820,     814,
        808,     802,     796,     791,
        785,     779,     774,     768,
        762,     757,     752,     746,
        741,     736,     730,     725,
        720,     715,     709,     704,
        699,     694,     689,     684,
        678,     674,     670,     665,
        660,     655,     651,     646,
        640,     637,     632,     628,
        623,     619,     614,     610,
        604,     601,     597,     592,
        588,     584,     580,     575,
        570,     567,     563,     559,
        555,     551,     547,     543,
        538,     535,     532,     528,
        524,     520,     516,     513,
        508,     505,     502,     498,
        495,     491,     487,     484,
        480,     477,     474,     470,
        467,     463,     460,     457,
        453,     450,     447,     444,
        441,     437,     434,     431,
        428,     425,     422,     419,
        416,     413,     410,     407,
        404,     401,     398,     395,
        392,     390,     387,     384,
        381,     379,     376,     373,
        370,     368,     365,     363,
        360,     357,     355,     352,
        350,     347,     345,     342,
        339,     337,     335,     332,
        330,     328,     325,     323,
        320,     318,     316,     314,
        312,     309,     307,     305,
        302,     300,     298,     296,
        294,     292,     290,     288,
        285,     284,     282,     280,
        278,     276,     274,     272,
        269,     268,     266,     264,
        262,     260,     258,     256,
        254,     253,     251,     249,
        247,     245,     244,     242,
        240,     239,     237,     235,
        233,     232,     230,     228,
        226,     225,     224,     222,
        220,     219,     217,     216,
        214,     213,     211,     209,
        208,     206,     205,     204,
        202,     201,     199,     198,
        196,     195,     193,     192,
        190,     189,     188,     187,
        185,     184,     183,     181,
        180,     179,     177,     176,
        175,     174,     172,     171,
        170,     169,     167,     166,
        165,     164,     163,     161,
        160,     159,     158,     157,
        156,     155,     154,     152,
        151,     150,     149,     148,
        147,     146,     145,     144,
        143,     142,     141,     140,
        139,     138,     137,     136,
        135,     134,     133,     132,
        131,     130,     129,     128,
        127,     126,     125,     125,
        124,     123,     122,     121,
        120,     119,     118,     118,
        117,     116,     115,     114,
        113,     113,     112,     111,
        110,     109,     109,     108
    };
       

    /*
     * Verdier som definerer noten.
     */
    public int sample_number = 0;
    public int period_frequency = 0;
    /**
     * Index into frequency_table, or -1 from the constructor. assign_note_number only stores
     * multiples of 8 from 8 to 288. Every get_frequency overload indexes the table with it, so a
     * note must be assigned first.
     */
    public int note_number;
    public int effect_number = 0;
    public int effect_param = 0;
    

    public Note()
    {
        note_number = -1;
    }

    //*
    // * Finner index basert på period_frequency i en tonerekke på 3 oktaver
    // *
    public void assign_note_number(int judged_frequency)
    {       
        // Tests only every eighth entry, from index 8 to index 288, allowing a difference of 1
        // either way. The loop does not break, so if two entries match, the later index wins. If
        // none matches, note_number keeps its previous value. For example, a value within 1 of
        // frequency_table[16] stores 16.
        for (int f = 1; f <= 36; f++)
        {
            if (judged_frequency >= frequency_table[f << 3] - 1 &&
                 judged_frequency <= frequency_table[f << 3] + 1)
                note_number = f << 3;
        }
    }

    public int get_frequency()
    {
        // Returns the base entry of the note's group of 8, with no fine tune applied.
        return frequency_table[note_number];
    }
    
    public int get_frequency(int fine_tune)
    {
        // fine_tune offsets within the 8-entry group. Values past the group spill into the next
        // one.
        return frequency_table[note_number + fine_tune];
    }
    
    /**
     * transpose moves by whole groups of 8 entries, and fine_tune moves by single entries within
     * them. For example, note_number 280 with transpose 2 and fine_tune 0 gives 296, which is not
     * below the table length of 296, so the last entry is returned.
     */
    public int get_frequency(int transpose, int fine_tune)
    {
    	if ((note_number + (transpose << 3) + fine_tune) < frequency_table.length) {
    		return frequency_table[note_number + (transpose << 3) + fine_tune];
    	} else {
    		return frequency_table[frequency_table.length - 1];
    	}
    }    

    public String GetNoteSymbol()
    {
        String symbol;
        // Turns the index into a semitone count starting at 0 and an octave starting at 1. For
        // example, 8 gives C-1 and 104 gives 12, which is C-2.
        int nradjusted = note_number >> 3;
        nradjusted -= 1;
        int oktaven = nradjusted / 12;
        oktaven += 1;

        // For the empty note, -1 >> 3 is -1, and -2 % 12 is -2 in Java, so it falls to the
        // default.
        switch (nradjusted % 12)
        {
            case 0:
                symbol = new String("C-");
                break;
            case 1:
                symbol = new String("C#");
                break;
            case 2:
                symbol = new String("D-");
                break;
            case 3:
                symbol = new String("D#");
                break;
            case 4:
                symbol = new String("E-");
                break;
            case 5:
                symbol = new String("F-");
                break;
            case 6:
                symbol = new String("F#");
                break;
            case 7:
                symbol = new String("G-");
                break;
            case 8:
                symbol = new String("G#");
                break;
            case 9:
                symbol = new String("A-");
                break;
            case 10:
                symbol = new String("A#");
                break;
            case 11:
                symbol = new String("B-");
                break;

            default:
                symbol = new String("---");
                // Returns early, so an empty note gets no octave digit.
                return symbol;
        }

        return symbol + Integer.toString(oktaven);
    }

    public String GetEffectSymbol()
    {
        String symbol;

        // "---" stands for no effect only when both the number and the parameter are 0.
        if (effect_number == 0 && effect_param == 0)
        {
            symbol = new String("---");
        }
        else
        {
            // The effect number is printed in uppercase hex and the parameter in lowercase hex,
            // padded to two digits. For example, effect 12 with param 5 gives "C05", and effect 12
            // with param 31 gives "C1f".
            if (effect_param < 0x10)
                symbol = new String(Integer.toString(effect_number, 16).toUpperCase() +
                    "0" + Integer.toString(effect_param, 16));
            else
                symbol = new String(Integer.toString(effect_number, 16).toUpperCase() +
                    Integer.toString(effect_param, 16));
        }

        return symbol;
    }
}
