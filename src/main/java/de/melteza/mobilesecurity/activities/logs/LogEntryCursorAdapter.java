/*
 * Binds rows of a log cursor into expandable list rows: a tap expands or collapses a row, and a
 * horizontal swipe deletes it with an animation. newView inflates a row and caches its child views
 * in a ViewHolder. bindView rebuilds a LogEntry from the current cursor row on every bind and
 * attaches either a touch listener that does nothing or the shared swipe listener. On release,
 * that listener either fills the expanded area through addExpandedLayoutViews and toggles the row
 * through ExpandingListView, or hands off to animateSwipe. A removing swipe ends in
 * animateOtherViews, which deletes the database row, requeries the cursor and slides the remaining
 * rows into the gap. The shared fields mSwiping, mAnimating and mMovingView coordinate these
 * phases across all rows, and deleted entries collect in a map exposed through getDeletedItems
 * until clearDeletedItems empties it.
 */
package de.melteza.mobilesecurity.activities.logs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.ikaruswrapper.IkarusEngine;
import de.melteza.ikaruswrapper.scan.AppScanRequest;
import de.melteza.ikaruswrapper.scan.SystemScanRequest;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.mms.QueueManager;
import de.melteza.mobilesecurity.mms.RequestItem;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.mobilesecurity.util.TypeFaces;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class LogEntryCursorAdapter extends CursorAdapter {

    /**
     * Passed under the "ANTITHEFT_PAGE" key when a message-21 row jumps to Main's item 4.
     */
    private final static int SIM_CHANGE_PAGE              = 0;
    /**
     * Scan type chosen by the first button of the message-28 layout; OCLstartScan maps it to an
     * AppScanRequest.
     */
    private static final int SCAN_TYPE_APP                = 0;
    /**
     * Scan type chosen by the second button of the message-28 layout; any value other than
     * SCAN_TYPE_APP yields a SystemScanRequest in OCLstartScan.
     */
    private static final int SCAN_TYPE_FILE               = 1;
    /**
     * Full length in milliseconds of a swipe animation; the actual duration is scaled by the share
     * of the distance still to travel.
     */
    private static final int SWIPE_DURATION               = 250;
    /**
     * Milliseconds for each remaining row to slide into the gap left by a removed row.
     */
    private static final int MOVE_DURATION                = 150;

    /**
     * Held weakly; each use calls get() again, checks it for null and skips the dependent work
     * when the context is gone.
     */
    private WeakReference<Context>     contextWeakReference = null;
    private ExpandingListView          mListView;
    private UndoBarController          mUndoBarController;
    private MobileSecurityPreferences  mobilePrefs          = null;

    /**
     * Set once a move passes the touch slop; cleared when the snap-back or the follow-up row
     * animation finishes.
     */
    boolean                     mSwiping                    = false;
    boolean                     mItemPressed                = false;

    /**
     * Maps adapter item id to the row's top before a removal, so that after relayout each row can
     * start from its old position; emptied after every pre-draw pass.
     */
    private HashMap<Long, Integer>    mItemIdTopMap               = new HashMap<Long, Integer>();
    /**
     * True from the start of animateSwipe until the animation completes; while set, new downs are
     * not recorded and moves are ignored.
     */
    boolean                           mAnimating                  = false;
    /**
     * The row that received the first ACTION_MOVE of the current gesture; moves on other rows are
     * ignored, and ACTION_UP and ACTION_CANCEL reset it to null.
     */
    View                              mMovingView                 = null;
    /**
     * Pre-Ice-Cream-Sandwich only: the offset and alpha held by the last fill animation, used as
     * the start values of animateSwipe.
     */
    private float                     mCurrentX                   = 0;
    private float                     mCurrentAlpha               = 1;
    /**
     * Each removed entry mapped to the list position it had when it was swiped away.
     */
    private HashMap<LogEntry, Integer> mDeletedEntries            = new HashMap<LogEntry, Integer>();

    /**
     * The false flag turns off automatic requery, so the cursor is refreshed only where
     * animateOtherViews calls requery itself.
     */
    public LogEntryCursorAdapter(Context context, Cursor c, ExpandingListView listView, UndoBarController undoBar) {
        super(context, c, false);
        contextWeakReference = new WeakReference<Context>(context);
        mListView = listView;
        mUndoBarController = undoBar;
        mobilePrefs = new MobileSecurityPreferences(contextWeakReference.get());
    }

    /**
     * Attached to each inflated row as its tag; the view references are fixed per row, while
     * logEntry is replaced on every bind.
     */
    private static class ViewHolder {
        TextView dateEntry;
        ImageView icon;
        TextView messageEntry;
        LinearLayout collapsedLayout;
        ExpandingLayout expandedLayout;
        LogEntry logEntry;
        View convertView;
    }

    /**
     * Builds a fresh LogEntry from the current cursor row, then updates the recycled row's views
     * and touch handling to match it.
     */
    @Override
    public void bindView(final View v, Context context, Cursor c) {

        final ViewHolder viewHolder = (ViewHolder) v.getTag();
        // Columns are looked up by name on every bind, so the query must supply all ten of them.
        int idCol = c.getColumnIndex("id");
        int dateCol = c.getColumnIndex("date");
        int warningCol = c.getColumnIndex("warning");
        int infectionCol = c.getColumnIndex("infection");
        int messageCol = c.getColumnIndex("msg");
        int msgIdCol = c.getColumnIndex("msg_id");
        int msgExtraCol = c.getColumnIndex("msg_extra");
        int statusCol = c.getColumnIndex("status");
        int profileCol = c.getColumnIndex("profile");
        int errorCol = c.getColumnIndex("error");

        long tableId = c.getLong(idCol);
        String date = c.getString(dateCol);
        int warning = c.getInt(warningCol);
        int infection = c.getInt(infectionCol);
        int error = c.getInt(errorCol);
        String message = c.getString(messageCol);
        int messageID = c.getInt(msgIdCol);
        String msgExtra = c.getString(msgExtraCol);
        int status = c.getInt(statusCol);
        String profile = c.getString(profileCol);


        // Message-29 rows get no swipe gesture.
        boolean isSimChangeBlocked = messageID == 29;
        // Links in message-29 rows are made clickable only when the extra contains a closing
        // anchor tag; lower-casing with Locale.US makes "</A>" match too.
        boolean isSimChangeBlockedWithExtra = messageID == 29 && msgExtra != null && msgExtra.toLowerCase(Locale.US).contains("</a>");


        // A date that fails to parse falls back to the current time, so the row is still shown.
        try {
            viewHolder.logEntry = new LogEntry(MyDate.fromString(date), -1, -1);
        } catch (ParseException e) {
            Log.debug("Exception while parsing [" + date + "]: " + e, this.getClass().getName());
            Calendar c1 = Calendar.getInstance(TimeZone.getDefault());
            viewHolder.logEntry = new LogEntry(c1.getTime(), -1, -1);
        }
        // The table id is what animateOtherViews uses to delete the stored row.
        viewHolder.logEntry.setTableId(tableId);
        // Any non-zero column value sets the corresponding flag; zero leaves it unset.
        if (warning != 0) viewHolder.logEntry.setWarning();
        if (infection != 0) viewHolder.logEntry.setInfected();
        if (error != 0) viewHolder.logEntry.setError();

        viewHolder.logEntry.setMessageID(messageID);
        viewHolder.logEntry.setMessageExtra(msgExtra);
        viewHolder.logEntry.setMessage(message);
        viewHolder.logEntry.setStatus(status);
        viewHolder.logEntry.setProfile(profile);

        viewHolder.icon.setImageResource(viewHolder.logEntry.getImage());

        // If the context is gone, the date text is not replaced and the recycled view keeps its
        // previous value.
        if (contextWeakReference != null && contextWeakReference.get() != null)
            viewHolder.dateEntry.setText(MyDate.toUserFriendlyString(viewHolder.logEntry.getDate(), contextWeakReference.get()));
        viewHolder.dateEntry.setTextColor(Color.GRAY);
        // The message is trimmed, has the app name filled in and is then rendered as HTML.
        viewHolder.messageEntry.setText(Html.fromHtml(MyUtil.getStringAppNameReplaced(context, viewHolder.logEntry.getMessage(context, false).trim())));
        viewHolder.messageEntry.setTextColor(Color.GRAY);

        // And finally, update ExpandingLayout's expanded height
        viewHolder.expandedLayout.setExpandedHeight(viewHolder.logEntry.getExpandedHeight());
        viewHolder.expandedLayout.setSizeChangedListener(viewHolder.logEntry); // so the LogEntry can track the expanded dimensions.

        // Views are recycled, so always set the visibility to match the entry's state.
        if (!viewHolder.logEntry.isExpanded()) {
            viewHolder.expandedLayout.setVisibility(View.GONE);
        } else {
            viewHolder.expandedLayout.setVisibility(View.VISIBLE);
        }

        // Because rows are recycled, the movement method must be reset to null on every other row,
        // or an old link handler would stay on a reused view.
        if (isSimChangeBlockedWithExtra) {
            viewHolder.messageEntry.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            viewHolder.messageEntry.setMovementMethod(null);
        }

        // no swipe gesture for this log type
        if (isSimChangeBlocked) {
            // Returning false consumes nothing, so a message-29 row neither swipes nor expands
            // through this adapter.
            viewHolder.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        } else {
            viewHolder.convertView.setOnTouchListener(mTouchListener);
        }

    }

    /**
     * Inflates one row, caches its child views in a new ViewHolder stored as the view's tag, and
     * applies the app font once per inflated row.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.listview_boxed_expandable_items, null);

        // And here we configure the parts of the entry's layout that
        // we'd like to include in the cached view as well as
        // keep track of a reference to them in the ViewHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.collapsedLayout = (LinearLayout) view.findViewById(R.id.expandlable_item_linear_layout);
        viewHolder.icon = (ImageView) view.findViewById(R.id.expandlable_list_img);
        viewHolder.dateEntry = (TextView) view.findViewById(R.id.expandlable_list_header);
        viewHolder.messageEntry = (TextView) view.findViewById(R.id.expandlable_list_msg);
        viewHolder.expandedLayout = (ExpandingLayout) view.findViewById(R.id.expanding_layout);
        viewHolder.convertView = view;

        view.setTag(viewHolder);

        BasePreferences bprefs = new BasePreferences(context);
        if (contextWeakReference != null && contextWeakReference.get() != null)
            MyUtil.setAppFont(view, TypeFaces.getTypeFace(contextWeakReference.get(), bprefs.getApplicationFont()));
        return view;
    }

    /**
     * True on API 14 and up; this decides between property animations and the older view-animation
     * fallbacks throughout.
     */
    public static boolean isRuntimePostIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * True on API 11 and up.
     */
    public static boolean isRuntimePostHonycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * One listener instance is shared by all swipeable rows, so mDownX and the adapter's flags
     * describe a single gesture at a time.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        float mDownX;
        // A value of -1 marks the slop as not yet read; while it stays unread, any movement, even
        // zero, exceeds it and starts a swipe.
        private int mSwipeSlop = -1;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Read the touch slop lazily, once a context is available.
            if (mSwipeSlop < 0) {
                if (contextWeakReference != null && contextWeakReference.get() != null)
                    mSwipeSlop = ViewConfiguration.get(contextWeakReference.get()).getScaledTouchSlop();
            }

            // The action is not masked, so multi-touch actions carrying a pointer index fall
            // through to default and return false.
            switch (event.getAction()) {
                // A down is recorded only when no swipe animation is running and no row has
                // claimed the gesture.
                case MotionEvent.ACTION_DOWN: {
                    if (!mAnimating && mMovingView == null) {
                        mItemPressed = true;
                        mDownX = event.getX();
                    }
                    break;
                }
                // Snaps the row back to zero offset and full alpha and releases the gesture.
                case MotionEvent.ACTION_CANCEL: {
                    setSwipePosition(v, 0);
                    mMovingView = null;
                    mItemPressed = false;
                    break;
                }
                // When no move arrived in this gesture, mMovingView is null and the equals test
                // fails, so a move-free tap takes this early branch and never expands the row.
                case MotionEvent.ACTION_UP: {
                    if (mAnimating || !v.equals(mMovingView)) {
                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        // Message-21 rows open Main's item 4 on the SIM-change page; the context
                        // is cast to Main, so this path needs that activity as the context.
                        if (viewHolder.logEntry.getMessageId() == 21) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ANTITHEFT_PAGE", SIM_CHANGE_PAGE);

                            if (contextWeakReference != null && contextWeakReference.get() != null)
                                ((Main) contextWeakReference.get()).selectItem(4, bundle);
                        } else if (contextWeakReference != null && contextWeakReference.get() != null && viewHolder.logEntry.getMessageId() == 48) {
                            Intent prefact = new Intent();
                            prefact.setClass(contextWeakReference.get(), Settings.class);
                            contextWeakReference.get().startActivity(prefact);
                        }
                        return true;
                    }

                    // Released before the swipe or tap is handled, so the next gesture can claim a
                    // row.
                    mMovingView = null;

                    // The swipe branch runs only once a move has passed the slop; otherwise the
                    // gesture is handled as a tap.
                    if (mSwiping && contextWeakReference != null && contextWeakReference.get() != null) {
                        float x = event.getX();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // Android 4.0 and up
                        {
                            // Event coordinates are relative to the already-translated view, so
                            // adding the translation puts x in the same frame as mDownX, which was
                            // taken at zero translation.
                            x += v.getTranslationX();
                        }
                        float deltaX = x - mDownX;
                        float deltaXAbs = Math.abs(deltaX);
                        float fractionCovered;
                        float endX;
                        boolean remove;

                        // Find fraction of the view that should be animated
                        // from current swipe position to completion.
                        DisplayMetrics metrics = contextWeakReference.get().getResources().getDisplayMetrics();
                        // Removal needs more than a quarter of the width (integer division) or
                        // more than max(xdpi/2, 64) pixels; for example, with width 1080 and xdpi
                        // 400 the limits are 270 and 200, so a 250 px drag removes the row.
                        if (deltaXAbs > v.getWidth() / 4 || deltaXAbs > Math.max(metrics.xdpi / 2, 64)) {
                            // Greater than a quarter of the width or greater
                            // than half an inch - animate to 100% completion.
                            fractionCovered = deltaXAbs
                                    / v.getWidth();
                            endX = deltaX < 0 ? -v.getWidth() : v.getWidth();
                            remove = true;
                        } else {
                            // For a snap-back the fraction is inverted, so a 100 px drag on a 1000
                            // px row gives 0.9 and only 25 ms to return.
                            fractionCovered = 1 - (deltaXAbs / v.getWidth());
                            endX = 0;
                            remove = false;
                        }

                        // Animate position and alpha of swiped item
                        int duration = (int) ((1 - fractionCovered) * SWIPE_DURATION);

                        animateSwipe(v, endX, duration, remove);
                    } else {
                        // Tap path: hides the undo bar, prepares the expanded content and toggles
                        // the row.
                        mItemPressed = false;

                        // hide the undobar
                        mUndoBarController.hideUndoBar(true);

                        ViewHolder viewHolder = (ViewHolder) v.getTag();

                        // Check for the proper expanded view's actual ID here.
                        // Since we're reusing/recycling views, we have to do this every time.
                        viewHolder.logEntry.setExpandedLayoutId();

                        // Add the views of the expanded layout
                        addExpandedLayoutViews(v, viewHolder.logEntry);

                        // The message-21 shortcut also fires on this tap path, in addition to
                        // expanding or collapsing.
                        if (viewHolder.logEntry.getMessageId() == 21) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ANTITHEFT_PAGE", SIM_CHANGE_PAGE);

                            if (contextWeakReference != null && contextWeakReference.get() != null)
                                ((Main) contextWeakReference.get()).selectItem(4, bundle);
                        }

                        // Expand or collapse the entry.
                        if (!viewHolder.logEntry.isExpanded()) {
                            mListView.expandView(v, viewHolder.logEntry);
                        } else {
                            mListView.collapseView(v, viewHolder.logEntry);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The first move of a gesture claims the row it lands on; moves on any other
                    // row, or during an animation, are consumed and ignored.
                    if (mMovingView == null) {
                        mMovingView = v;
                    }
                    if (mAnimating || !v.equals(mMovingView)) {
                        return true;
                    }

                    float x = event.getX();
                    if (isRuntimePostIceCreamSandwich()) // Android 4.0 and up
                    {
                        x += v.getTranslationX();
                    }
                    float deltaX = x - mDownX;
                    float deltaXAbs = Math.abs(deltaX);

                    if (!mSwiping) {
                        // Crossing the slop once switches the gesture into swipe mode, and the
                        // ListView stops intercepting the row's touches for scrolling.
                        if (deltaXAbs > mSwipeSlop) {
                            mSwiping = true;
                            mListView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (mSwiping) {
                        setSwipePosition(v, deltaX);
                    }
                    break;
                }
                default:
                    // Unhandled actions are not consumed.
                    return false;
            }

            return true;
        }

    };

    /**
     * Shows the row dragged by deltaX, with alpha fading linearly; for example, a 270 px drag on a
     * 1080 px row gives alpha 0.75.
     */
    private void setSwipePosition(final View v, float deltaX) {
        // Compute fraction we want for alpha, then alpha itself
        float deltaXAbs = Math.abs(deltaX);
        float fractionCovered = deltaXAbs
                / v.getWidth();

        if (isRuntimePostIceCreamSandwich()) { // Android 4.0 and up
            v.setTranslationX(deltaX);
            v.setAlpha(1 - fractionCovered);
        } else {
            // Pre Ice Cream Sandwich, hold the position and alpha with a filled animation

            TranslateAnimation anim = new TranslateAnimation(deltaX, deltaX, 0, 0);
            mCurrentX = deltaX;
            mCurrentAlpha = 1 - fractionCovered;
            AlphaAnimation alpha = new AlphaAnimation(mCurrentAlpha, mCurrentAlpha);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(anim);
            set.addAnimation(alpha);
            set.setFillAfter(true);
            set.setFillEnabled(true);
            v.startAnimation(set);
        }
    }

    /**
     * Animates the row to endX, fading it out for a removal or back to full alpha otherwise; the
     * list stays disabled until the follow-up work clears mAnimating.
     */
    private void animateSwipe(final View v, final float endX, int duration, final boolean remove) {
        mAnimating = true;
        mListView.setEnabled(false);

        if (isRuntimePostIceCreamSandwich()) {
            v.animate()
                    .setDuration(duration)
                    .alpha(remove ? 0 : 1)
                    .translationX(endX)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restore animated values
                            v.setAlpha(1);
                            v.setTranslationX(0);

                            if (remove) {
                                notifyDataSetInvalidated();

                                // For a removal, mSwiping and mAnimating are cleared later by
                                // animateOtherViews' pre-draw pass, not here.
                                animateOtherViews(mListView, v);

                                // Notify the user what happened and give them the option to undo that
                                if (contextWeakReference != null && contextWeakReference.get() != null)
                                    mUndoBarController.showUndoBar(false, contextWeakReference.get().getString(R.string.undobar_delete), null);
                            } else {
                                mSwiping = false;
                                mAnimating = false;
                                mListView.setEnabled(true);
                            }

                            mItemPressed = false;
                        }
                    });
        } else {
            // Pre Ice Cream Sandwich, animate from the stored position and alpha

            TranslateAnimation anim = new TranslateAnimation(mCurrentX, endX, 0, 0);
            AlphaAnimation alpha = new AlphaAnimation(mCurrentAlpha, remove ? 0 : 1);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(anim);
            set.addAnimation(alpha);

            set.setDuration(duration);

            v.startAnimation(set);

            setAnimationEndAction(set, new Runnable() {
                @Override
                public void run() {
                    if (remove) {
                        animateOtherViews(mListView, v);

                        // Notify the user what happened and give them the option to undo that
                        if (contextWeakReference != null && contextWeakReference.get() != null)
                            mUndoBarController.showUndoBar(false, contextWeakReference.get().getString(R.string.undobar_delete), null);
                    } else {
                        mSwiping = false;
                        mAnimating = false;
                        mListView.setEnabled(true);
                    }

                    mItemPressed = false;
                }
            });

        }
    }

    /**
     * Records where the other rows sit, deletes the swiped entry, requeries, and then animates
     * each row from its old top to its new one.
     */
    private void animateOtherViews(final ListView listView, final View v) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();

        // Store all the unmoved item id's and tops into a map
        for (int i = 0; i < listView.getChildCount(); ++i) {
            final View child = listView.getChildAt(i);
            int position = firstVisiblePosition + i;
            long id = this.getItemId(position);

            if (child != v) {
                mItemIdTopMap.put(id, child.getTop());
            }
        }

        // Determine the gap that will be left behind by the dismissed view
        int position = mListView.getPositionForView(v);

        ViewHolder viewHolder = (ViewHolder) v.getTag();
        mDeletedEntries.put(viewHolder.logEntry, position);

        if (contextWeakReference != null && contextWeakReference.get() != null)
            Reports.deleteLogEntry(contextWeakReference.get(), viewHolder.logEntry.getTableId());

        // The synchronous requery removes the deleted row from the cursor, so the next layout
        // already has the gap closed.
        getCursor().requery();

        final ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once, so this runs only for the first frame after the relayout.
                observer.removeOnPreDrawListener(this);
                boolean firstAnimation = true;
                int firstVisiblePosition = listView.getFirstVisiblePosition();

                for (int i = 0; i < listView.getChildCount(); i++) {
                    final View child = listView.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    long id = LogEntryCursorAdapter.this.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(id);
                    int top = child.getTop();

                    if (startTop == null) {
                        // A row with no recorded top has just scrolled in; it starts one
                        // row-plus-divider below its new top, or above it when it is the first
                        // child.
                        int childHeight = child.getHeight() + listView.getDividerHeight();

                        startTop = (i > 0 ? top + childHeight : top - childHeight);
                    }

                    // For example, a row whose top moved from 300 to 150 gets delta 150 and slides
                    // up from +150 to 0.
                    int delta = startTop - top;

                    if (delta != 0) {
                        Runnable endAction = null;
                        // Only the first moving row gets the end action that clears the flags.
                        if (firstAnimation) {
                            endAction = new Runnable() {
                                @Override
                                public void run() {
                                    mSwiping = false;
                                    mAnimating = false;
                                    mListView.setEnabled(true);
                                }
                            };

                            firstAnimation = false;
                        }

                        moveView(child, 0, 0, delta, 0, endAction);
                    }
                }

                // Just to make sure we're going to unlock the ListView,
                // even if there were no entries above or below that need to be animated.
                mSwiping = false;
                mAnimating = false;
                mListView.setEnabled(true);

                // Emptied so that the next removal starts with no stale tops.
                mItemIdTopMap.clear();

                return true;
            }
        });
    }

    /**
     * Moves a view by translation from start to end on each axis that changes; endAction runs
     * once, when the animation that carries it ends.
     */
    private void moveView(View v, float startX, float endX, float startY, float endY, Runnable endAction) {
        if (isRuntimePostIceCreamSandwich()) {
            v.animate().setDuration(MOVE_DURATION);

            if (startX != endX) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, startX, endX);
                anim.setDuration(MOVE_DURATION);
                anim.start();

                setAnimatorEndAction(anim, endAction);

                // Nulled after use, so when both axes move the end action is attached only to the
                // X animator and runs once.
                endAction = null;
            }

            if (startY != endY) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, startY, endY);
                anim.setDuration(MOVE_DURATION);
                anim.start();

                setAnimatorEndAction(anim, endAction);
            }
        } else {
            // Pre Ice Cream Sandwich, there's no ViewPropertyAnimator, so initate a TranslateAnimation

            TranslateAnimation anim = new TranslateAnimation(startX, endX, startY, endY);
            anim.setDuration(MOVE_DURATION);
            v.startAnimation(anim);

            if (endAction != null) {
                final Runnable finalendAction = endAction;

                v.getAnimation().setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finalendAction.run();
                    }
                });
            }
        }
    }

    /**
     * Runs endAction when the animator ends; a null action adds no listener.
     */
    private void setAnimatorEndAction(Animator anim, final Runnable endAction) {
        if (endAction != null) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    endAction.run();
                }
            });
        }
    }

    /**
     * Same as setAnimatorEndAction for view animations; note that setAnimationListener replaces
     * any listener already set.
     */
    private void setAnimationEndAction(Animation anim, final Runnable endAction) {
        if (endAction != null) {
            anim.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    endAction.run();
                }
            });
        }
    }

    /**
     * Empty callbacks, so the anonymous listeners need to override only onAnimationEnd.
     */
    static class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Gets the current number of items that have been deleted.
     *
     * @return The current number of deleted items.
     */
    public int getDeletedItemsCount() {
        return mDeletedEntries.size();
    }

    /**
     * Returns the live map itself, so changes made by the caller change the adapter's record too.
     */
    public HashMap<LogEntry, Integer> getDeletedItems() {
        return mDeletedEntries;
    }

    /**
     * "Commits" the dismissal by clearing the list of deleted items.
     */
    public void clearDeletedItems() {
        mDeletedEntries.clear();
    }

    /**
     * Inflates the entry's expanded layout into its ExpandingLayout when the
     * entry is collapsed and sets up the buttons of that layout.
     */
    public void addExpandedLayoutViews(View view, LogEntry logEntry) {

        // The inflated layout depends on getExpandedLayoutId, which must have been refreshed by
        // setExpandedLayoutId beforehand.
        int msg_id = logEntry.getMessageId();

        if (contextWeakReference != null && contextWeakReference.get() != null) {
            Context context = contextWeakReference.get();
            String message = logEntry.getMessage(context, true);
            int elid = logEntry.getExpandedLayoutId();

            ExpandingLayout el = (ExpandingLayout) view.findViewById(R.id.expanding_layout);

            // Clears content left from a previous entry, since the row may be recycled.
            if (el.getChildCount() > 0)
                el.removeAllViews();

            // Content is built only when the entry is collapsed and about to expand; when it is
            // collapsing, the area is simply left empty.
            if (!logEntry.isExpanded()) {
                LayoutInflater li = LayoutInflater.from(context);
                View linlHeaderProgress = li.inflate(elid, null);
                el.addView(linlHeaderProgress);

                if (elid == R.layout.log_detail) {
                    TextView headlineView = (TextView) el.findViewById(R.id.log_detail_headline);
                    TextView textView = (TextView) el.findViewById(R.id.txt_log_detail);
                    ImageView imageView = (ImageView) el.findViewById(R.id.log_detail_img);
                    View divider = (View) el.findViewById(R.id.log_detail_content_divider);
                    Button button = (Button) el.findViewById(R.id.request_unlock);

                    // The detail layout starts with only the full message showing; the unlock
                    // button reappears only for messages 17 and 18 when MMS is enabled.
                    headlineView.setVisibility(View.GONE);
                    textView.setText(message);
                    imageView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);

                    if (mobilePrefs.isMMSEnabled() && (msg_id == 17 || msg_id == 18)) {
                        // phone number from the message, without the bracketed part
                        String blockedNumber = message.substring(message.indexOf(":") + 1).replaceAll("\\(.*\\)", "").trim();

                        button.setVisibility(View.VISIBLE);

                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Both branches push the same request kind with the call-filter
                                // config and the extracted number; they differ only in the unlock
                                // info id, 30 or 31.
                                if (msg_id == 17) {
                                    int unlockInfoId = 30;
                                    QueueManager mng = new QueueManager(context);
                                    mng.push(new RequestItem(4, mobilePrefs.getCallfilterConfig(), blockedNumber, unlockInfoId));
                                } else if (msg_id == 18) {
                                    int unlockInfoId = 31;
                                    QueueManager mng = new QueueManager(context);
                                    mng.push(new RequestItem(4, mobilePrefs.getCallfilterConfig(), blockedNumber, unlockInfoId));
                                }
                            }
                        });
                    }
                } else if (elid == R.layout.log_expanded_scan && logEntry.getMessageId() == 28) {
                    // Message-28 rows offer two buttons that start an app scan or a system scan.
                    Button buttonApp = (Button) el.findViewById(R.id.log_expanded_scan_app_button);
                    Button buttonSys = (Button) el.findViewById(R.id.log_expanded_scan_system_button);

                    buttonApp.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            OCLstartScan(SCAN_TYPE_APP);
                        }
                    });
                    buttonSys.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            OCLstartScan(SCAN_TYPE_FILE);
                        }
                    });
                } else if (elid == R.layout.log_expanded_scan && logEntry.getMessageId() == 27) {
                    // Message-27 rows reuse the scan layout as an update prompt: the title and
                    // first button are relabelled and the second button is hidden.
                    TextView tvUpdateText = (TextView) el.findViewById(R.id.log_expanded_scan_title);
                    tvUpdateText.setText(R.string.MainGuiGridAdapter_update);

                    Button buttonUpdate = (Button) el.findViewById(R.id.log_expanded_scan_app_button);
                    buttonUpdate.setText(R.string.notification_query_start_update);

                    Button buttonSys = (Button) el.findViewById(R.id.log_expanded_scan_system_button);
                    buttonSys.setVisibility(View.GONE);

                    buttonUpdate.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (context instanceof Main) {
                                ((Main) context).OCLgoUpdate();
                            }
                        }
                    });
                }

                // need to set Font type in ExpandingLayout,because new Layout was added in code.
                MyUtil.setAppFont(el, TypeFaces.getTypeFace(context, mobilePrefs.getApplicationFont()));
            }
        }
    }

    /**
     * Stores whether the feature flag is enabled, queues an app or system scan on the engine, and
     * then switches Main to item 1.
     */
    public void OCLstartScan(int scanType) {
        if (contextWeakReference != null && contextWeakReference.get() != null) {
            Context c = contextWeakReference.get();
            // The flag is false when the trial is out of its period, when features are protected
            // until registration, or when the trial is invalid; otherwise it is true.
            mobilePrefs.setLantaViaEnabled(Trial.getI(c).isTrialOutOfTrialPeriod() || Trial.getI(c).isProtectFeaturesUntilRegistration() || Trial.getI(c).isInvalidTrial() ? false : true);
            if (scanType == SCAN_TYPE_APP)
                IkarusEngine.INSTANCE.queueScan(c, new AppScanRequest(true));
            else
                IkarusEngine.INSTANCE.queueScan(c, new SystemScanRequest(true));

            if (c instanceof Main) {
                ((Main) c).selectItem(1, new Bundle());
            }
        }
    }


}
