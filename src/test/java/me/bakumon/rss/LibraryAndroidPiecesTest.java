/*
 * Exercises the app's own transition, tab indicator, drawable, Glide loader and target, HTTP/2 and
 * per-thread random helpers directly under Robolectric, with each test building the objects it
 * needs. The animation test advances the paused main looper through idle(), so frames and delayed
 * callbacks run at chosen times. The Glide and OkHttp pieces are driven through the library
 * interfaces they implement. Callbacks and listeners record what they receive into lists and
 * queues, and the assertions read those afterwards.
 */
package me.bakumon.rss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionValues;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import java.io.*;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.Protocol;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.http2.*;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AndroidX transition, material and Glide pieces among the app's files (issue 10), under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndroidPiecesTest {

    /**
     * Advances the main looper's clock by the given time and runs every task due by then; idle(0)
     * runs only what is already due, such as the first layout.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void fadeTransitionFadesViewsThatAppearAndGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View removed = new View(activity);
        View hidden = new View(activity);
        View shown = new View(activity);
        shown.setVisibility(View.GONE);
        // Each view is 100 by 100. shown starts gone so it can appear, and idle(0) lays the views
        // out before the starting state is captured.
        for (View v : new View[] {removed, hidden, shown}) root.addView(v, 100, 100);
        idle(0);
        float scale = ValueAnimator.getDurationScale();
        ValueAnimator.setDurationScale(1f); // Robolectric starts at 0, which ends fades at once

        // Robolectric runs all frames in one idle, so the alphas are sampled on each animator frame.
        Map<View, List<Float>> alphas = new HashMap<>();
        // The subclass adds a frame listener to each animator the fade creates, sampling the
        // view's transition alpha on every frame. When the end values are null, as for a removed
        // view, the view is taken from the start values.
        FadeTransition fade = new FadeTransition() {
            @Override
            public Animator createTransitionAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
                Animator animator = super.createTransitionAnimator(sceneRoot, start, end);
                View v = (end != null ? end : start).view;
                ((ValueAnimator) animator).addUpdateListener(
                        a -> alphas.computeIfAbsent(v, k -> new ArrayList<>()).add(v.getTransitionAlpha()));
                return animator;
            }
        };
        fade.setDuration(100);
        List<String> events = new ArrayList<>();
        fade.addListener(new TransitionListenerAdapter() {
            @Override public void onTransitionStart(@NonNull Transition t) { events.add("start"); }
            @Override public void onTransitionEnd(@NonNull Transition t) { events.add("end"); }
        });
        // The delayed transition records the current state now. The three changes below are
        // compared with it at the next pre-draw, which dispatchOnPreDraw fires at once instead of
        // waiting for a frame.
        TransitionManager.beginDelayedTransition(root, fade);
        root.removeView(removed);
        hidden.setVisibility(View.INVISIBLE);
        shown.setVisibility(View.VISIBLE);
        root.getViewTreeObserver().dispatchOnPreDraw();
        // Right after the pre-draw, the appearing view starts fully transparent.
        assertEquals(0f, shown.getTransitionAlpha(), 0.001);
        assertEquals(View.VISIBLE, hidden.getVisibility()); // kept visible while it fades out
        assertSame(removed, removed.getTag(R.id.save_overlay_view)); // fades in the scene root's overlay
        // 1000 ms is well past the 100 ms duration, so every frame and the end callback run within
        // this one idle.
        idle(1000);
        for (View v : new View[] {removed, hidden, shown}) {
            List<Float> seen = alphas.get(v);
            boolean between = false;
            // A sample strictly between 0.1 and 0.9 proves that intermediate frames ran, not only
            // the two ends. The first sample must be 0 for the appearing view and 1 for the two
            // that leave.
            for (float a : seen) between |= a > 0.1f && a < 0.9f;
            assertTrue(seen.toString(), between);
            float first = seen.get(0);
            assertEquals(v == shown ? 0f : 1f, first, 0.001);
        }
        assertEquals(Arrays.asList("start", "end"), events);
        // After the end, the fade resets the alpha to 1, the hidden view finally takes INVISIBLE,
        // and the overlay tag is cleared.
        assertEquals(1f, shown.getTransitionAlpha(), 0.001);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        assertEquals(1f, hidden.getTransitionAlpha(), 0.001);
        assertNull(removed.getTag(R.id.save_overlay_view));
        ValueAnimator.setDurationScale(scale);
        try {
            // The int constructor rejects 4 with IllegalArgumentException.
            new FadeTransition(4);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void materialDrawablePiecesFadePadAndStep() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        // With a full-width indicator, the indicator spans the whole tab view rather than only its
        // content.
        PagerTabLayout tabs = new PagerTabLayout(context, null, 0);
        tabs.setTabIndicatorFullWidth(true);
        // from covers 0 to 100 and to covers 100 to 300, both 50 high. The indicator starts at 0
        // to 10, with top 40 and bottom 50.
        View from = new View(context);
        from.layout(0, 0, 100, 50);
        View to = new View(context);
        to.layout(100, 0, 300, 50);
        GradientDrawable indicator = new GradientDrawable();
        indicator.setBounds(0, 40, 10, 50);
        FadeThroughDrawable fade = new FadeThroughDrawable();
        // At fraction 0.25 the indicator sits over from with alpha 127, about half of 255; at 1 it
        // sits over to at full alpha 255. Only left and right move, so top 40 and bottom 50 are
        // kept.
        fade.applyFade(tabs, from, to, 0.25f, indicator);
        assertEquals(new Rect(0, 40, 100, 50), indicator.getBounds());
        assertEquals(127, indicator.getAlpha());
        fade.applyFade(tabs, from, to, 1f, indicator);
        assertEquals(new Rect(100, 40, 300, 50), indicator.getBounds());
        assertEquals(255, indicator.getAlpha());

        Rect padding = new Rect(1, 1, 1, 1);
        // An inset of 5 would report padding of 5 on each side. The wrapper still returns true but
        // overwrites the rect's 1s with all zeros.
        assertTrue(new ZeroPaddingDrawable(null, new InsetDrawable(new ColorDrawable(Color.RED), 5)).getPadding(padding));
        assertEquals(new Rect(), padding);

        AnimationDrawable frames = new AnimationDrawable();
        frames.addFrame(new ColorDrawable(), 100);
        frames.addFrame(new ColorDrawable(), 300);
        // The frames last 100 and 300 ms, 400 in total. Going forward, input 0.5 is 200 ms, inside
        // the second frame, and the expected output is 0.75; the reversed interpolator at 0.875 is
        // expected to give 0.625.
        FrameInterpolator forward = new FrameInterpolator(frames, false);
        assertEquals(400, forward.getTotalDuration());
        assertEquals(0.75f, forward.getInterpolation(0.5f), 0.001);
        assertEquals(0.625f, new FrameInterpolator(frames, true).getInterpolation(0.875f), 0.001);
    }

    @Test
    public void systemDnsColourAndThemeHelpers() {
        // Blending blue and red at 0.5 puts 127.5 in both the red and the blue channel; the
        // expected colour has 128 red, 0 green and 127 blue.
        assertEquals(Color.rgb(128, 0, 127), SystemDns.blendColors(Color.BLUE, Color.RED, 0.5f));
        assertTrue(SystemDns.isColorLight(Color.WHITE));
        assertFalse(SystemDns.isColorLight(Color.BLACK));
        // 0 is transparent black and counts as dark, like opaque black.
        assertFalse(SystemDns.isColorLight(0));
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        assertEquals(-7, SystemDns.resolveThemeInt(themed, 0x7f7f7f7f, -7)); // unknown attribute
        // A real theme attribute resolves, so the default -7 is not returned.
        assertNotEquals(-7, SystemDns.resolveThemeInt(themed, android.R.attr.colorPrimary, -7));
    }

    @Test
    public void centerCropTransformationCropsToTheRequestedSize() throws Exception {
        CenterCropTransformation crop = new CenterCropTransformation();
        // A 200 by 100 bitmap cropped for 50 by 40 comes back at exactly the requested size; the
        // pool adapter keeps no bitmaps to hand back.
        Bitmap out = crop.transform(new BitmapPoolAdapter(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 50, 40);
        assertEquals(50, out.getWidth());
        assertEquals(40, out.getHeight());
        // Any two instances are equal, and both feed the same bytes into the cache key digest as
        // Glide's own CenterCrop.
        assertEquals(new CenterCropTransformation(), crop);
        MessageDigest mine = MessageDigest.getInstance("SHA-256");
        crop.updateDiskCacheKey(mine);
        MessageDigest glide = MessageDigest.getInstance("SHA-256");
        new com.bumptech.glide.load.resource.bitmap.CenterCrop().updateDiskCacheKey(glide);
        assertArrayEquals(glide.digest(), mine.digest()); // shares Glide's cached results
    }

    @Test
    public void fileFetcherOpensReportsAndClosesTheFile() throws IOException {
        File file = File.createTempFile("fetch", ".txt");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            w.write("data");
        }
        List<Closeable> closed = new ArrayList<>();
        // The opener records each stream it is asked to close and then closes it, so the test can
        // see what cleanup released.
        FileLoader.FileOpener<InputStream> opener = new FileLoader.FileOpener<InputStream>() {
            @Override public InputStream open(File f) throws FileNotFoundException { return new FileInputStream(f); }
            @Override public void close(InputStream in) throws IOException { closed.add(in); in.close(); }
            @Override public Class<InputStream> getDataClass() { return InputStream.class; }
        };
        List<Object> ready = new ArrayList<>();
        List<Exception> failed = new ArrayList<>();
        DataFetcher.DataCallback<Object> callback = new DataFetcher.DataCallback<Object>() {
            @Override public void onDataReady(Object data) { ready.add(data); }
            @Override public void onLoadFailed(@NonNull Exception e) { failed.add(e); }
        };
        // The fetcher reports the opener's data class and hands the opened stream to onDataReady.
        FileFetcher fetcher = new FileFetcher(file, opener);
        assertEquals(InputStream.class, fetcher.getDataClass());
        fetcher.loadData(Priority.NORMAL, callback);
        assertEquals("data", new BufferedReader(new InputStreamReader((InputStream) ready.get(0))).readLine());
        // cleanup closes exactly the stream delivered above, so ready and closed hold the same
        // single stream.
        fetcher.cleanup();
        assertEquals(ready, closed);

        FileFetcher missing = new FileFetcher(new File(file.getPath() + ".gone"), opener);
        // A missing file makes the opener throw FileNotFoundException, which reaches onLoadFailed.
        // cleanup then has nothing open and closes nothing, so one closed stream remains.
        missing.loadData(Priority.NORMAL, callback);
        assertTrue(failed.get(0) instanceof FileNotFoundException);
        missing.cleanup();
        assertEquals(1, closed.size());
    }

    @Test
    public void animatableTargetStartsAndStopsAnimatedResources() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        List<Object> shown = new ArrayList<>();
        // The overridden setResource records each resource shown, while the starting and stopping
        // under test stay in the target itself.
        AnimatableTarget target = new AnimatableTarget(view) {
            @Override protected void setResource(Object resource) { shown.add(resource); }
        };
        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(new ColorDrawable(Color.RED), 100);
        anim.addFrame(new ColorDrawable(Color.BLUE), 100);
        anim.setOneShot(false);
        // A ready resource that is Animatable is shown and started. onStop and onStart then stop
        // and restart it along with the host's lifecycle.
        target.onResourceReady(anim, null);
        assertEquals(Arrays.<Object>asList(anim), shown);
        assertTrue(anim.isRunning());
        target.onStop();
        assertFalse(anim.isRunning());
        target.onStart();
        assertTrue(anim.isRunning());
        ColorDrawable error = new ColorDrawable(Color.GRAY);
        // A failed load puts the error drawable straight onto the ImageView; the overridden
        // setResource never touches the view.
        target.onLoadFailed(error);
        assertSame(error, view.getDrawable());
        target.onStop(); // the failed load dropped the animatable
        assertTrue(anim.isRunning());
    }

    @Test
    public void glideLoadersHandleTheirModels() {
        Context app = RuntimeEnvironment.getApplication();
        // The loader is built with null collaborators, and the handles and buildLoadData calls
        // below succeed with them.
        UriModelLoader media = new UriModelLoader(app, null, null, InputStream.class);
        Uri image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build();
        // A media store image URI is handled and a remote https URI is not. The load data for a
        // handled URI is keyed by the URI itself.
        assertTrue(media.handles(image));
        assertFalse(media.handles(Uri.parse("https://example.com/a.png")));
        assertEquals(new ObjectKey(image), media.buildLoadData(image, 10, 10, new Options()).sourceKey);

        // The factory builds a loader for int resource ids. Its fetcher turns the id into an
        // android.resource URI made of package, type and entry names, and reports that URI as the
        // data.
        ModelLoader<Object, Object> resources = new ResourcesDecoderFactory(app.getResources()).build(null);
        int icon = android.R.drawable.ic_delete;
        assertTrue(resources.handles(icon));
        List<Object> data = new ArrayList<>();
        resources.buildLoadData(icon, 1, 1, new Options()).fetcher.loadData(Priority.NORMAL,
                new DataFetcher.DataCallback<Object>() {
                    @Override public void onDataReady(Object d) { data.add(d); }
                    @Override public void onLoadFailed(@NonNull Exception e) { fail(e.toString()); }
                });
        assertEquals(Uri.parse("android.resource://android/drawable/ic_delete"), data.get(0));
    }

    /** (Under Robolectric: OkHttp's platform probe outside it breaks later sandboxes.) SettingsSyncTask applies new peer settings to a live HTTP/2 connection; FramingSink then frames a body. */
    @Test
    public void settingsSyncGrowsStreamWindowAndSinkSendsBody() throws Exception {
        // The server speaks HTTP/2 with prior knowledge, without TLS or upgrade. The client is a
        // raw Http2Connection over a plain socket, so each settings frame shows up in the
        // listener's queue.
        MockWebServer server = new MockWebServer();
        server.setProtocols(Collections.singletonList(Protocol.H2_PRIOR_KNOWLEDGE));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        BlockingQueue<Settings> heard = new LinkedBlockingQueue<>();
        Http2Connection conn = new Http2Connection.Builder(true, TaskRunner.INSTANCE)
                .socket(new java.net.Socket(server.getHostName(), server.getPort()), "test")
                .listener(new Http2Connection.Listener() {
                    @Override public void onStream(Http2Stream s) { }
                    @Override public void onSettings(Http2Connection c, Settings s) { heard.add(s); }
                }).build();
        try {
            conn.start();
            assertNotNull(heard.poll(5, TimeUnit.SECONDS)); // the server's own settings came first
            Http2Stream stream = conn.newStream(Arrays.asList(new Header(Header.TARGET_METHOD, "POST"),
                    new Header(Header.TARGET_PATH, "/x"), new Header(Header.TARGET_SCHEME, "http"),
                    new Header(Header.TARGET_AUTHORITY, "localhost")), true);
            // A new stream may write 65535 bytes, the HTTP/2 default initial window, until the
            // peer's settings change it.
            assertEquals(65535, stream.getWriteBytesMaximum());
            Settings settings = new Settings();
            settings.set(Settings.INITIAL_WINDOW_SIZE, 100000);
            // Applying an initial window of 100000 without clearing earlier settings updates the
            // peer settings. It grows the open stream's window by 100000 − 65535 = 34465 to 100000
            // and reports the new settings to the listener again.
            new SettingsSyncTask(new ConnectionReader(conn), false, settings).invoke();
            assertEquals(100000, conn.getPeerSettings().getInitialWindowSize());
            assertEquals(100000, stream.getWriteBytesMaximum());
            assertEquals(100000, heard.poll(5, TimeUnit.SECONDS).getInitialWindowSize());

            // 5000 copies of ten digits make a 50000-byte body. flush sends it and close ends the
            // stream, after which the server holds the whole POST body.
            FramingSink sink = new FramingSink(stream, false);
            Buffer body = new Buffer();
            for (int i = 0; i < 5000; i++) body.writeUtf8("0123456789");
            sink.write(body, body.size());
            sink.flush();
            sink.close();
            assertTrue(sink.isClosed());
            assertEquals(50000, stream.getWriteBytesTotal());
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/x", request.getPath());
            assertEquals(50000, request.getBodySize());
            assertTrue(request.getBody().readUtf8().startsWith("01234567890123"));
        } finally {
            conn.close();
            server.shutdown();
        }
    }

    @Test
    public void sharedRandomGivesEachThreadItsOwnRandom() throws InterruptedException {
        // getImpl is read once on a second thread and twice on this one: the same thread gets the
        // same instance, and the other thread gets a different one. join makes the other thread's
        // write visible here.
        SharedRandom random = new SharedRandom();
        Object[] other = new Object[1];
        Thread thread = new Thread(() -> other[0] = random.getImpl());
        thread.start();
        thread.join();
        assertSame(random.getImpl(), random.getImpl());
        assertNotNull(other[0]);
        assertNotSame(random.getImpl(), other[0]);
    }
}
