/*
 * Shows NAMES as a plain list in the preference dialog; tapping entry i offers COLORS[i] to the
 * change listener and persists it as an int if accepted, then closes the dialog. The default from
 * XML is read as a colour, falling back to white.
 */
package com.rennenor.quotes.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A choice among a few text colours, stored as an int colour.
 */
public class ColorPreference extends DialogPreference {
    /**
     * Parallel to COLORS: same length and order, so a tapped name maps to the colour at its index.
     */
    static final String[] NAMES = {"White", "Black", "Grey", "Red", "Orange", "Yellow", "Green", "Blue", "Purple"};
    // White is stored one step off Color.WHITE, whose -1 the readers take as "not set".
    static final int[] COLORS = {0xFFFFFFFE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF8800, Color.YELLOW,
            0xFF2E7D32, Color.BLUE, 0xFF7B1FA2};

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index; a rejected change still closes the dialog without
                // storing.
                if (callChangeListener(COLORS[which])) {
                    persistInt(COLORS[which]);
                }
                dialog.dismiss();
            }
        });
        // No OK button, because a tap on a name already commits the choice.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing attribute gives Color.WHITE itself, not the one-step-off white stored by a
        // tap.
        return a.getColor(index, Color.WHITE);
    }
}
