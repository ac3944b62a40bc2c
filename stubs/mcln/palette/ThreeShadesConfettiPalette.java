// A small replacement of the MCLN library, written from SEM's calls.
package mcln.palette;

import java.awt.Color;

/** The palette of statement states; each id names one state and its colour. */
public final class ThreeShadesConfettiPalette {

    public static final int CREATION_STATE_ID = 0;
    public static final int VERY_LIGHT_GRAY_STATE = 1;
    public static final int RED_STATE = 2;
    public static final int VERY_LIGHT_RED_STATE = 3;
    public static final int PINK_STATE = 4;
    public static final int MID_PINK_STATE = 5;
    public static final int LIGHT_PINK_STATE = 6;
    public static final int VERY_LIGHT_PINK_STATE = 7;
    public static final int ORANGE_STATE = 8;
    public static final int VERY_LIGHT_ORANGE_STATE = 9;
    public static final int YELLOW_STATE = 10;
    public static final int LIGHT_YELLOW_STATE = 11;
    public static final int MID_YELLOW_STATE = 12;
    public static final int DARK_YELLOW_STATE = 13;
    public static final int CANARY_STATE = 14;
    public static final int GREEN_STATE = 15;
    public static final int VERY_LIGHT_GREEN_STATE = 16;
    public static final int CYAN_STATE = 17;
    public static final int BLUE_STATE = 18;
    public static final int PURPLE_STATE = 19;
    public static final int BEIGE_STATE = 20;
    public static final int SWAMP_STATE = 21;
    public static final int BROWN_STATE = 22;

    /** Name and colour of each state, indexed by its id. */
    private static final Object[][] STATES = {
        {"gray", 0x8C8C8C}, {"very light gray", 0xD9D9D9}, {"red", 0xE02020}, {"very light red", 0xFFB3B3},
        {"pink", 0xFF69B4}, {"mid pink", 0xFF99CC}, {"light pink", 0xFFC0DC}, {"very light pink", 0xFFE4F0},
        {"orange", 0xFF8C00}, {"very light orange", 0xFFDDB0}, {"yellow", 0xFFE000}, {"light yellow", 0xFFF6A8},
        {"mid yellow", 0xF0D040}, {"dark yellow", 0xC8A000}, {"canary", 0xC8F050}, {"green", 0x20B040},
        {"very light green", 0xC8F0C8}, {"cyan", 0x20D0E0}, {"blue", 0x3060F0}, {"purple", 0x9040C0},
        {"beige", 0xE8D8B0}, {"swamp", 0x7A7040}, {"brown", 0x8B4513}};

    private static final ThreeShadesConfettiPalette threeShadesConfettiPalette = new ThreeShadesConfettiPalette();

    private final MclnState[] mclnStates = new MclnState[STATES.length];

    private ThreeShadesConfettiPalette() {
        for (int i = 0; i < STATES.length; i++) {
            mclnStates[i] = new MclnState(i, (String) STATES[i][0], new Color((Integer) STATES[i][1]));
        }
    }

    public static ThreeShadesConfettiPalette getInstance() {
        return threeShadesConfettiPalette;
    }

    /** @return the one state with this id */
    public MclnState getMclnState(int stateId) {
        return mclnStates[stateId];
    }
}
