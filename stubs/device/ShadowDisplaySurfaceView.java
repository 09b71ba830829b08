/*
 * Stand-in for the device's display surface, which Robolectric lacks: a shadow of SurfaceView whose
 * holder has a valid Surface, locks a Canvas over a Bitmap the size of the view and keeps the last
 * frame posted (its pixels and the texts drawn on it), so that the game's own loop draws through it.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    private final DisplayHolder holder = new DisplayHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** A copy of the last frame posted, or null before the first. */
    public Bitmap getLastFrame() {
        return holder.lastFrame();
    }

    /** The texts drawn on the last frame posted, in drawing order. */
    public List<String> getLastTexts() {
        return holder.lastTexts();
    }

    private final class DisplayHolder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Bitmap drawing;
        private Bitmap posted;
        private final List<String> drawingTexts = new ArrayList<>();
        private List<String> postedTexts = new ArrayList<>();

        @Override
        public Surface getSurface() {
            return surface;
        }

        /** Null while the view is not laid out, as a surface not yet created gives none. */
        @Override
        public Canvas lockCanvas() {
            int width = realView.getWidth();
            int height = realView.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            if (drawing == null || drawing.getWidth() != width || drawing.getHeight() != height) {
                drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            drawingTexts.clear();
            return new Canvas(drawing) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    drawingTexts.add(text);
                    super.drawText(text, x, y, paint);
                }
            };
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            Bitmap shown = posted;
            posted = drawing;
            drawing = shown;
            postedTexts = new ArrayList<>(drawingTexts);
        }

        synchronized Bitmap lastFrame() {
            return posted == null ? null : posted.copy(Bitmap.Config.ARGB_8888, false);
        }

        synchronized List<String> lastTexts() {
            return postedTexts;
        }
    }
}
