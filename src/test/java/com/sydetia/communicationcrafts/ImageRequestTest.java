/*
 * Checks that Glide in this app hands out the app's typed request classes (AppRequestManager,
 * AppRequestBuilder, AppRequestOptions) and that images loaded through them reach ImageViews.
 * shownDrawable polls the main looper until Glide's background load lands. shows compares the
 * shown drawable with an asset, by raw bytes for a GIF and by first pixel otherwise. ArScreensTest
 * reuses shows for its screens.
 */
package com.sydetia.communicationcrafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jalvolix.ar.ArSdkTest;
import com.sydetia.communicationcrafts.activities.ImageTrackerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/** The screens' images go through the app's typed request API. */
@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    /** Lets Glide's threads load the view's image and hand it to the main thread. */
    private static Drawable shownDrawable(ImageView view) throws InterruptedException {
        // Waits up to 500 x 10 ms, about 5 s, and returns null if nothing was set by then.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    /** Whether the view shows the asset: a GIF by its bytes, any other image by its first pixel. */
    public static boolean shows(ImageView view, String asset) throws Exception {
        Drawable shown = shownDrawable(view);
        byte[] image = ArSdkTest.asset(asset);
        if (shown instanceof GifDrawable) {
            // duplicate and rewind compare the whole buffer from position 0 without moving the
            // drawable's own buffer, since ByteBuffer.equals compares only the remaining bytes.
            return ((GifDrawable) shown).getBuffer().duplicate().rewind().equals(ByteBuffer.wrap(image));
        }
        // Only the top-left pixel is compared, so two images that share that pixel count as the
        // same.
        return ((BitmapDrawable) shown).getBitmap().getPixel(0, 0)
                == BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(0, 0);
    }

    @Test
    public void sceneImageAndBottomBarReachTheImageViewThroughAppRequestManager() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup runs create, start and resume before the checks.
        ActivityController<ImageTrackerActivity> controller = Robolectric.buildActivity(ImageTrackerActivity.class).setup();
        ImageTrackerActivity activity = controller.get();
        // Glide.with returns the app's own manager class rather than Glide's base one.
        assertTrue(Glide.with(activity) instanceof AppRequestManager);
        ImageView imageView = activity.findViewById(R.id.imageView);

        // The Cart scene is expected to show Cart.gif.
        activity.showScene("Cart");
        assertTrue(shows(imageView, "Cart.gif"));
        activity.clearScene();
        assertTrue(shows(imageView, "bottom_bar.png"));
        // After clearScene the view no longer shows the scene's GIF.
        assertFalse(shows(imageView, "Cart.gif"));
        controller.pause().stop().destroy();
    }

    @Test
    public void everyCallKeepsTheTypedClassesAndTheirOptions() throws Exception {
        AppRequestManager manager = (AppRequestManager) Glide.with(RuntimeEnvironment.getApplication());
        AppRequestBuilder<Bitmap> bitmap = manager.asBitmap();
        AppRequestBuilder<Drawable> drawable = manager.asDrawable();
        assertTrue(manager.as(String.class) instanceof AppRequestBuilder);
        // the manager's default options, which every builder starts from, are the typed options
        Field requestOptions = RequestBuilder.class.getDeclaredField("requestOptions");
        requestOptions.setAccessible(true);
        assertTrue(requestOptions.get(bitmap) instanceof AppRequestOptions);

        Option<String> tag = Option.memory("tag");
        // Sets a 32x32 override, a custom memory option and a high priority; each chained call
        // still returns AppRequestOptions.
        AppRequestOptions options = new AppRequestOptions().override(32, 32).set(tag, "scene").priority(Priority.HIGH);
        AppRequestBuilder<Drawable> loaded = drawable.load(Uri.parse("file:///android_asset/bottom_bar.png")).apply(options);
        // load and apply change the builder in place and return that same instance.
        assertSame(drawable, loaded);

        // The clones are separate objects, but the options clone keeps the tag value and the 32
        // override.
        AppRequestBuilder<Drawable> copy = loaded.clone();
        assertNotSame(loaded, copy);
        AppRequestOptions optionsCopy = options.clone();
        assertNotSame(options, optionsCopy);
        assertEquals("scene", optionsCopy.getOptions().get(tag));
        assertEquals(32, optionsCopy.getOverrideHeight());

        // the override size reaches the decoded image
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        copy.into(view);
        // The decoded width is 32 because of the override carried by the cloned builder.
        assertEquals(32, shownDrawable(view).getIntrinsicWidth());
        ImageView bitmapView = new ImageView(RuntimeEnvironment.getApplication());
        // Laying the view out at 64x8 gives Glide a target size; without an override, the decoded
        // height follows the view's 8-pixel height.
        bitmapView.layout(0, 0, 64, 8);
        bitmap.load(Uri.parse("file:///android_asset/bottom_bar.png")).into(bitmapView);
        assertEquals(8, shownDrawable(bitmapView).getIntrinsicHeight());
    }
}
