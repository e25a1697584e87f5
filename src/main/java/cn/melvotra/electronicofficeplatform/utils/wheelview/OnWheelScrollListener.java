package cn.melvotra.electronicofficeplatform.utils.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel begins to scroll.<br>
 * The onScrollingFinished() method is called when the wheel finishes
 * scrolling(including an animation).
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when the wheel begins to scroll
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when the wheel finishes to scroll
	 * 
	 * @param wheel
	 *            the wheel view;
	 */
	void onScrollingFinished(WheelView wheel);
}
