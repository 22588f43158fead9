// Stand-in for the phone's face detector: Robolectric has no native library for
// android.media.FaceDetector, so this shadow reports the faces that a test's or run's own call to
// addFace gave it (middle point and eye distance), none by default.
package stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    private static final List<float[]> faces = new ArrayList<>();

    @RealObject
    private FaceDetector realDetector;

    public static void addFace(float midX, float midY, float eyesDistance) {
        faces.add(new float[] {midX, midY, eyesDistance});
    }

    public static void reset() {
        faces.clear();
    }

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] found) {
        int count = Math.min(faces.size(), found.length);
        for (int i = 0; i < count; i++) {
            FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ClassParameter.from(FaceDetector.class, realDetector));
            ReflectionHelpers.setField(face, "mConfidence", 1f);
            ReflectionHelpers.setField(face, "mMidPointX", faces.get(i)[0]);
            ReflectionHelpers.setField(face, "mMidPointY", faces.get(i)[1]);
            ReflectionHelpers.setField(face, "mEyesDist", faces.get(i)[2]);
            found[i] = face;
        }
        return count;
    }
}
