package com.sydetia.communicationcrafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.c.i;
import com.a.a.e_2;
import com.a.a.i_2;
import com.sydetia.communicationcrafts.activities.ImageTrackerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

/** Job 12: the screens' images go through the app's typed request API. */
@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    private static int assetPixel(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    private static int shownPixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void sceneImageAndBottomBarReachTheImageViewThroughAppRequestManager() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ImageTrackerActivity> controller = Robolectric.buildActivity(ImageTrackerActivity.class).setup();
        ImageTrackerActivity activity = controller.get();
        assertTrue(e_2.a(activity) instanceof AppRequestManager);
        ImageView imageView = activity.findViewById(R.id.imageView);

        activity.showScene("Cart");
        assertEquals(assetPixel("Cart.gif"), shownPixel(imageView));
        activity.clearScene();
        assertEquals(assetPixel("bottom_bar.png"), shownPixel(imageView));
        assertTrue(assetPixel("Cart.gif") != assetPixel("bottom_bar.png"));
        controller.pause().stop().destroy();
    }

    @Test
    public void everyCallKeepsTheTypedClassesAndTheirOptions() {
        AppRequestManager manager = (AppRequestManager) e_2.a(RuntimeEnvironment.getApplication());
        AppRequestBuilder<Bitmap> bitmap = manager.asBitmap();
        AppRequestBuilder<Drawable> drawable = manager.asDrawable();
        assertTrue(manager.asResource(String.class) instanceof AppRequestBuilder);
        assertTrue(bitmap.getOptions() instanceof AppRequestOptions);

        i<String> tag = new i<>("tag");
        AppRequestOptions options = new AppRequestOptions().typedA(64, 32).typedA(tag, "scene").typedA(i_2.HIGH);
        AppRequestBuilder<Drawable> loaded = drawable.loadModel(Uri.parse("file:///android_asset/Cart.gif")).applyOptions(options);
        assertSame(drawable, loaded);
        assertEquals(64, loaded.getOptions().getOverrideWidth());
        assertEquals("scene", loaded.getOptions().getOption(tag));

        AppRequestBuilder<Drawable> copy = loaded.copyBuilder();
        assertNotSame(loaded, copy);
        assertNotSame(loaded.getOptions(), copy.getOptions());
        assertEquals(32, copy.getOptions().getOverrideHeight());

        AppRequestOptions optionsCopy = options.copy();
        assertNotSame(options, optionsCopy);
        assertEquals("scene", optionsCopy.getOption(tag));
        assertTrue(options.clone() instanceof AppRequestOptions);

        // the override size reaches the decoded image
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        copy.a(view);
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        bitmap.loadUri(Uri.parse("file:///android_asset/bottom_bar.png")).a(view);
        assertEquals(8, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }
}
