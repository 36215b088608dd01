/*
 * Draws divider bands between and around RecyclerView items, and reserves matching space through
 * item offsets, for linear, grid and staggered-grid managers in either orientation. Chained
 * setters choose the color, which outer edges of the list get a divider, and the divider size in
 * units that are multiplied by screen density and rounded up. getItemOffsets stores each child's
 * adapter position as a view tag under key Integer.MIN_VALUE, and the draw pass reads that tag
 * back, so drawing relies on offsets having been computed for each attached child first. The row
 * and column helpers classify a position from the span count and the adapter's total item count.
 */
package com.ixvinia.android.adpter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fallback size, before density scaling, used when width or height is still zero at draw time.
     */
    private static final int DECORATION_SIZE = 1;

    /**
     * While this is null, onDraw draws nothing, but getItemOffsets still reserves space.
     */
    private Drawable mDecoration;

    /**
     * The four flags control dividers on the outer edges of the whole list, not between items; all
     * default to false.
     */
    private boolean mLeftVisible;

    private boolean mRightVisible;

    private boolean mTopVisible;

    private boolean mBottomVisible;

    /**
     * Unscaled width of vertical divider bands; it is multiplied by display density and rounded up
     * to whole pixels before use.
     */
    private float mDecorationWidth;

    private float mDecorationHeight;

    public ItemDecoration setColor(@ColorInt int color) {
        this.mDecoration = new ColorDrawable(color);
        return this;
    }

    public ItemDecoration setLeftVisible(boolean visible) {
        this.mLeftVisible = visible;
        return this;
    }

    public ItemDecoration setRightVisible(boolean visible) {
        this.mRightVisible = visible;
        return this;
    }

    public ItemDecoration setTopVisible(boolean visible) {
        this.mTopVisible = visible;
        return this;
    }

    public ItemDecoration setBottomVisible(boolean visible) {
        this.mBottomVisible = visible;
        return this;
    }

    public ItemDecoration setDecorationWidth(float width) {
        this.mDecorationWidth = width;
        return this;
    }

    public ItemDecoration setDecorationHeight(float height) {
        this.mDecorationHeight = height;
        return this;
    }

    public ItemDecoration setDecorationSize(float size) {
        this.mDecorationWidth = size;
        this.mDecorationHeight = size;
        return this;
    }

    public ItemDecoration() {

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Resets both sizes when either is zero, for example width 2 and height 0 become 1 and 1.
        // The fields themselves change, so later offset passes also see the fallback.
        if (mDecorationWidth == 0 || mDecorationHeight == 0) {
            this.mDecorationWidth = DECORATION_SIZE;
            this.mDecorationHeight = DECORATION_SIZE;
        }
        if (mDecoration != null) {
            // Only one of these draws; each returns at once for the other orientation.
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Exactly one of these applies, chosen by the layout manager's orientation.
        getItemVerticalOffset(outRect, view, parent);
        getItemHorizontalOffset(outRect, view, parent);
    }

    /**
     * 获取垂直滚动布局的Item偏移值
     * <p>
     * 此方法主要用于计算View的重测量状态及宽高
     */
    private void getItemVerticalOffset(Rect outRect, View view, RecyclerView parent) {
        if (!isVertical(parent)) {
            return;
        }

        // Math.ceil keeps thin dividers visible; for example, 1 at density 1.5 becomes 2 px.
        float density = parent.getResources().getDisplayMetrics().density;

        int dWidth = (int) Math.ceil(mDecorationWidth * density);
        int dHeight = (int) Math.ceil(mDecorationHeight * density);

        // 子项位置
        int postion = parent.getChildAdapterPosition(view);
        // 列数
        int cols = getSpanCount(parent);
        // The draw pass reads this tag to learn each attached child's adapter position.
        view.setTag(Integer.MIN_VALUE, postion);

        // width is the space each item in a row gives up, so that all items keep equal width: the
        // inner gaps plus any visible outer edges, shared over cols. For cols 3 and dWidth 3, it
        // is 4 with both edges visible and 2 with neither.
        int width = ((cols - 1) + (mLeftVisible ? 1 : 0) + (mRightVisible ? 1 : 0)) * dWidth / cols;
        // space is how much this share differs from one full divider, and it can be negative; for
        // cols 3 and dWidth 3 with no outer edges, it is 2 − 3 = −1.
        int space = (width - dWidth);

        // By default each item reserves a divider above itself and none below, so stacked rows
        // share one band.
        outRect.top = dHeight;
        outRect.bottom = 0;

        if (isFirstRow(parent, postion)) {
            outRect.top = !mTopVisible ? 0 : dHeight;
        }

        if (isLastRow(parent, postion)) {
            outRect.bottom = !mBottomVisible ? 0 : dHeight;
        }

        // No outer edges: -postion % cols is -(postion % cols) in Java, so left grows with the
        // column index. For cols 3, width 2, space −1, the three columns get (0,2), (1,1) and
        // (2,0): each gives up 2 px and every inner gap totals 3.
        if (!mLeftVisible && !mRightVisible) {
            outRect.left = -postion % cols * space;
            outRect.right = postion % cols * space + width;
        } else if (mLeftVisible && !mRightVisible) {
            outRect.left = dWidth;
            outRect.right = 0;
        } else if (!mLeftVisible) {
            outRect.left = 0;
            outRect.right = dWidth;
        } else {
            outRect.left = dWidth - postion % cols * space;
            outRect.right = postion % cols * space + dWidth / cols;
        }
    }

    /**
     * 获取水平滚动布局的Item偏移值
     * <p>
     * 此方法主要用于计算View的重测量状态及宽高
     */
    private void getItemHorizontalOffset(Rect outRect, View view, RecyclerView parent) {
        if (isVertical(parent)) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;

        int dWidth = (int) Math.ceil(mDecorationWidth * density);
        int dHeight = (int) Math.ceil(mDecorationHeight * density);

        // 子项位置
        int postion = parent.getChildAdapterPosition(view);
        // 列数
        int cols = getSpanCount(parent);
        view.setTag(Integer.MIN_VALUE, postion);

        // Mirrors the vertical case across the spans, using top and bottom visibility with
        // dHeight.
        int height = ((cols - 1) + (mTopVisible ? 1 : 0) + (mBottomVisible ? 1 : 0)) * dHeight / cols;
        int space = (height - dHeight);

        // Each item reserves a band to its left and none to its right; the first and last columns
        // depend on the left and right flags.
        outRect.left = dWidth;
        outRect.right = 0;

        if (isFirstCol(parent, postion)) {
            outRect.left = !mLeftVisible ? 0 : dWidth;
        }

        if (isLastCol(parent, postion)) {
            outRect.right = !mRightVisible ? 0 : dWidth;
        }

        // Same distribution as the vertical case, with top and bottom taking the place of left and
        // right.
        if (!mTopVisible && !mBottomVisible) {
            outRect.top = -postion % cols * space;
            outRect.bottom = postion % cols * space + height;
        } else if (mTopVisible && !mBottomVisible) {
            outRect.top = dHeight;
            outRect.bottom = 0;
        } else if (!mTopVisible) {
            outRect.top = 0;
            outRect.bottom = dHeight;
        } else {
            outRect.top = dHeight - postion % cols * space;
            outRect.bottom = postion % cols * space + dHeight / cols;
        }
    }

    /**
     * 绘制垂直滚动布局的分割线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        if (!isVertical(parent)) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;

        int dWidth = (int) Math.ceil(mDecorationWidth * density);
        int dHeight = (int) Math.ceil(mDecorationHeight * density);

        // Item数量
        int count = parent.getChildCount();
        // 列数
        int cols = getSpanCount(parent);

        Rect rect = new Rect();

        // Index of the last child in the first attached row: cols − 1 when more children than cols
        // are attached, otherwise count − 1. For example, with cols 3 and 2 children it is 1.
        int lastPos = count > cols ? cols - 1 : count - 1;
        View lastView0 = parent.getChildAt(0);
        View lastView1 = parent.getChildAt(lastPos);

        // With no children the index is −1, getChildAt returns null, and nothing is drawn.
        if (lastView1 == null) {
            return;
        }

        int lastViewPosition = (int) lastView1.getTag(Integer.MIN_VALUE);
        RecyclerView.LayoutParams lp0 = (RecyclerView.LayoutParams) lastView0.getLayoutParams();
        // Band dHeight tall directly above the first attached child, spanning the first attached
        // row and widened by the side dividers that are visible.
        rect.left = lastView0.getLeft() - (mLeftVisible ? dWidth : 0) - lp0.leftMargin;
        rect.top = lastView0.getTop() - dHeight - lp0.topMargin;
        rect.right = lastView1.getRight() + (mRightVisible ? dWidth : 0) + lp0.rightMargin;
        rect.bottom = lastView0.getTop() - lp0.topMargin;
        // When that row's last child is beyond adapter row 0, the list has scrolled, and the band
        // is stretched to the parent's width minus both paddings.
        if (lastViewPosition >= cols) {
            rect.right = parent.getWidth() - parent.getPaddingRight() - parent.getPaddingLeft();
        }

        mDecoration.setBounds(rect);
        mDecoration.draw(c);

        if (mLeftVisible) {
            // Rows are counted from attached children, rounded up; with 7 children and 3 columns,
            // rows is 3 and the strip ends at child 6.
            int rows = 0;
            if (count % cols == 0) {
                rows = count / cols;
            } else {
                rows = count / cols + 1;
            }
            View firstView0 = parent.getChildAt(0);
            View firstViewR = parent.getChildAt(cols * (rows - 1));
            rect.left = firstView0.getLeft() - dWidth - lp0.leftMargin;
            rect.top = firstView0.getTop()-lp0.topMargin;
            rect.right = firstView0.getLeft() - lp0.leftMargin;
            rect.bottom = firstViewR.getBottom() + (mBottomVisible ?dHeight : 0) + lp0.bottomMargin;

            mDecoration.setBounds(rect);
            mDecoration.draw(c);
        }

        // For each child, a band is drawn below it unless it sits in the last row with the bottom
        // edge hidden. A band is drawn to its right unless it is in the last column with the right
        // edge hidden, and that right band extends down by dHeight to fill the corner where the
        // two bands cross.
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = (int) view.getTag(Integer.MIN_VALUE);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            boolean isLastRow = isLastRow(parent, position);
            boolean isLastCol = isLastCol(parent, position);
            if (!isLastRow || mBottomVisible) {
                rect.left = view.getLeft() - lp.leftMargin;
                rect.right = view.getRight() + lp.rightMargin;
                rect.top = view.getBottom() + lp.bottomMargin;
                rect.bottom = rect.top + dHeight;
                mDecoration.setBounds(rect);
                mDecoration.draw(c);
            }
            if (!isLastCol || mRightVisible) {
                rect.top = view.getTop() - lp.topMargin;
                rect.bottom = view.getBottom() + (isLastRow && !mBottomVisible ? 0 : dHeight) + lp.bottomMargin;
                rect.left = view.getRight() + lp.rightMargin;
                rect.right = rect.left + dWidth;
                mDecoration.setBounds(rect);
                mDecoration.draw(c);
            }
        }
    }

    /**
     * 绘制水平滚动布局的分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        if (isVertical(parent)) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;

        int dWidth = (int) Math.ceil(mDecorationWidth * density);
        int dHeight = (int) Math.ceil(mDecorationHeight * density);

        // Item数量
        int count = parent.getChildCount();
        // 列数
        int cols = getSpanCount(parent);

        Rect rect=new Rect();

        int lastPos = count > cols ? cols - 1 : count - 1;
        View lastView0 = parent.getChildAt(0);
        View lastView1 = parent.getChildAt(lastPos);

        if (lastView1 == null) {
            return;
        }

        int lastViewPosition = (int) lastView1.getTag(Integer.MIN_VALUE);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lastView0.getLayoutParams();
        // Mirror of the vertical case: a strip dWidth wide just left of the first child, running
        // down the first attached column.
        rect.left = lastView0.getLeft() - dWidth - lp.leftMargin;
        rect.top = lastView0.getTop() - (mTopVisible ? dHeight : 0) - lp.topMargin;
        rect.right = lastView0.getLeft() - lp.leftMargin;
        rect.bottom = lastView1.getBottom() + (mBottomVisible ? dHeight : 0) + lp.bottomMargin;
        // If the list has scrolled past the first column, the strip runs to the parent's height
        // minus both paddings.
        if (lastViewPosition >= cols) {
            rect.bottom = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        }
        mDecoration.setBounds(rect);
        mDecoration.draw(c);

        if (mTopVisible) {
            int rows = 0;
            if (count % cols == 0) {
                rows = count / cols;
            } else {
                rows = count / cols + 1;
            }
            View firstView0 = parent.getChildAt(0);
            View firstViewR = parent.getChildAt(cols * (rows - 1));
            RecyclerView.LayoutParams flp = (RecyclerView.LayoutParams) firstView0.getLayoutParams();
            // Band above the first child that reaches across to the child at index cols × (rows −
            // 1), counting only attached children.
            rect.left = firstView0.getLeft() - (mRightVisible ? dWidth : 0) - flp.leftMargin;
            rect.top = firstView0.getTop() - flp.topMargin - dHeight;
            rect.right = firstViewR.getRight() + flp.leftMargin + (mRightVisible ? dWidth : 0);
            rect.bottom = firstView0.getTop() - flp.topMargin;
            mDecoration.setBounds(rect);
            mDecoration.draw(c);
        }

        // The same per-child loop as the vertical draw: bands below and to the right of each item,
        // skipped on the hidden outer edges.
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = (int) view.getTag(Integer.MIN_VALUE);
            RecyclerView.LayoutParams lp1 = (RecyclerView.LayoutParams) view.getLayoutParams();
            boolean isLastRow = isLastRow(parent, position);
            boolean isLastCol = isLastCol(parent, position);
            if (!isLastRow || mBottomVisible) {
                rect.left = view.getLeft() - lp1.leftMargin;
                rect.right = view.getRight() + lp1.rightMargin;
                rect.top = view.getBottom() + lp1.bottomMargin;
                rect.bottom = rect.top + dHeight;
                mDecoration.setBounds(rect);
                mDecoration.draw(c);
            }
            if (!isLastCol || mRightVisible) {
                rect.top = view.getTop() - lp1.topMargin;
                rect.bottom = view.getBottom() + (isLastRow && !mBottomVisible ? 0 : dHeight) + lp1.bottomMargin;
                rect.left = view.getRight() + lp1.rightMargin;
                rect.right = rect.left + dWidth;
                mDecoration.setBounds(rect);
                mDecoration.draw(c);
            }
        }
    }

    private boolean isVertical(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Any manager other than these two types reaches the staggered cast, so only the three
        // supported kinds work here.
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        } else if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        } else {
            return ((StaggeredGridLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        }
    }

    /**
     * 判断项目是否是第一行
     */
    private boolean isFirstRow(RecyclerView rv, int pos) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int cols = getSpanCount(rv);
        // In a horizontal grid, positions fill spans top to bottom, so pos % cols is the span
        // index and 0 means the top row.
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            if (isVertical(rv)) {
                return pos / cols == 0;
            } else {
                return pos % cols == 0;
            }
        } else {
            // A horizontal linear list has one row, so every item is in it.
            if (isVertical(rv)) {
                return pos == 0;
            }
            return true;
        }
    }

    /**
     * 判断项目是否是第一列
     */
    private boolean isFirstCol(RecyclerView rv, int pos) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int cols = getSpanCount(rv);
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            if (isVertical(rv)) {
                return pos % cols == 0;
            } else {
                return pos / cols == 0;
            }
        } else {
            if (isVertical(rv)) {
                return true;
            }
            return pos == 0;
        }
    }

    /**
     * 判断项目是否是最后一行
     */
    private boolean isLastRow(RecyclerView rv, int pos) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int cols = getSpanCount(rv);
        int count = rv.getAdapter().getItemCount();
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            // Rows are counted from the adapter total, rounded up. For 7 items and 3 columns, rows
            // is 3, so position 6 is in the last row (2 ≥ 2 and 9 ≥ 7), while position 4 is not.
            int rows = count % cols == 0 ? count / cols : count / cols + 1;
            if (isVertical(rv)) {
                return (pos / cols >= rows - 1) && ((pos + cols) >= count);
            } else {
                // Horizontal grid: the bottom span, or the final item when the last column is only
                // partly filled.
                return (pos % cols == cols - 1) || pos == count - 1;
            }
        } else {
            if (isVertical(rv)) {
                return pos == rv.getAdapter().getItemCount() - 1;
            }
            return true;
        }
    }

    /**
     * 判断项目是否是最后一列
     */
    private boolean isLastCol(RecyclerView rv, int pos) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int cols = getSpanCount(rv);
        int count = rv.getAdapter().getItemCount();
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            int rows = count % cols == 0 ? count / cols : count / cols + 1;
            if (isVertical(rv)) {
                // Vertical grid: the rightmost span, or the final item when the last row is only
                // partly filled.
                return pos % cols == cols - 1 || pos == count - 1;
            } else {
                return pos / cols >= rows - 1 && (pos + cols) >= count;
            }
        } else {
            // A vertical linear list has one column, so every item is the last column.
            if (isVertical(rv)) {
                return true;
            }
            return pos == rv.getAdapter().getItemCount() - 1;
        }
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Linear and any other managers count as a single span.
        int cols = 1;
        if (lm instanceof GridLayoutManager) {
            cols = ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            cols = ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return cols;
    }
}
