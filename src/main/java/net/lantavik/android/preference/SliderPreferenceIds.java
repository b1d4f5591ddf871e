package net.lantavik.android.preference;

/** Resource ids of the slider preference views. */
public final class SliderPreferenceIds {

    public static final int slider_preference_layout = 0x7f090121;
    /**
     * Blank final set in the static block, so it cannot label switch cases.
     */
    public static final int slider_preference_seekbar;

    static {
        slider_preference_seekbar = 0x7f090122;
    }

}
