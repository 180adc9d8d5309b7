/*
 * Shows an image in a black frame with an ImageFocusView overlay on top, lets the user pan and
 * pinch-zoom it by editing a shared Matrix, and saves a square crop of the rendered view. A touch
 * listener on the image view sends each gesture step to startDrag, startZoom or moveImage, which
 * read and write baseMatrix, startMatrix and mode; after each event the listener applies
 * baseMatrix to the image view. The bitmap given to setImageBitmap supplies the sizes used for pan
 * limits and the minimum zoom. showFullImage and restoreCrop switch to and from a letterboxed view
 * in which moves leave the matrix unchanged.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hike.libary.utils.BitmapUtils;
import com.hike.libary.ui.RecyclingImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropView extends FrameLayout{
    /**
     * Gesture states held in mode: a one-finger drag, a two-finger zoom, or idle, in which
     * ACTION_MOVE changes nothing.
     */
    private final static int dragMode = 1;
    private final static int zoomMode = 2;
    private final static int idleMode = 3;
    /**
     * Starts as idleMode.
     */
    int mode = 3;

    RecyclingImageView imageView = null;
    private ImageFocusView focusView = null;
    /**
     * setImageBitmap does not pass this to the image view; its width and height drive the pan
     * limits and minScale.
     */
    private Bitmap bitmap;

    /**
     * Matrix applied to the image after every touch event; startMatrix keeps its value from the
     * start of the gesture, so each move is recomputed from that snapshot rather than added up
     * event by event.
     */
    Matrix baseMatrix = new Matrix();
    private Matrix startMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when a zoom starts; the current distance divided by it gives the zoom
     * factor.
     */
    private float startSpacing = 1f;
    /**
     * Scratch array for Matrix.getValues: index 0 is the x scale, 2 the x translation and 5 the y
     * translation.
     */
    float[] matrixValues = new float[9];
    /**
     * Smallest allowed x scale, recomputed at each zoom start.
     */
    private float minScale = 1.0f;
    String tag = ImageCropView.class.getSimpleName();
    /**
     * While true, drags and zooms leave baseMatrix unchanged.
     */
    boolean fullImageShown = false;
    int lastTouchAction = 0;

    public ImageCropView(Context context) {
        super(context);
        setupViews(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    public void setImageBitmap(Bitmap b) {
        this.bitmap = b;
    }

    private void setupViews(Context context) {
        setBackgroundColor(Color.BLACK);

        imageView = new RecyclingImageView(context);
        // CENTER_CROP gives the first placement; the first touch switches to MATRIX and takes that
        // placement over as the start matrix.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        focusView = new ImageFocusView(context);
        // Added after the image view, so it draws on top of it and is also captured by cropToFile.
        addView(focusView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Only the image view gets a touch listener here.
        imageView.setOnTouchListener(touchListener);

    }

    public RecyclingImageView getImageView() {
        return imageView;
    }

    /**
     * Renders the whole view, overlay included, into a bitmap of the given config and keeps its
     * top-left square whose side is the view width.
     */
    public Bitmap cropToFile(String filePath, Bitmap.Config type)
            throws FileNotFoundException {
        Bitmap fullViewBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                type);
        Canvas canvas = new Canvas(fullViewBitmap);
        this.draw(canvas);

        // For a 720x1280 view this keeps the 720x720 region from rows 0 to 719; a view shorter
        // than it is wide makes Bitmap.createBitmap reject the region. The full-size bitmap is
        // recycled straight away.
        Bitmap bmp = Bitmap.createBitmap(fullViewBitmap, 0, 0, getWidth(),
                getWidth());
        fullViewBitmap.recycle();

        // The square is written as JPEG at quality 90, and the stream is closed even if
        // compression throws; the returned square belongs to the caller.
        FileOutputStream out = new FileOutputStream(new File(filePath));
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    OnTouchListener touchListener = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Whichever branch runs, the current baseMatrix is applied to the image view
                // afterwards.
                switch (event.getAction() & event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startDrag(event);
                        break;
                    // Only ends a drag; a zoom ends on ACTION_POINTER_UP.
                    case MotionEvent.ACTION_UP:
                        if (mode == dragMode) {
                            mode = idleMode;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        lastTouchAction = MotionEvent.ACTION_POINTER_UP;
                        // The pointer count still includes the finger being lifted, so 2 means one
                        // finger stays down; the zoom stops and that finger does not pan until a
                        // fresh ACTION_DOWN.
                        if (mode == zoomMode && event.getPointerCount() <= 2) {
                            mode = idleMode;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastTouchAction = MotionEvent.ACTION_POINTER_DOWN;
                        startZoom(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveImage(event);
                        break;
                }
                imageView.setImageMatrix(baseMatrix);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true keeps this view receiving the rest of the gesture.
            return true;
        }
    };

    void startDrag(MotionEvent event) {
        // MATRIX makes the image view draw with the matrix set in onTouch; the matrix it reports
        // at this point is copied as the gesture's start.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        baseMatrix.set(imageView.getImageMatrix());
        startMatrix.set(baseMatrix);
        startPoint.set(event.getX(), event.getY());
        mode = dragMode;
    }

    final void startZoom(MotionEvent event) {
        // A zoom starts only with fingers more than 10 pixels apart, which keeps the later
        // division by startSpacing away from tiny values.
        if (BitmapUtils.isAvailable(bitmap)) {
            startSpacing = spacing(event);
            if (startSpacing > 10f) {
                startMatrix.set(baseMatrix);
                midPoint(midPoint, event);
                // For example a focus view 600 wide over a 1200x800 bitmap gives 600 / 800 = 0.75,
                // the scale at which the shorter side exactly spans the focus width.
                minScale = ((float)focusView.getWidth())/Math.min(bitmap.getWidth(), bitmap.getHeight());
                mode = zoomMode;
            }
        }
    }

    final void moveImage(MotionEvent event) {
        if (BitmapUtils.isAvailable(bitmap)) {
            if (mode == dragMode) {
                if(!fullImageShown) {
                    // Restarting from startMatrix on each move makes deltaX and deltaY the total
                    // offset since the finger went down.
                    baseMatrix.set(startMatrix);
                    float deltaX = event.getX() - startPoint.x; // x difference
                    float deltaY = event.getY() - startPoint.y; // y difference

                    //translation adjustments
                    baseMatrix.getValues(matrixValues);
                    // Gaps between the focus edges and the image edges under the start matrix;
                    // e.g. focusLeft 0 and an image translated to x = -100 give adjustLeft 100.
                    // The deltas are clamped against these gaps below.
                    float adjustLeft = (focusView.getFocusLeft() - matrixValues[2]);
                    float adjustTop = (focusView.getFocusTop() - matrixValues[5]);
                    float adjustRight = (focusView.getFocusRight() - (bitmap.getWidth() * matrixValues[0] + matrixValues[2]));
                    float adjustBottom = (focusView.getFocusBottom() - (bitmap.getHeight() * matrixValues[0] + matrixValues[5]));

                    // Portrait bitmaps: vertical movement is clamped by the top and bottom gaps,
                    // and which gap limits each horizontal direction depends on whether the scaled
                    // width fits within the view width.
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        if(deltaY > 0) {
                            if(deltaY > adjustTop){
                                deltaY = adjustTop;
                            }
                        }
                        if(deltaY < 0) {
                            if(deltaY < adjustBottom){
                                deltaY = adjustBottom;
                            }
                        }
                        if((int)(matrixValues[0] * bitmap.getWidth()) <= getWidth()){
                            if(deltaX < 0) {
                                if(deltaX < adjustLeft){
                                    deltaX = adjustLeft;
                                }
                            }
                            if(deltaX > 0) {
                                if(deltaX > adjustRight){
                                    deltaX = adjustRight;
                                }
                            }
                        }
                        else {
                            if(deltaX < 0) {
                                if(deltaX < adjustRight){
                                    deltaX = adjustRight;
                                }
                            }
                            if(deltaX > 0) {
                                if(deltaX > adjustLeft){
                                    deltaX = adjustLeft;
                                }
                            }

                        }
                    } else {
                        // Landscape or square bitmaps: horizontal movement is clamped by the left
                        // and right gaps, and the vertical limits depend on whether the scaled
                        // height fits within the view width.
                        if(deltaX > 0) {
                            if(deltaX > adjustLeft){
                                deltaX = adjustLeft;
                            }
                        }
                        if(deltaX < 0) {
                            if(deltaX < adjustRight){
                                deltaX = adjustRight;
                            }
                        }
                        if((int)(matrixValues[0] * bitmap.getHeight()) <= getWidth()){
                            if(deltaY < 0) {
                                if(deltaY < adjustTop){
                                    deltaY = adjustTop;
                                }
                            }
                            if(deltaY > 0) {
                                if(deltaY > adjustBottom){
                                    deltaY = adjustBottom;
                                }
                            }
                        }
                        else {
                            if(deltaY < 0) {
                                if(deltaY < adjustBottom){
                                    deltaY = adjustBottom;
                                }
                            }
                            if(deltaY > 0) {
                                if(deltaY > adjustTop){
                                    deltaY = adjustTop;
                                }
                            }
                        }
                    }


                    // Applied once, after clamping, on top of the start matrix.
                    baseMatrix.postTranslate(deltaX, deltaY); // create the transformation in the matrix of points
                }
                else {
                    baseMatrix.postTranslate(0, 0); // create the transformation in the matrix of points

                }
            } else if (mode == zoomMode) {
                if(!fullImageShown) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        baseMatrix.set(startMatrix);
                        baseMatrix.getValues(matrixValues);
                        // E.g. fingers 200 apart at the start and 300 now give 1.5; from a start
                        // scale of 0.5 that reaches 0.75.
                        float scale = (newDist / startSpacing);
                        // A factor that would drop below minScale is raised to land on it exactly:
                        // minScale 0.75, start scale 0.5 and factor 0.5 give a factor of 1.5.
                        if ((matrixValues[0] * scale) < minScale) {
                            scale = minScale / matrixValues[0];
                        }

                        // Scales around the view centre.
                        baseMatrix.postScale(scale, scale, getWidth()/2, getHeight()/2);
                    }
                }
            }
        }

    }

    public void showFullImage() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // Equal top and bottom margins leave a centred area as tall as the view is wide; a
        // 600x1000 view gets margins of 200.
        layoutParams.setMargins(0, (getHeight() - getWidth())/2, 0, (getHeight() - getWidth())/2);
        // CENTER_INSIDE fits the whole image inside that area.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        imageView.setLayoutParams(layoutParams);
        fullImageShown = true;
    }

    /**
     * Removes the margins and returns to CENTER_CROP placement, then clears fullImageShown so
     * gestures move the image again.
     */
    public void restoreCrop() {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        fullImageShown = false;
    }


    /**
     * Distance between the first two pointers; (0,0) and (30,40) are 50 apart. The event must hold
     * at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointer positions into the given point instead of
     * allocating one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
