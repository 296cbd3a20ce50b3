/*
 * Draws a number string as a row of digit bitmaps instead of text, with optional dot separators
 * between groups of three digits. Callers set the string, size and gravity, and each setter except
 * setGravity requests a redraw. onDraw hands off to drawNumber, which asks getLeft for the
 * starting x from the view width and the gravity. It then walks the characters and lets
 * getDrawable choose the small or large bitmap for each one. Adjacent glyphs overlap by WITH_SPACE
 * pixels, and getLeft allows for the same overlap when it works out the total width.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.mirevo.happyapp.R;

public class NumberView extends View {

    private static final String TAG = "NumberView";
    public static final int SMALL_SIZE = 0;
    public static final int BIG_SIZE = 1;
    /**
     * Pixels by which each glyph overlaps the next one; both the x advance in drawNumber and the
     * width estimate in getLeft subtract it.
     */
    private static final int WITH_SPACE = 4;

    private String mNumber;
    private boolean mHasDot;
    /**
     * Either SMALL_SIZE or BIG_SIZE; any value other than SMALL_SIZE picks the large digit set in
     * getDrawable.
     */
    private int mSize = SMALL_SIZE;

    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    private Gravity gravity = NumberView.Gravity.CENTER;

    public NumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberView(Context context) {
        super(context);
    }

    public void setNumber(String str) {
        setNumber(str, true);
    }

    /**
     * Stores the size and turns dot separators off; the inner setNumber already invalidates, so
     * the second invalidate repeats it.
     */
    public void setNumber(long number, int size) {
        mSize = size;
        setNumber(number, false);
        invalidate();
    }

    public void setNumber(long number) {
        setNumber(String.valueOf(number), true);
    }

    public void setNumber(long number, boolean showDot) {
        setNumber(String.valueOf(number), showDot);
    }

    public void setNumber(String str, boolean showDot) {
        mNumber = str;
        mHasDot = showDot;
        invalidate();
    }

    /**
     * Only stores the gravity without invalidating, so the new alignment shows on the next redraw.
     */
    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNumber(canvas);
    }

    private void drawNumber(Canvas canvas) {
        if (mNumber != null) {
            // Every glyph is assumed to be as wide as the '1' bitmap of the current size, so
            // getLeft centers or right-aligns from this single measurement.
            int glyphWidth = BitmapFactory.decodeResource(getResources(), getDrawable('1', mSize))
                    .getWidth();
            int start = getLeft(mNumber.length(), glyphWidth);

            int drawable = 0;
            Bitmap bitmap = null;
            int top = 0;
            boolean hasDrawed = false; // Indicates that current number has been drawed.

            for (int j = 0; j < mNumber.length(); j++) {
                // A dot goes before index j when the digits left, counting j, are a multiple of
                // three, but only right after a digit was drawn, so no dot ever leads. j--
                // revisits the same digit on the next pass. For "1234567", j=1 leaves 6, so a dot
                // is drawn and j returns to 1, where hasDrawed is false and '2' is drawn; the
                // result is 1.234.567.
                if (mHasDot && (mNumber.length() - j) % 3 == 0 && hasDrawed) {
                    drawable = getDrawable('.', mSize);
                    j--;
                    hasDrawed = false;
                } else {
                    hasDrawed = true;
                    drawable = getDrawable(mNumber.charAt(j), mSize);
                }
                bitmap = BitmapFactory.decodeResource(getResources(), drawable);
                // Centers each bitmap vertically on its own height, so glyphs of different heights
                // line up on their middles.
                top = (getHeight() - bitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, start, top, null);
                // Moves right by the glyph width minus the overlap, e.g. a 40-pixel glyph moves
                // start by 36.
                start += bitmap.getWidth() - WITH_SPACE;
            }
        }
    }

    /**
     * Returns the x of the first glyph: 0 for LEFT, otherwise the view width minus the estimated
     * row width for RIGHT, or half of that for CENTER. A row wider than the view gives a negative
     * start.
     */
    private int getLeft(int length, int glyphWidth) {
        int left = 0;
        int result = 0;
        if (gravity != Gravity.LEFT) {
            if (mHasDot) {
                // Counts (length - 1) / 3 dot slots, each as wide as a digit. For 7 digits that is
                // 7 + 2 = 9 slots of (glyphWidth - 4) pixels.
                int widthAll = (glyphWidth - WITH_SPACE) * (length + (mHasDot ? 1 : 0) * ((length - 1) / 3));
                result = widthAll;
            } else {
                result = (glyphWidth - WITH_SPACE) * length;
            }

            if (gravity == Gravity.RIGHT) {
                left = getWidth() - result;
            } else {
                left = (getWidth() - result) / 2;
            }
        }
        return left;
    }

    /**
     * Maps one character to a drawable id. In the small set '0' has no case and falls through to
     * the default image_number_middle_0, as does any other character. The large set reuses the
     * middle dot image, and unknown characters map to large_0.
     */
    private int getDrawable(char number, int size) {
        int recType = R.drawable.image_number_middle_0;

        if (size == SMALL_SIZE) {
            switch (number) {
                case '.':
                    recType = R.drawable.image_number_middle_dot;
                    break;
                case '1':
                    recType = R.drawable.image_number_middle_1;
                    break;
                case '2':
                    recType = R.drawable.image_number_middle_2;
                    break;
                case '3':
                    recType = R.drawable.image_number_middle_3;
                    break;
                case '4':
                    recType = R.drawable.image_number_middle_4;
                    break;
                case '5':
                    recType = R.drawable.image_number_middle_5;
                    break;
                case '6':
                    recType = R.drawable.image_number_middle_6;
                    break;
                case '7':
                    recType = R.drawable.image_number_middle_7;
                    break;
                case '8':
                    recType = R.drawable.image_number_middle_8;
                    break;
                case '9':
                    recType = R.drawable.image_number_middle_9;
                    break;

                default:
                    break;
            }
        } else {
            switch (number) {
                case '.':
                    recType = R.drawable.image_number_middle_dot;
                    break;
                case '0':
                    recType = R.drawable.image_number_large_0;
                    break;
                case '1':
                    recType = R.drawable.image_number_large_1;
                    break;
                case '2':
                    recType = R.drawable.image_number_large_2;
                    break;
                case '3':
                    recType = R.drawable.image_number_large_3;
                    break;
                case '4':
                    recType = R.drawable.image_number_large_4;
                    break;
                case '5':
                    recType = R.drawable.image_number_large_5;
                    break;
                case '6':
                    recType = R.drawable.image_number_large_6;
                    break;
                case '7':
                    recType = R.drawable.image_number_large_7;
                    break;
                case '8':
                    recType = R.drawable.image_number_large_8;
                    break;
                case '9':
                    recType = R.drawable.image_number_large_9;
                    break;
                default:
                    recType = R.drawable.image_number_large_0;
                    break;
            }
        }
        return recType;
    }

}
