package com.rennenor.quotes.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public class AutoResizeTextView extends AppCompatTextView {

	private interface SizeTester {
		/**
		 * 
		 * @param suggestedSize
		 *            Size of text to be tested
		 * @param availableSpace
		 *            available space in which text must fit
		 * @return an integer < 0 if after applying {@code suggestedSize} to text, it takes less space than
		 *         {@code availableSpace}, > 0 otherwise
		 */
		public int onTestSize(int suggestedSize, RectF availableSpace);
	}

	// Minimum text size for this text view
	private float minTextSize;

	// Upper bound for the text size, in pixels
	private float textSize;

	// Available width for the text
	private int availableWidth;

	// Maximum number of lines
	private int maxLines;

	// Checks whether a text size fits into the available space
	private SizeTester sizeTester;

	// Available space for the text
	private RectF textRect;

	// Default constructor override
	protected AutoResizeTextView() {
		super(null);
	}

	public AutoResizeTextView(Context context) {
		super(context);
		initialize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Sets up the search: the text size given in the layout is the upper bound, 20 px the lower
	 * one, and a size fits when its laid-out text lies inside the available space.
	 */
	private void initialize() {
		final TextPaint paint = new TextPaint(getPaint());
		textSize = getTextSize();
		minTextSize = 20;
		textRect = new RectF();
		sizeCache = new SparseIntArray();
		if (maxLines == 0) {
			maxLines = -1;
		}
		sizeTester = new SizeTester() {
			final RectF textBounds = new RectF();

			@Override
			public int onTestSize(int suggestedSize, RectF availableSpace) {
				paint.setTextSize(suggestedSize);
				String text = getText().toString();
				if (getMaxLines() == 1) {
					textBounds.bottom = paint.getFontSpacing();
					textBounds.right = paint.measureText(text);
				} else {
					StaticLayout layout = new StaticLayout(text, paint, Math.max(availableWidth, 0),
							Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
					if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
						return 1;
					}
					textBounds.bottom = layout.getHeight();
					float widest = 0;
					for (int i = 0; i < layout.getLineCount(); i++) {
						widest = Math.max(widest, layout.getLineMax(i));
					}
					textBounds.right = widest;
				}
				textBounds.offsetTo(0, 0);
				return availableSpace.contains(textBounds) ? -1 : 1;
			}
		};
		autoResizeEnabled = true;
	}

	/**
	 * Searches sizes from start to end - 1 and returns at once when the tester reports an exact
	 * fit (0); otherwise returns lastBest, which is updated on every step. Example: start 10, end
	 * 30 searches 10..29 and probes 19 first.
	 */
	private static int binarySearch(final int start, final int end, final SizeTester sizeTester,
			final RectF availableSpace) {
		int lastBest = start;
		int lo = start;
		int hi = end - 1;
		int mid = 0;
		while (lo <= hi) {
			// + binds tighter than >>>, so this is (lo + hi) >>> 1; the unsigned shift keeps the
			// midpoint non-negative even if the sum passes Integer.MAX_VALUE.
			mid = lo + hi >>> 1;
			final int midValCmp = sizeTester.onTestSize(mid, availableSpace);
			if (midValCmp < 0) {
				lastBest = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				lastBest = hi;
			} else {
				return mid;
			}
		}

		// make sure to return last best
		// this is what should always be returned
		return lastBest;
	}

	/**
	 * Recalculates the ideal text size for the current text.
	 */
	private void resizeText() {
		final String text = getText().toString();
		resizeTextTo(text);
	}

	/**
	 * If true, the text will automatically be resized to fit its constraints.
	 */
	private boolean autoResizeEnabled;

	/**
	 * If true, the optimal text size for this TextView will be cached for each text length which is
	 * requested. Default false.
	 */
	private boolean cacheEnabled = false;

	/**
	 * Cache used if cacheEnabled is true. Maps the length of the text to the optimal text size
	 */
	private SparseIntArray sizeCache = null;

	/**
	 * With the cache on, results are keyed only by text length, so two texts of equal length share
	 * one size. SparseIntArray.get gives 0 for a missing key, so a stored size of 0 is searched
	 * again every time.
	 */
	private int findOptimalSize(final int start, final int end, final SizeTester sizeTester, final RectF availableSpace) {
		if (!cacheEnabled) {
			return binarySearch(start, end, sizeTester, availableSpace);
		}

		final String text = getText().toString();
		// Empty text maps to key 0.
		final int key = text == null ? 0 : text.length();
		int size = sizeCache.get(key);
		if (size != 0) {
			return size;
		}
		size = binarySearch(start, end, sizeTester, availableSpace);
		sizeCache.put(key, size);
		return size;
	}

	/**
	 * @return the maximum number of lines displayed in this TextView
	 */
	@Override
	public int getMaxLines() {
		return maxLines;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSizeChanged(final int width, final int height, final int oldwidth, final int oldheight) {
		// Cached sizes depend on the view's dimensions, so they are dropped before any resize.
		sizeCache.clear();

		super.onSizeChanged(width, height, oldwidth, oldheight);

		// Resizes only when the dimensions actually changed.
		if (width != oldwidth || height != oldheight) {
			resizeText();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		resizeText();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		maxLines = lines;
		resizeText();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMaxLines(int lines) {
		super.setMaxLines(lines);
		maxLines = lines;
		resizeText();
	}

	/**
	 * Set the lower text size limit and resize the text
	 * 
	 * @param minTextSize
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		resizeText();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSingleLine() {
		super.setSingleLine();
		maxLines = 1;
		resizeText();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setText(final CharSequence text, final BufferType type) {
		super.setText(text, type);
		resizeTextTo(getText().toString());
	}

	@Override
	public void setTextSize(final float size) {
		// Stored as given, without unit conversion, and used as the pixel upper bound of the
		// search.
		textSize = size;
		sizeCache.clear();
		resizeTextTo(getText().toString());
	}

	private void resizeTextTo(final String text) {
		// Every resize path ends here, so nothing is recalculated while autoResizeEnabled is
		// false.
		if (!autoResizeEnabled) {
			return;
		}

		// Compound paddings include drawable space, so this is the area left for the text itself.
		int targetHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
		availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

		// Bound the space available for the text
		textRect.right = availableWidth;
		textRect.bottom = targetHeight;
		// Both bounds are truncated to whole pixels, e.g. 12.7 becomes 12. textSize is exclusive
		// because the search stops at end - 1.
		final int binSearchStart = (int) minTextSize;
		final int binSearchEnd = (int) textSize;
		// Goes through super with explicit pixels so that textSize keeps the user's upper bound;
		// the overrides here would overwrite it and resize again.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findOptimalSize(binSearchStart, binSearchEnd, sizeTester, textRect));
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		// -1 marks "no line limit" when single line is turned off.
		maxLines = singleLine ? 1 : -1;
		resizeText();
	}

	@Override
	public void setTextSize(int unit, final float size) {
		final Context context = getContext();
		Resources r;
		if (context == null) {
			r = Resources.getSystem();
		} else {
			r = context.getResources();
		}
		// Converts to pixels, e.g. 20sp at a scaled density of 2.0 gives 40px. Falls back to
		// system metrics when there is no context.
		textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		sizeCache.clear();
		resizeTextTo(getText().toString());
	}
}
