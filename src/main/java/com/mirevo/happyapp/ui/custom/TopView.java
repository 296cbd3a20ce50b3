/*
 * A view that draws a ranking position as images. Positions 1 to 3 get their own badge images, and
 * other single-digit values get one large digit. Two-digit values are drawn as digits scaled to
 * 0.8, and anything from 100 up as digits scaled to 0.6. setPosition stores the value and
 * invalidates. onDraw then calls drawTop, which decodes the bitmaps, uses zoomDrawable to shrink
 * the multi-digit glyphs and picks each digit image through getDrawable.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.mirevo.happyapp.R;

public class TopView extends View {

    private static final String TAG = "TopView";
    private int mPosition;

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopView(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTop(canvas);
    }

    /**
     * Returns a new bitmap scaled by the same factor on both axes, with filtering, e.g. a 50x60
     * glyph at 0.8 becomes 40x48.
     */
    private Bitmap zoomDrawable(Bitmap oldbmp, float scale) {
        int width = oldbmp.getWidth();
        int height = oldbmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    private void drawTop(Canvas canvas) {
        Bitmap bitmap = null;
        int top = 0;
        int left = 0;
        // Also covers 0 and negative positions; these fall into the digit branch below.
        if (mPosition < 10) {
            if (mPosition == 1) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_top_first);
            } else if (mPosition == 2) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_top_second);
            } else if (mPosition == 3) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_top_third);
            } else {
                // Adding 48 turns a single digit into its character ('0' is 48), e.g. 7 becomes
                // '7'. A negative value gives a non-digit character, which getDrawable maps to
                // large_0.
                bitmap = BitmapFactory.decodeResource(getResources(),
                        getDrawable((char) (mPosition + 48)));
            }

            // The single image is centered horizontally and drawn at the top edge, not centered
            // vertically.
            left = (getWidth() - bitmap.getWidth()) / 2;
            canvas.drawBitmap(bitmap, left, 0, null);
        } else if (mPosition < 100) {
            String digits = String.valueOf(mPosition);
            int sum = 0;
            int zoomWidth = 10;
            for (int i = 0; i < digits.length(); i++) {
                int drawable = getDrawable(digits.charAt(i));
                bitmap = zoomDrawable(BitmapFactory.decodeResource(getResources(), drawable), 0.8f);
                top = (getHeight() - bitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, sum, top, null);
                sum += bitmap.getWidth() - zoomWidth;
            }
        } else {
            String digits = String.valueOf(mPosition);
            int sum = 0;
            int zoomWidth = 6;
            for (int i = 0; i < digits.length(); i++) {
                int drawable = getDrawable(digits.charAt(i));
                bitmap = zoomDrawable(BitmapFactory.decodeResource(getResources(), drawable), 0.6f);
                top = (getHeight() - bitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, sum, top, null);
                sum += bitmap.getWidth() - zoomWidth;
            }
        }
    }

    /**
     * Any character other than '0' to '9' falls back to the large zero image.
     */
    private int getDrawable(char number) {
        int recType = R.drawable.image_number_large_0;
        switch (number) {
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
                break;
        }
        return recType;
    }
}
