/*
 * Stacks a menu layer under a page layer inside one FrameLayout and opens the menu by sliding the
 * page sideways by the menu's full width: to the right when mode is 0, to the left otherwise.
 * attachToActivity moves the views the activity holds at that moment into the page layer and puts
 * this view in their place. Drags on the page are handled only when touch mode is 1. On release,
 * the page animates open or closed depending on whether it passed half the menu width.
 * dispatchDraw paints a fading dark layer over the exposed menu and a shadow strip at the page's
 * edge.
 */
package cn.melvotra.electronicofficeplatform.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单放在页面下面（mode 0 在左边，否则在右边），页面滑开时露出菜单；
 * 菜单宽度为屏幕宽度减去 behindOffset，打开时页面边缘有阴影，菜单逐渐去掉暗色。
 */
public class SlidingMenu extends FrameLayout {

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout behind;// 菜单
	private final FrameLayout above;// 页面
	private final Paint paint = new Paint();
	private final int touchSlop;
	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private boolean open;
	private OnOpenListener onOpenListener;
	private float downX;
	private float downY;
	private float startX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) behind.getLayoutParams()).gravity = mode == 0 ? Gravity.LEFT : Gravity.RIGHT;
		requestLayout();
	}

	/** 1：在页面任意位置左右拖动都可打开、关闭菜单 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		invalidate();
	}

	/** 把 Activity 的内容（1）或整个窗口（其他值）放到页面层，自己取而代之 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == 1 ? (ViewGroup) activity.findViewById(android.R.id.content)
				: (ViewGroup) activity.getWindow().getDecorView();
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void toggle() {
		setOpen(!open);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	private int openX() {
		// This is the signed open position: the menu width in mode 0 and its negative otherwise.
		// Before the menu is measured it is 0.
		return (mode == 0 ? 1 : -1) * behind.getMeasuredWidth();
	}

	private void setOpen(boolean open) {
		this.open = open;
		// The animation starts from wherever the page is now, so a release in the middle of a drag
		// finishes from that point. The open flag and the listener change immediately, not when
		// the animation ends.
		ValueAnimator animator = ValueAnimator.ofFloat(above.getTranslationX(), open ? openX() : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				above.setTranslationX((Float) animation.getAnimatedValue());
				invalidate();
			}
		});
		animator.start();
		if (open && onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The menu width is the available width minus behindOffset and is never negative. On a
		// 1080px screen with a 200px offset, the menu is 880px wide and opening slides the page
		// 880px.
		behind.getLayoutParams().width = Math.max(0, width - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// After a layout change, the page jumps without animation to the open or closed
			// position for the current menu width.
			above.setTranslationX(open ? openX() : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = above.getTranslationX();
		// Nothing is drawn while the menu is closed or before it has a width, which also keeps the
		// division below from dividing by zero.
		if (x == 0 || behind.getWidth() == 0) {
			return;
		}
		// 菜单上的暗色随打开程度减少
		float edge = x > 0 ? x : getWidth() + x;
		// The alpha falls linearly as the page opens. With fadeDegree 0.5 and an 880px menu, a
		// page at 440px gives alpha 63, and a fully open page gives 0.
		paint.setColor(Color.argb((int) (255 * fadeDegree * (1 - Math.abs(x) / behind.getWidth())), 0, 0, 0));
		// The dark rectangle covers the strip between the screen edge and the page's edge on the
		// open side.
		canvas.drawRect(x > 0 ? 0 : edge, 0, x > 0 ? edge : getWidth(), getHeight(), paint);
		// 页面边缘的阴影
		paint.setColor(0x66000000);
		// The shadow lies just outside the page's edge, on the menu side.
		canvas.drawRect(x > 0 ? edge - shadowWidth : edge, 0, x > 0 ? edge : edge + shadowWidth, getHeight(), paint);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchModeAbove != 1) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			// The gesture is taken from the children only once it has moved farther than the touch
			// slop horizontally and more sideways than vertically, so taps and vertical scrolls
			// still reach the page.
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchModeAbove != 1) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Follows the finger from where the page was at ACTION_DOWN and clamps the position
			// between 0 and openX, whichever sign openX has.
			float x = startX + ev.getX() - downX;
			above.setTranslationX(Math.max(Math.min(x, Math.max(0, openX())), Math.min(0, openX())));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past half the menu width the menu opens, otherwise it closes; for example, 500px of
			// an 880px menu opens it.
			setOpen(Math.abs(above.getTranslationX()) > behind.getWidth() / 2);
			break;
		}
		return true;
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		// Records where the page was, so a drag that begins on an open menu starts from the open
		// position rather than from zero.
		startX = above.getTranslationX();
	}
}
