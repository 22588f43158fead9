/*
 * Detects one face in a photo with the platform FaceDetector and paints that photo with either
 * feature markers or a skin-tone aging mask placed relative to the face. The constructor copies
 * the bitmap, runs detection once, and loads the marker images and the mask chosen by the tone
 * number. onDraw then uses the stored face to place the overlays. The static faceCount and oldify
 * fields are shared by every instance and by outside callers: faceCount reports the last
 * detection, and setting oldify switches onDraw to the mask. The mask path reuses the midpoint and
 * eye distance that a marker draw stores, so a marker draw has to happen first.
 */
package com.galtatec.futurefacelookold2017;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

class AgingView extends View {

    /**
     * Static, so it holds the result of the most recently constructed view that had a bitmap, not
     * of this instance alone.
     */
    public static int faceCount;
    private Bitmap image;
    /**
     * Upper bound on faces the detector looks for; with 1, only myfaces[0] can be filled, and it
     * is the only face drawn.
     */
    int numberOfFaceDetected = 1;
    private FaceDetector.Face[] myfaces;
    private Bitmap eye, lip, chin;
    private Bitmap oldMask;
    private Paint paint;
    private Context context;
    private FaceDetector fdetector;
    private float myEyesDistance;
    private PointF myMidPoint;
    /**
     * Static switch read by onDraw; every call of the three-argument constructor resets it to
     * false, so a new view starts in marker mode.
     */
    static boolean oldify = false;

    public AgingView(Context context, Bitmap bitmap, int SkinTone) {

        super(context);

        this.context = context;

        paint = new Paint();

        oldify = false;

        if (bitmap != null) {

            // The platform FaceDetector only accepts RGB_565 bitmaps, so detection runs on a
            // mutable copy in that format.
            image = bitmap.copy(Bitmap.Config.RGB_565, true);

            myfaces = new FaceDetector.Face[numberOfFaceDetected];

            fdetector = new FaceDetector(image.getWidth(), image.getHeight(), numberOfFaceDetected);
            // findFaces returns how many entries of myfaces it filled, which is 0 or 1 here.
            faceCount = fdetector.findFaces(image, myfaces);

            eye = BitmapFactory.decodeResource(getResources(), R.drawable.markers_eye);

            lip = BitmapFactory.decodeResource(getResources(), R.drawable.markers_mouth);
            chin = BitmapFactory.decodeResource(getResources(), R.drawable.markers_chin);


            // Tones 1 to 6 each pick a mask; any other value loads none and leaves oldMask null.
            switch (SkinTone) {
                case 1:
                    oldMask = BitmapFactory.decodeResource(
                            getResources(), R.drawable.skton1);
                    break;

                case 2:
                    oldMask = BitmapFactory.decodeResource(
                            getResources(), R.drawable.skton2);
                    break;

                case 3:
                    oldMask = BitmapFactory.decodeResource(
                            getResources(), R.drawable.skton3);
                    break;

                case 4:
                    oldMask = BitmapFactory.decodeResource(
                            getResources(), R.drawable.skton4);
                    break;

                case 5:
                    oldMask = BitmapFactory.decodeResource(
                            getResources(), R.drawable.skton5);
                    break;

                case 6:
                    oldMask = BitmapFactory.decodeResource(
                            getResources(), R.drawable.skton66);
                    break;

                default:
                    break;
            }

        }

        // Created outside the null check so it exists whenever this constructor has run.
        myMidPoint = new PointF();

    }

    public AgingView(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    /**
     * Stretches the source to exactly the wanted size, ignoring its aspect ratio, by drawing it
     * through a scale matrix into a new ARGB_8888 bitmap; for a 100 by 200 source and a 220 by 340
     * target, the factors are 2.2 and 1.7.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, new Paint());

        return output;
    }

    public boolean facedetected() {
        return faceCount > 0;
    }

    protected void onDraw(Canvas canvas) {


        // Runs on every redraw, so without a face each redraw shows another toast and nothing is
        // painted.
        if (faceCount <= 0) {
            // do something like alert the user
            Toast.makeText(context, "Face Detection not found", Toast.LENGTH_SHORT)
                    .show();

        } else {

            if (oldify) {
                oldify(canvas);
            } else {


                // Stores the face geometry in fields, which is what oldify later reads.
                myfaces[0].getMidPoint(myMidPoint);
                myEyesDistance = myfaces[0].eyesDistance();

                // draw original bitmap
                canvas.drawBitmap(image, 0, 0, null);
                // draw markers at the points of the face


                Bitmap resizeBmp;
                // draw eyes

                resizeBmp = Constant.createScaledBitmap(eye,
                        ScalingUtilities.ScalingLogic.FIT,
                        (int) (myEyesDistance / 1.5), (int) (myEyesDistance / 2));
                // All sizes scale with the eye distance d. With d = 100, each eye marker is
                // requested at 66 by 50 and drawn with its top at midpoint y minus 25, the left
                // one starting 80 pixels left of the midpoint.
                canvas.drawBitmap(resizeBmp, myMidPoint.x
                                - (myEyesDistance - myEyesDistance / 5),
                        (myMidPoint.y - myEyesDistance / 4), null);

                // The right eye starts d/7 to the right of the midpoint, 14 pixels for d = 100.
                canvas.drawBitmap(resizeBmp, myMidPoint.x + myEyesDistance / 7,
                        myMidPoint.y - myEyesDistance / 4, null);

                // draw lip
                resizeBmp = Constant.createScaledBitmap(lip,
                        ScalingUtilities.ScalingLogic.FIT, (int) myEyesDistance,
                        (int) (myEyesDistance / 2));
                // Centers the lip marker horizontally on the midpoint and vertically one eye
                // distance below it, using the size the scaler actually returned.
                canvas.drawBitmap(resizeBmp, myMidPoint.x - resizeBmp.getWidth()
                        / 2, myMidPoint.y + myEyesDistance - resizeBmp
                        .getHeight() / 2, null);

                // draw chin
                resizeBmp = Constant.createScaledBitmap(chin,
                        ScalingUtilities.ScalingLogic.FIT, (int) myEyesDistance,
                        (int) (myEyesDistance / 2));
                // The chin marker is centered d + d/1.2 below the midpoint, about 183 pixels for d
                // = 100.
                canvas.drawBitmap(resizeBmp, myMidPoint.x - resizeBmp.getWidth()
                                / 2,
                        (float) (myMidPoint.y + myEyesDistance
                                + myEyesDistance / 1.2 - resizeBmp
                                .getHeight() / 2), null);


            }
        }
    }

    /**
     * Draws the photo and then a mask stretched to 2.2 d by 3.4 d, centered on the stored
     * midpoint; for d = 100 that is 220 by 340 pixels, with its top left corner at the midpoint
     * minus 110 and 170.
     */
    void oldify(Canvas canvas) {
        canvas.drawBitmap(image, 0, 0, null);


        Bitmap scaledMask = scaleBitmap(oldMask, (int) (myEyesDistance * 2.2),
                (int) (myEyesDistance * 3.4));

        canvas.drawBitmap(scaledMask, (myMidPoint.x - scaledMask.getWidth() / 2),
                (myMidPoint.y - scaledMask.getHeight() / 2),
                null);
    }


}
