/*
 * The crop frame is kept in view coordinates. After a new bitmap clears it, onDraw places it at
 * 80% of the image's on-screen bounds. Touch events change the frame only in FREE mode, and every
 * move is clipped back to the image bounds. cropImage maps the frame back through the inverse of
 * the image's display rectangle to get bitmap pixels.
 */
package com.example.administrator.headpointclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Shows an image with a crop frame. In FREE mode a corner drag resizes the frame and a drag
 * inside moves it; cropImage hands back the part of the bitmap under the frame.
 */
public class CropImgView extends AppCompatImageView {
    /**
     * How close, in pixels on each axis, a touch must be to grab a corner.
     */
    private static final float TOUCH_SLOP = 48;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private CropModeEnum cropMode = CropModeEnum.FREE;
    /**
     * Index of the grabbed corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or -1
     * to move the whole frame.
     */
    private int corner = -1;
    private float lastX, lastY;

    public CropImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // An empty frame makes the next onDraw place a default frame for the new image.
        frame.setEmpty();
    }

    public void setCropMode(CropModeEnum cropMode) {
        this.cropMode = cropMode;
    }

    /**
     * The bitmap's rectangle as drawn. The image matrix maps bitmap pixels into the content area,
     * and the padding offset moves that into view coordinates, the same space as touch positions.
     * bitmap must be non-null.
     */
    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        if (frame.isEmpty()) {
            RectF bounds = imageBounds();
            frame.set(bounds);
            // For example, bounds 0,0–1000,500 give a frame of 100,50–900,450.
            frame.inset(bounds.width() / 10, bounds.height() / 10);
        }
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event means this view gets no more events from that
        // gesture.
        if (bitmap == null || cropMode != CropModeEnum.FREE) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                        {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                for (int i = 0; i < 4; i++) {
                    // Corners are tested in order and a later match wins. On a frame small enough
                    // for corners to fall within the slop of one touch, the highest index is
                    // taken.
                    if (Math.abs(x - corners[i][0]) < TOUCH_SLOP && Math.abs(y - corners[i][1]) < TOUCH_SLOP) {
                        corner = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY come from the previous event and are set at the end of this
                // method, so the first move after a press measures from the press point.
                float dx = x - lastX, dy = y - lastY;
                if (corner == -1) {
                    frame.offset(dx, dy);
                } else {
                    // Even indexes are left corners and indexes below 2 are top corners, so each
                    // corner moves its own two edges.
                    if (corner % 2 == 0) frame.left += dx; else frame.right += dx;
                    if (corner < 2) frame.top += dy; else frame.bottom += dy;
                    // sort swaps edges that a drag has crossed. Dragging the left corner past the
                    // right edge therefore makes it the new right edge instead of leaving an
                    // inverted rectangle.
                    frame.sort();
                }
                // If the frame no longer overlaps the image at all, intersect returns false and
                // leaves the frame unchanged.
                frame.intersect(imageBounds());
                invalidate();
                break;
        }
        // Stored for every event, including the press, so each move measures from the last
        // position.
        lastX = x;
        lastY = y;
        // Consumes every event in FREE mode.
        return true;
    }

    /**
     * The whole image when the frame was never laid out.
     */
    public void cropImage(OnCropListener listener) {
        // Hands back the same bitmap object, not a copy.
        if (frame.isEmpty()) {
            listener.onCropFinished(bitmap);
            return;
        }
        RectF bounds = imageBounds();
        Matrix toBitmap = new Matrix();
        // Maps the on-screen image bounds onto 0..width × 0..height, the inverse of imageBounds,
        // so points in the view become bitmap pixels.
        toBitmap.setRectToRect(bounds, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Matrix.ScaleToFit.FILL);
        // Works on a copy, so the frame itself stays in view coordinates.
        RectF crop = new RectF(frame);
        toBitmap.mapRect(crop);
        // Rounding and clamping keep the rectangle inside the bitmap. For example, with a bitmap
        // 1000 wide, a crop.left of -0.4 rounds to 0, and a width of 1000.6 rounds to 1001, which
        // is cut to 1000.
        int left = Math.max(0, Math.round(crop.left)), top = Math.max(0, Math.round(crop.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height()));
        // Width and height are kept at 1 or more, because createBitmap rejects sizes of zero or
        // less.
        listener.onCropFinished(Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height)));
    }

    public enum CropModeEnum {
        FREE
    }

    public interface OnCropListener {
        void onCropFinished(Bitmap bitmap);
    }
}
