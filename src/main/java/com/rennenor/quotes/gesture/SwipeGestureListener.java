package com.rennenor.quotes.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**<h2>Utility class for responding to swipe events</h2>
 * <p>This class detects swipe and double tap gestures on an {@link Activity} and reports them
 * to a {@link SwipeListener}.</p>
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	/** The gesture detector used to parse a raw {@link MotionEvent} into a gesture. */
	private GestureDetector detector;
	
	/**The minimum distance (in pixels) of a swipe. Swipes that are shorter than this will be ignored.*/
	private int minDistance = 100;
	
	/**The maximum distance (in pixels) of a fling in either direction. Longer flings are ignored.*/
	private int maxOffset = 1000;
	
	/**The minimum velocity (in pixels per second) that a swipe has to have to be counted as an actual swipe.*/
	private int minVelocity = 1000;
	
	/**The {@link SwipeListener} that will be notified on swipes.*/
	private SwipeListener listener;
	
	/**The {@link Activity activity} that this gesture listener manages; confirmed single taps are
	 * dispatched back to it.*/
	private Activity activity;
	
	/**Touch handling mode. In mode 1 every event is cancelled. In mode 2 confirmed single taps are
	 * passed on as ACTION_UP and events recognised as gestures are cancelled.*/
	private int mode = 2;
	
	/**Flag for enabling or disabling this GestureListener. If false, this listener does nothing.*/
	private boolean enabled = true;
	
	/**Set when a single tap up was detected. @see {@link #onTouchEvent(MotionEvent)}*/
	private boolean tapped = false;
	
	/**
	 * Creates a new SwipeGestureListener.
	 */
	public SwipeGestureListener(Activity act, SwipeListener listener){
		activity = act;
		detector = new GestureDetector(act, this);
		this.listener = listener;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return(true);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return(true);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// Either event can be null. No swipe is reported then.
		if(e1 == null || e2 == null) return false;
		
		float dx = Math.abs(e1.getX() - e2.getX());
		float dy = Math.abs(e1.getY() - e2.getY());
		
		// A move longer than maxOffset on either axis is dropped, however fast it is.
		if(dx > maxOffset || dy > maxOffset) return false;
		
		float vx = Math.abs(velocityX);
		float vy = Math.abs(velocityY);
		
		// The larger axis decides the direction, and a tie counts as vertical. For example, dx
		// 300, dy 120 and vx 1500 is a horizontal swipe, reported as 3 or 4. A move that is too
		// slow or too short on its main axis returns false.
		if(dx > dy){//Horizontal swipe
			if(vx > minVelocity && dx > minDistance){
				if(e1.getX() > e2.getX()){//e1 is right of e2 -> swipe left
					listener.onSwipe(3);
				}else{
					listener.onSwipe(4);
				}
			}else{
				return false;
			}
		}else{
			if(vy > minVelocity && dy > minDistance){
				if(e1.getY() > e2.getY()){//e1 is below e2 -> swipe up
					listener.onSwipe(1);
				}else{
					listener.onSwipe(2);
				}
			}else{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(mode == 2){
			// Mark the event so that onTouchEvent turns it into ACTION_UP when it comes back
			e.setAction(-13);
			activity.dispatchTouchEvent(e);
		}
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// In mode 2 this makes the next event that is neither marked nor a gesture become
		// ACTION_DOWN. The flag is then cleared.
		tapped = true;
		return false;
	}
	
	/**Feeds a touch event to the gesture detector and adjusts the event's action according to
	 * the current mode.*/
	public void onTouchEvent(MotionEvent event){
		// While disabled, events pass through unchanged and the detector sees none of them, so
		// tapped is not updated either.
		if(!enabled) return;
		
		// The detector must see the event before its action is rewritten below. Otherwise it would
		// parse the altered action.
		boolean isGesture = detector.onTouchEvent(event);
		
		if(mode == 1){
			//As though no event has never occured
			event.setAction(MotionEvent.ACTION_CANCEL);
		}else if(mode == 2){
			// This is checked before isGesture, so a re-dispatched tap becomes ACTION_UP even if
			// the detector consumed it.
			if(event.getAction() == -13){
				event.setAction(MotionEvent.ACTION_UP);
			}else if(isGesture){
				//As though no event has never occured
				event.setAction(MotionEvent.ACTION_CANCEL);
			}else if(tapped){
				event.setAction(MotionEvent.ACTION_DOWN);
				tapped = false;
			}
		}
	}
	
	/**Interface for objects that handle swipe events.*/
	public interface SwipeListener{
		
		/**Called when a double tap event occurs.*/
		public void onDoubleTap();
		
		/**Called when a swipe gesture is detected; direction is 1 up, 2 down, 3 left, 4 right.*/
		public void onSwipe(int direction);
	}

}
