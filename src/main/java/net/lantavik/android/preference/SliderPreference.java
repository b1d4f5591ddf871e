/*
 * Stores a float from 0 to 1 in 100 steps: the dialog's seek bar runs from 0 to STEPS and starts
 * at value times STEPS. On OK the position divided by STEPS is offered to the change listener and
 * persisted if accepted; cancelling keeps the old value. The XML default is read as a float, 0.5
 * when absent.
 */
package net.lantavik.android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog preference with a seek bar that stores a float from 0 to 1.
 */
public class SliderPreference extends DialogPreference {
	private static final int STEPS = 100;
	private float value;
	private SeekBar seekBar;

	public SliderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(SliderDialogIds.slider_preference_dialog);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getFloat(index, 0.5f);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the current value, 0 on a fresh instance, is the fallback for a missing
		// stored float.
		value = restoreValue ? getPersistedFloat(value) : (Float) defaultValue;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(SliderPreferenceIds.slider_preference_layout)
				.findViewById(SliderPreferenceIds.slider_preference_seekbar);
		seekBar.setMax(STEPS);
		// 0.37 gives progress 37; the cast truncates, so 0.999 gives 99.
		seekBar.setProgress((int) (value * STEPS));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Progress 37 gives 37 / 100f, that is 0.37.
			float newValue = seekBar.getProgress() / (float) STEPS;
			if (callChangeListener(newValue)) {
				value = newValue;
				persistFloat(value);
			}
		}
		super.onDialogClosed(positiveResult);
	}
}
