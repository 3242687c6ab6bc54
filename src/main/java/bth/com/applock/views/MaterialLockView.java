/*
 * Draws a 3x3 grid of dots and records which dots a finger passes over. onTouchEvent adds cells
 * through addCellAt as touch points arrive, and on lift it hands the pattern to the listener.
 * onDraw then paints the dots and the connecting path in the colour of displayMode. Callers set
 * stealth mode, vibration and the listener before use. A mode the listener sets stays until the
 * next touch down.
 */
package bth.com.applock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PinDialog;

/**
 * A 3x3 pattern lock. Cells are numbered 1 to 9 row by row; a finished pattern goes to the
 * PatternListener as the cell list and the string of those numbers, e.g. "1235".
 */
public class MaterialLockView extends View {
    /**
     * Colour of dots that are not chosen, or of every dot in stealth mode.
     */
    private static final int COLOR_CELL = Color.argb(160, 255, 255, 255);
    private static final int COLOR_DRAWING = Color.WHITE;
    private static final int COLOR_CORRECT = Color.rgb(76, 175, 80);
    private static final int COLOR_WRONG = Color.rgb(244, 67, 54);

    /** One cell of the grid. */
    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * pattern keeps the order of the cells and chosen answers whether a cell is taken;
     * clearPattern resets both together.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] chosen = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Drawing;
    private boolean stealthMode;
    private boolean tactileFeedback;
    private PatternListener listener;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.stealthMode = inStealthMode;
        // Redraws at once so the path appears or disappears; vibration needs no redraw.
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    private float cellWidth() {
        // The view is split evenly, so in a 300 px wide view each cell is 100 px wide.
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    private float centerX(int column) {
        // Example: column 1 of a 300 px wide view has its centre at 100 * 1.5 = 150.
        return cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return cellHeight() * (row + 0.5f);
    }

    /** Adds the cell under (x, y), if any and not chosen yet. */
    private void addCellAt(float x, float y) {
        // The hit radius is 0.35 of the smaller cell side. Example: in a 300x300 view the radius
        // is 35; a touch at (160, 140) gives dx 10 and dy -10 from cell (1, 1), and 200 <= 1225,
        // so that cell is added.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (!chosen[row][column] && dx * dx + dy * dy <= radius * radius) {
                    chosen[row][column] = true;
                    pattern.add(new Cell(row, column));
                    if (tactileFeedback) {
                        PinDialog.vibrate(getContext());
                    }
                    // Stops at the first hit. Because 0.35 is below half a cell, hit circles never
                    // overlap and one point adds at most one cell.
                    return;
                }
            }
        }
    }

    private void clearPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                chosen[row][column] = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch down starts an empty pattern and clears any Correct or Wrong
                // colouring left from the last attempt.
                clearPattern();
                displayMode = DisplayMode.Drawing;
                drawing = true;
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched points first, so a fast swipe does not skip a cell.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Counts the lift point too, so a cell reached only at the end is not lost.
                addCellAt(event.getX(), event.getY());
                drawing = false;
                // The listener may set the display mode, so it runs last.
                if (!pattern.isEmpty() && listener != null) {
                    // The listener gets a copy, so the next touch down's clearPattern does not
                    // empty the list it holds.
                    listener.onPatternComplete(new ArrayList<Cell>(pattern), patternString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without calling the listener.
                drawing = false;
                clearPattern();
                break;
            default:
                // Other actions are left unconsumed and skip the redraw.
                return false;
        }
        // Stored for onDraw's trailing line to the finger.
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    private String patternString() {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            // Example: row 1, column 2 gives 1 * 3 + 2 + 1 = 6.
            builder.append(cell.row * 3 + cell.column + 1);
        }
        return builder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        int color = displayMode == DisplayMode.Correct ? COLOR_CORRECT
                : displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_DRAWING;

        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode chosen dots look the same as free ones, so the pattern cannot be
                // seen.
                boolean shown = chosen[row][column] && !stealthMode;
                paint.setColor(shown ? color : COLOR_CELL);
                // Chosen dots are drawn at 0.4 of the hit radius and other dots at 0.2.
                canvas.drawCircle(centerX(column), centerY(row), radius * (shown ? 0.4f : 0.2f),
                        paint);
            }
        }
        if (stealthMode || pattern.isEmpty()) {
            return;
        }

        // The path through the chosen cells, then on to the finger while drawing.
        paint.setColor(color);
        paint.setStrokeWidth(radius * 0.15f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Cell previous = pattern.get(0);
        for (int i = 1; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            canvas.drawLine(centerX(previous.column), centerY(previous.row),
                    centerX(cell.column), centerY(cell.row), paint);
            previous = cell;
        }
        // drawing is false after a lift, so the line to the finger disappears once the pattern is
        // finished.
        if (drawing) {
            canvas.drawLine(centerX(previous.column), centerY(previous.row), fingerX, fingerY,
                    paint);
        }
    }
}
