/*
 * Expands and collapses a list row in two pre-draw passes. expandView shows the row's
 * expanding_layout, while collapseView forces the row to its collapsed height. Each first records
 * every child's top and bottom, then registers an OnPreDrawListener. The first pass gets top and
 * bottom shifts from getTopAndBottomTranslations, rescrolls with setSelectionFromTop and cancels
 * that frame. The second pass puts children back at their recorded coordinates and animates their
 * top and bottom with getAnimation while fading the hidden content. mShouldRemoveObserver and
 * mTranslate carry state between the passes, and mViewsToDraw holds detached rows that
 * dispatchDraw paints until the expand animation ends.
 */
package de.melteza.mobilesecurity.activities.logs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import de.melteza.mobilesecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This ListView allows items to be expanded, 
 * which toggles the visibility of a hidden View inside the list item.
 */
public class ExpandingListView extends ListView {

	/**
	 * Selects the pass: false means the next onPreDraw is the first pass. This field is shared by
	 * every listener that expandView and collapseView register.
	 */
	private boolean mShouldRemoveObserver = false;

	public ExpandingListView(Context context) {
		// The ListView is built on the application context instead of the given one, in all three
		// constructors.
		super(context.getApplicationContext());
	}

	public ExpandingListView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
	}

	public ExpandingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context.getApplicationContext(), attrs, defStyle);
	}

	/**
	 * Result of the first pre-draw pass, read in the second: index 0 is the shift for the row's
	 * top edge, index 1 the shift for its bottom edge.
	 */
	private int[] mTranslate;

	/**
	 * Rows that were no longer children when the expand animation started. dispatchDraw paints
	 * them by hand, and the end of the animation clears their transient state and empties the
	 * list.
	 */
	private List<View> mViewsToDraw = new ArrayList<View>();

	/**
	 * Splits a height change into a top shift (index 0) and a bottom shift (index 1) that always
	 * sum to height. Example for expand: list height 1000, row at 800..900 growing by 200
	 * overflows by 800+100+200-1000=100. The top would then sit at 800-100=700, which is not
	 * negative, so the result is {100, 100}.
	 */
	private int [] getTopAndBottomTranslations(int top, int bottom, int height, boolean yTranslateValuesShouldMoveViewUp) {
		int topTranslationValueToReturn = 0;
		int bottomTranslationValueToReturn = height;
		int viewHeight = bottom-top;
		int ysTotalValueBeforeAnimation = top;
		

		if (yTranslateValuesShouldMoveViewUp) {

			// A row that already starts above the list (negative top) counts as top overflow.
			boolean mayTopOverflow = ysTotalValueBeforeAnimation+topTranslationValueToReturn < 0;
			boolean mayBottomOverflow = topTranslationValueToReturn+ysTotalValueBeforeAnimation+viewHeight+height > getHeight();

			if (mayTopOverflow || mayBottomOverflow) {
				
				if (mayTopOverflow) {
					// A top shift equal to the row's own top brings the top to list coordinate 0
					// once negated. For example, top -50 and height 200 give {-50, 250}.
					topTranslationValueToReturn= ysTotalValueBeforeAnimation;
					bottomTranslationValueToReturn=(height - topTranslationValueToReturn);
				} else {//may bottom overflow
					
					int overflowNumber = topTranslationValueToReturn + ysTotalValueBeforeAnimation + viewHeight + height - getHeight();
					int expectedTranslatedTopYValue = topTranslationValueToReturn + ysTotalValueBeforeAnimation - overflowNumber;
					int shouldBeNegativeOrZeroNumber = expectedTranslatedTopYValue;
					// If lifting the top by the whole overflow would push it above the list, the
					// row is pinned at the list top as in the top-overflow case.
					if (shouldBeNegativeOrZeroNumber < 0) {
						topTranslationValueToReturn = ysTotalValueBeforeAnimation;
						bottomTranslationValueToReturn=(height - topTranslationValueToReturn);
					} else {//top stays on screen, so move it up by the overflow
						topTranslationValueToReturn= overflowNumber;
						bottomTranslationValueToReturn=height-overflowNumber;
					}
				}
			} else {
				//straight forward, just do default like it
				topTranslationValueToReturn= 0;//we do not move top
				bottomTranslationValueToReturn=height;
			}

		} else {
			//determine if we scrolled to bottom
			int scrollOffset = computeVerticalScrollOffset();
			int scrollRange = computeVerticalScrollRange();
			int scrollExtent = computeVerticalScrollExtent();
			// toEnd is the scroll distance still left below the visible window.
			int toEnd = scrollRange-scrollOffset-scrollExtent;
			if(toEnd < 0) {
				Math.abs(toEnd);
			}
			boolean isItemGoingToTakeLittleSpace = (bottom - height) < 0;
			// Counts as room at the bottom when the lost height does not exceed the whole scroll
			// range but is larger than what is left to scroll.
			boolean isThereEnoughRoomAtBottom = (0+height) > scrollRange ? false : height>toEnd ? true : false;

			if (isThereEnoughRoomAtBottom) {
				// The part of the lost height that scrolling cannot absorb. It is kept only when
				// it is at least the scroll range; otherwise the top stays put.
				topTranslationValueToReturn= height - toEnd;
				if (topTranslationValueToReturn < scrollRange) {
					topTranslationValueToReturn = 0;
				}
				bottomTranslationValueToReturn=(height - topTranslationValueToReturn);
			} else {
				if (isItemGoingToTakeLittleSpace) {//total items height are smaller than window
					// The row's bottom lies above the lost height, so the top takes height minus
					// bottom and the bottom keeps bottom.
					topTranslationValueToReturn= height-bottom;
					bottomTranslationValueToReturn=bottom;
				} else {
					topTranslationValueToReturn= 0;//we do not move top
					bottomTranslationValueToReturn=height;
				}
			}
		}


		int[] translatedValues = new int[2];
		translatedValues[0] = topTranslationValueToReturn;
		translatedValues[1] = bottomTranslationValueToReturn;

		return translatedValues;
	}

	/**
	 * Animate the expansion of the given view in this ListView.
	 */
	public void expandView(final View view, final ExpandableListItem viewObject) {
		// Edges before the hidden layout is shown; the first pre-draw pass compares them with the
		// laid-out position.
		final int oldTop = view.getTop();
		final int oldBottom = view.getBottom();

		// Save the current View coordinates to be used when they're changed
		final Map<View, int[]> viewsToOrigCoordMap = new HashMap<View, int[]>();
		int count = getChildCount();
		for (int i=0; i<count; i++){
			View v = getChildAt(i);
			// Transient state keeps each current child from being recycled during the relayout, so
			// its recorded coordinates stay tied to a live view.
			ViewCompat.setHasTransientState(v, true);
			int top = v.getTop();
			int bottom = v.getBottom();
			viewsToOrigCoordMap.put(v, new int[]{top, bottom});
		}

		// Making the content visible causes the relayout that the pre-draw listener measures.
		view.findViewById(R.id.expanding_layout).setVisibility(View.VISIBLE);

		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(mShouldRemoveObserver == false) {
					mShouldRemoveObserver = true;
					int newTop = view.getTop();
					int newBottom = view.getBottom();
					int viewHeight = (newBottom-newTop);
					// Height gained is the new height minus the old one; true selects the expand
					// branch.
					mTranslate = getTopAndBottomTranslations(oldTop, oldBottom, viewHeight - (oldBottom-oldTop), true);

					//keep same items visible
					int listTopToViewTopDiff = oldTop-mTranslate[0];
					// Distance from the row's new top to where it should sit after the top shift;
					// this much is scrolled away below.
					int viewTopMinusListTop = newTop-listTopToViewTopDiff;
					int scroll = 0;
					if(getChildAt(0)!=null) {
						scroll = getChildAt(0).getTop();
					}
					int pos = getFirstVisiblePosition();
					int count = getChildCount();

					boolean selectionSet = false;
					int remainingSpace = viewTopMinusListTop;

					int itemPosToCollapseAbove = 0;
					// Consumes remainingSpace with each child's visible height, clipped at the
					// list top. Each child that fits fully is skipped, and the leftover is
					// scrolled off the next one. For example, 150 over children of height 100 and
					// 100 skips one (50 left), then stops, giving setSelectionFromTop(pos+1, -50).
					for (int i=0; i<count; i++) {
						View view = getChildAt(i);
						int top = view.getTop();
						int bottom = view.getBottom();
						int verticalDiff = bottom - Math.max(0, top);
						int spaceAfterItem = remainingSpace-verticalDiff;
						if (spaceAfterItem>0) {
							selectionSet = true;
							itemPosToCollapseAbove++;
							remainingSpace = spaceAfterItem;
						} else {
							break;
						}
					}
					pos = selectionSet ? (pos+itemPosToCollapseAbove): pos;
					scroll = selectionSet ? 0 : scroll;
					int remainingSpaceLeftOnTopViewToCollapseToAccommodateBottomToEndRecreate = remainingSpace;
					setSelectionFromTop(pos , scroll-remainingSpaceLeftOnTopViewToCollapseToAccommodateBottomToEndRecreate);
					
					requestLayout();
					// Returning false cancels this frame so the rescrolled layout is measured
					// before anything is drawn.
					return false;
				}else {
					mShouldRemoveObserver = false;
					observer.removeOnPreDrawListener(this);
					int listTopToViewTopDiff = mTranslate[0];
					int listBottomToViewBottomDiff = mTranslate[1];

					// Animates only when LogEntryCursorAdapter.isRuntimePostIceCreamSandwich()
					// holds; otherwise the row is just marked expanded.
					if(LogEntryCursorAdapter.isRuntimePostIceCreamSandwich()) {
						// Create an animation for the height of the View
						List<Animator> animations = new ArrayList<Animator>();

						// Setup the animator to animate every child in the ListView
						// with animators moving each upward or downward
						int clickedViewIndex = indexOfChild(view);
						for(Map.Entry<View, int[]> entry : viewsToOrigCoordMap.entrySet()) {
							View viewToMove = entry.getKey();
							int origValues[] = entry.getValue();

							// Resetting to the recorded position makes each animation start from
							// what was on screen before the relayout.
							viewToMove.setTop(origValues[0]);
							viewToMove.setBottom(origValues[1]);

							// Such a view is no longer a child. It is kept for dispatchDraw and
							// slides up if it was above the clicked row, down otherwise.
							if (viewToMove.getParent() == null) { //view was previously recycled
								mViewsToDraw.add(viewToMove);
								int translate = origValues[0] < oldTop 
										? -listTopToViewTopDiff
												: listBottomToViewBottomDiff;
								animations.add(getAnimation(viewToMove, translate, translate));
							} else { // view currently on screen
								int indexOfViewInChild = indexOfChild(viewToMove);
								// The clicked row is animated separately below, because its top
								// and bottom move by different amounts.
								if (viewToMove != view) { // moving elements on screen		        
									int translate = indexOfViewInChild > clickedViewIndex 
											? listBottomToViewBottomDiff
													: -listTopToViewTopDiff;
									animations.add(getAnimation(viewToMove, translate, translate));
								}
								ViewCompat.setHasTransientState(viewToMove, false);
							}
						}

						// The clicked row's top moves up by the top shift and its bottom down by
						// the bottom shift, growing it to the new height.
						Animator moveAndExpand = getAnimation(view, -listTopToViewTopDiff, listBottomToViewBottomDiff);
						final View content = view.findViewById(R.id.expanding_layout);
						ObjectAnimator alphaIn = ObjectAnimator.ofFloat(content, View.ALPHA, 0.0f, 1.0f);
						animations.add(moveAndExpand);
						animations.add(alphaIn);

						// Input stays off while the animation runs; onAnimationEnd turns it back
						// on.
						setEnabled(false);
						setClickable(false);

						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(animations);
						animatorSet.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								viewObject.setExpanded(true);

								setEnabled(true);
								setClickable(true);

								if(mViewsToDraw.size() > 0) {
									for(View v : mViewsToDraw) {
										ViewCompat.setHasTransientState( v, false);  
									}
								}
								mViewsToDraw.clear();
							}
						});
						animatorSet.start();
					} else {
						// Without animation, the row is marked expanded at once and the detached
						// rows are released.
						viewObject.setExpanded(true);
						if(mViewsToDraw.size() > 0) {
							for(View v : mViewsToDraw) {
								ViewCompat.setHasTransientState( v, false);  
							}
						}
						mViewsToDraw.clear();
					}

					return true;
				}
			}
		});
	}

	@Override
	protected void dispatchDraw (Canvas canvas) {
		super.dispatchDraw(canvas);

		if(mViewsToDraw.size() == 0) {
			return;
		}

		// Detached rows are not drawn by the ListView, so each is painted at its own top by
		// translating the canvas there and back.
		for(View view : mViewsToDraw) {
			canvas.translate(0, view.getTop());
			view.draw(canvas);
			canvas.translate(0, -view.getTop());
		}
	}

	/**
	 * Animate the collapsing of the given view in this ListView.
	 */
	public void collapseView(final View view, final ExpandableListItem viewObject) {
		final int oldTop = view.getTop();
		final int oldBottom = view.getBottom();

		// Save the current View coordinates to be used when they're changed
		final Map<View, int[]> viewsToOrigCoordMap = new HashMap<View, int[]>();
		int count = getChildCount();
		for (int i=0; i<count; i++)
		{
			View v = getChildAt(i);
			ViewCompat.setHasTransientState(v, true);
			int top = v.getTop();
			int bottom = v.getBottom();
			viewsToOrigCoordMap.put(v, new int[]{top, bottom});
		}
		// Forcing the collapsed height starts the relayout; the content stays visible until the
		// fade-out ends.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, viewObject.getCollapsedHeight()));

		final ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(mShouldRemoveObserver == false) {
					mShouldRemoveObserver = true;
					int newTop = view.getTop();
					int newBottom = view.getBottom();
					int viewHeight = (newBottom-newTop);
					// Height lost is the old height minus the new one; false selects the collapse
					// branch.
					mTranslate = getTopAndBottomTranslations(oldTop, oldBottom, ((oldBottom-oldTop) - viewHeight), false);

					//keep same items visible
					int listTopToViewTopDiff = oldTop+mTranslate[0];
					int viewTopMinusListTop = newTop-listTopToViewTopDiff;
					int scroll = getChildAt(0).getTop();
					int pos = getFirstVisiblePosition();
					int count = getChildCount();

					boolean selectionSet = false;
					int remainingSpace = viewTopMinusListTop;

					int itemPosToCollapseAbove = 0;
					for (int i=0; i<count; i++) {
						View view = getChildAt(i);
						int top = view.getTop();
						int bottom = view.getBottom();
						int verticalDiff = bottom - Math.max(0, top);
						int spaceAfterItem = remainingSpace-verticalDiff;
						if (spaceAfterItem>0) {
							selectionSet = true;
							itemPosToCollapseAbove++;
							remainingSpace = spaceAfterItem;
						} else {
							break;
						}
					}
					pos = selectionSet ? (pos+itemPosToCollapseAbove) : pos;
					scroll = selectionSet ? 0 : scroll;
					int remainingSpaceLeftOnTopViewToCollapseToAccommodateBottomToEndRecreate = remainingSpace;
					setSelectionFromTop(pos , scroll-remainingSpaceLeftOnTopViewToCollapseToAccommodateBottomToEndRecreate);

					requestLayout();
					return false;
				}else {
					mShouldRemoveObserver = false;
					observer.removeOnPreDrawListener(this);
					int listTopToViewTopDiff = mTranslate[0];
					int listBottomToViewBottomDiff = mTranslate[1];

					int clickedViewIndex = indexOfChild(view);
					int count = getChildCount();
					// Children recorded earlier go back to their old coordinates. Children not in
					// the map are new to the layout and are pre-shifted by the translation, so
					// they start offset and slide into place.
					for(int i=0; i<count; ++i) {
						final View viewToMove = getChildAt(i);
						int[] values = viewsToOrigCoordMap.get(viewToMove);
						if (values != null) {
							if(LogEntryCursorAdapter.isRuntimePostIceCreamSandwich()) {
								viewToMove.setTop(values[0]);
								viewToMove.setBottom(values[1]);
							}
							ViewCompat.setHasTransientState( viewToMove, false);
						} else {
							int indexOfViewInChild = i;
							int translate = indexOfViewInChild > clickedViewIndex 
									? listBottomToViewBottomDiff
											: -listTopToViewTopDiff;
							if(LogEntryCursorAdapter.isRuntimePostIceCreamSandwich()) {
								viewToMove.setTop(viewToMove.getTop() + translate);
								viewToMove.setBottom(viewToMove.getBottom() + translate);
							}
						}
					}

					final View content = view.findViewById(R.id.expanding_layout);
					if(LogEntryCursorAdapter.isRuntimePostIceCreamSandwich()) {
						// Setup the animator to animate every child in the ListView
						// with animators moving each upward or downward
						List<Animator> animations = new ArrayList<Animator>();
						// Signs are the reverse of expandView: rows below the clicked one move up
						// by the bottom shift, and rows above move down by the top shift.
						for(int i=0; i<count; ++i) {
							View viewToMove = getChildAt(i);
							if (viewToMove != view) { // moving elements on screen		        
								int indexOfViewInChild = i;
								int translate = indexOfViewInChild > clickedViewIndex 
										? -listBottomToViewBottomDiff
												: listTopToViewTopDiff;
								animations.add(getAnimation(viewToMove, translate, translate));
							}
						}

						// The clicked row's top moves down and its bottom moves up, shrinking it.
						Animator moveAndExpand = getAnimation(view, listTopToViewTopDiff, -listBottomToViewBottomDiff);
						ObjectAnimator alphaOut = ObjectAnimator.ofFloat(content, View.ALPHA, 1.0f, 0.0f);
						animations.add(moveAndExpand);
						animations.add(alphaOut);

						setEnabled(false);
						setClickable(false);

						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(animations);
						animatorSet.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								// The content is hidden and the row returns to WRAP_CONTENT height
								// only after the fade; alpha is set back to 1 for its next
								// display.
								content.setVisibility(View.GONE);
								view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
								viewObject.setExpanded(false);

								setEnabled(true);
								setClickable(true);
								content.setAlpha(1.0f);
							}
						});		

						animatorSet.start();
					} else {
						content.setVisibility(View.GONE);
						view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						viewObject.setExpanded(false);
					}

					return true;
				}
			}
		});
	}

	/**
	 * Animates the top and bottom of the view by the given offsets.
	 */
	private Animator getAnimation(View view, float yTranslateWhenEnd, float bottomyTranslateWhenEnd) {
		// Animates the view's top and bottom properties, set by name through ObjectAnimator, from
		// their current values to current plus offset. Offsets are truncated to int.
		int top = view.getTop();
		int bottom = view.getBottom();
		PropertyValuesHolder holderTop = PropertyValuesHolder.ofInt("top", top, (int)(top+yTranslateWhenEnd));
		PropertyValuesHolder holderBottom = PropertyValuesHolder.ofInt("bottom", bottom, (int)(bottom+bottomyTranslateWhenEnd));
		return ObjectAnimator.ofPropertyValuesHolder(view, holderTop, holderBottom);
	}
}
