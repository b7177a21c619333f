/*
 * Runs the app inside Robolectric against the test backend. It launches MainActivity through
 * setup, waits for the Home tab's list to fill from the backend, and prints every visible
 * non-empty text. It then renders the window into a PNG under target/screenshots. NATIVE graphics
 * mode makes drawing produce real pixels in the bitmap, and the qualifier fixes a 400 by 800 dp
 * screen.
 */
package com.calraro.holistichealth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the backend stand-in, points
 * the app at it, launches MainActivity as Android would (the Application from the manifest
 * first), prints the texts on the screen and writes target/screenshots/main_activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // backend() also sets the system properties that the net layer reads for its base URLs, so
        // it must run before the activity is built.
        System.out.println("backend stand-in: " + AppTestSupport.backend());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // the Home tab's column tree comes from the backend
        RecyclerView columns = activity.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        // The adapter can still be null right after setup. The wait runs the main looper until
        // rows arrive, for at most 10 seconds.
        AppTestSupport.await(() -> columns.getAdapter() != null && columns.getAdapter().getItemCount() > 0);
        System.out.println("texts on the screen:\n" + texts(root, new StringBuilder()));

        // setup has laid the decor view out, so its width and height give the full window size for
        // the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/main_activity.png");
        // mkdirs creates target/screenshots when it is missing; an existing directory is fine and
        // the result is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first, appending the text of each TextView that has non-empty
     * text, one per line.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        // A view that is hidden, itself or through an ancestor, or that lies wholly outside the
        // visible window is skipped together with its subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
