package net.lantavik.android.preference;

/** Layout resource id of the slider preference dialog. */
public final class SliderDialogIds {

    public static final int slider_preference_dialog;

    static {
        // Set here, not inline, so callers read it at run time.
        slider_preference_dialog = 0x7f0c006e;
    }

}
