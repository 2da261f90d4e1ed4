/*
 * Turns horizontal swipes on infection rows into adapter calls and paints the matching action
 * under the row as it moves. The constructor takes the allowed swipe directions and copies four
 * drawables out of an InfectionListSwipeGraphics. onSwiped sends a left swipe to swipeRightToLeft
 * and any other direction to swipeLeftToRight. onChildDraw fills the uncovered strip with the
 * ignore graphics when the row moves right and the delete graphics when it moves left.
 */
package de.melteza.mobilesecurity.scan.results.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe callback tied to an InfectionAdapter.
 *
 * Draws the background and icon of the swipe actions and forwards
 * the swipes to the adapter.
 */
public class InfectionListSwipeCallback extends ItemTouchHelper.SimpleCallback {

    /*
     * Horizontal distance of the swipe icons from the item edge
     */
    private static final int ICON_MARGIN = 85;

    /*
     * Horizontal distance of the swipe background from the item edge
     */
    private static final int BACKGROUND_MARGIN = 40;

    private final Drawable deleteIcon;
    private final Drawable ignoreIcon;
    private final GradientDrawable deleteBackground;
    private final GradientDrawable ignoreBackground;
    private InfectionAdapter adapter;

    InfectionListSwipeCallback(InfectionListSwipeGraphics swipeGraphics, InfectionAdapter adapter, int swipeDirection) {
        // Drag flags are 0, so rows cannot be dragged and only the given swipe directions are
        // handled.
        super(0, swipeDirection);
        this.adapter = adapter;
        this.ignoreIcon = swipeGraphics.getIgnoreIcon();
        this.deleteIcon = swipeGraphics.getDeleteIcon();
        this.ignoreBackground = swipeGraphics.getIgnoreBackground();
        this.deleteBackground = swipeGraphics.getDeleteBackground();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getBindingAdapterPosition();
        Context context = viewHolder.itemView.getContext();
        // Any direction other than LEFT, including RIGHT, is treated as a left-to-right swipe.
        if (direction == ItemTouchHelper.LEFT) {
            adapter.swipeRightToLeft(context, adapterPosition);
        } else {
            adapter.swipeLeftToRight(context, adapterPosition);
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default implementation moves the row by dX; the drawing below fills only the area
        // the row has uncovered.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;

        // A dX of 0 draws nothing. Moving right with the row's left edge at 0 and dX 200, the
        // background spans 40 to 240 and the icon starts at 85.
        if (dX > 0) {
            // swipe left to right
            int iconLeft = itemView.getLeft() + ICON_MARGIN;
            int iconRight =  itemView.getLeft() + ICON_MARGIN + ignoreIcon.getIntrinsicWidth();
            int backgroundLeft =  itemView.getLeft() + BACKGROUND_MARGIN;
            int backgroundRight = itemView.getLeft() + (int) dX + BACKGROUND_MARGIN;
            drawSwipeElements(canvas, ignoreBackground, ignoreIcon, itemView, iconLeft, iconRight, backgroundLeft, backgroundRight);
        } else if (dX < 0) {
            // swipe right to left
            int iconLeft = itemView.getRight() - ICON_MARGIN - deleteIcon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - ICON_MARGIN;
            // A leftward dX is negative: with the right edge at 1080 and dX -200, the background
            // spans 840 to 1040 and the icon ends at 995.
            int backgroundLeft = itemView.getRight() + (int) dX - BACKGROUND_MARGIN;
            int backgroundRight = itemView.getRight() - BACKGROUND_MARGIN;
             drawSwipeElements(canvas, deleteBackground, deleteIcon, itemView, iconLeft, iconRight, backgroundLeft, backgroundRight);
        }
    }

    /**
     * Draws a GradientDrawable background and a Drawable icon on the RecyclerView item
     */
    private void drawSwipeElements(Canvas canvas, GradientDrawable background, Drawable icon,
                                   View itemView, int iconLeft, int iconRight,
                                   int backgroundLeft, int backgroundRight) {
        // Vertical placement uses deleteIcon's height for either icon: a 200-pixel row at top 0
        // with a 48-pixel icon gives top 76 and bottom 124.
        int  iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
        // The background covers the row's full height; only its width grows with the swipe.
        background.setBounds(backgroundLeft, itemView.getTop(),
                backgroundRight, itemView.getBottom());
        icon.setBounds(iconLeft, iconTop,
                iconRight, iconBottom);
        background.draw(canvas);
        icon.draw(canvas);
    }
}
