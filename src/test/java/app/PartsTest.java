/*
 * Checks several unrelated helpers under Robolectric: a lazily mapped sequence and its list
 * conversion, a report rate limiter's completion and level, a drawable wrapper that draws only in
 * some states, ripple alpha, a shared client and a preference summary. Each test builds its own
 * objects, and the limiter helper gives every limiter the same settings apart from capacity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.collections.ListConverter;
import app.collections.MappedSequence;
import app.drawable.ShapeState;
import app.drawable.StateUtils;
import app.drawable.WrappedDrawable;
import app.report.ReportRateLimiter;
import app.singleton.ClientHolder;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.zendedex.trixscore.ScorePreference;

import dispatch.EventTransport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import logging.ReportLogger;

import model.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reports.SessionReport;

import settings.ReportSettings;

import task.ResultSource;

import transport.CompletionCallback;
import transport.TransportEvent;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void mappedSequenceMapsLazilyAndListsCompactly() {
        // A one-slot array lets the lambda count its own calls.
        int[] calls = {0};
        Function1<Object, Object> twice = value -> {
            calls[0]++;
            return (Integer) value * 2;
        };
        MappedSequence doubled = new MappedSequence(CollectionsKt.asSequence(Arrays.asList(1, 2, 3)), twice);
        // Building the sequence maps nothing; only next() runs the function, once per element.
        assertEquals(0, calls[0]);
        Iterator it = doubled.iterator();
        assertEquals(2, it.next());
        assertEquals(1, calls[0]);
        // The iterator is read-only, so remove must throw.
        try {
            it.remove();
            fail("remove is refused");
        } catch (UnsupportedOperationException expected) {
            // read-only view
        }
        // Three elements come back as a fresh ArrayList of doubled values.
        assertEquals(Arrays.asList(2, 4, 6), ListConverter.toList(doubled));
        assertTrue(ListConverter.toList(doubled) instanceof ArrayList);

        // Empty input yields Kotlin's shared EmptyList instance, and a single element yields a
        // one-item list that refuses add.
        assertSame(EmptyList.INSTANCE, ListConverter.toList(new MappedSequence(CollectionsKt.asSequence(new ArrayList<>()), twice)));
        List single = ListConverter.toList(new MappedSequence(CollectionsKt.asSequence(Arrays.asList(5)), twice));
        assertEquals(Arrays.asList(10), single);
        try {
            single.add(1);
            fail("the single list is Kotlin's compact one");
        } catch (UnsupportedOperationException expected) {
            // immutable
        }
    }

    /**
     * Builds a limiter on the given transport; only the queue capacity, the first setting, differs
     * between tests.
     */
    static ReportRateLimiter limiter(EventTransport transport, double capacity) {
        return new ReportRateLimiter(transport, new ReportSettings(capacity, 1, 2.0), new ReportLogger());
    }

    @Test
    public void reportCompletesWithItselfOrWithTheSendError() {
        SessionReport report = new SessionReport(new CrashReport(), "r1");
        ResultSource sent = new ResultSource();
        // The plain transport completes without error, so the source ends up holding the report
        // itself.
        limiter(new EventTransport(), 4).sendReport(report, sent);
        assertSame(report, sent.result);
        assertNull(sent.exception);

        Exception failure = new Exception("offline");
        ResultSource failed = new ResultSource();
        // This transport completes every event with the failure, which must reach the source as
        // its exception with no result.
        limiter(new EventTransport() {
            @Override
            public void schedule(TransportEvent event, CompletionCallback callback) {
                callback.onComplete(failure);
            }
        }, 4).sendReport(report, failed);
        assertSame(failure, failed.exception);
        assertNull(failed.result);
    }

    @Test
    public void levelMovesOneStepPerIntervalUpOnlyWhileTheQueueIsFull() throws Exception {
        ReportRateLimiter limiter = limiter(new EventTransport(), 1);
        limiter.level = 3;
        limiter.lastUpdateTime = System.currentTimeMillis() - 2500;
        // With nothing queued and 2500 ms gone, level 3 must fall two steps to 1.
        assertEquals(1, limiter.computeLevel());

        CountDownLatch hold = new CountDownLatch(1);
        // The first task waits on the latch and the empty second one is expected to queue behind
        // it, which at capacity 1 fills the queue.
        limiter.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        limiter.executor.execute(() -> { });
        limiter.lastUpdateTime = System.currentTimeMillis() - 2000;
        // After 2000 ms with the queue full, the level must come out as 3.
        assertEquals(3, limiter.computeLevel());
        // Releases the waiting task so it does not hold the executor past the test.
        hold.countDown();
    }

    /**
     * Counts draw calls instead of painting, so the tests can see whether the wrapper passed draw
     * on.
     */
    static final class CountingShape extends MaterialShapeDrawable {
        int draws;

        @Override
        public void draw(Canvas canvas) {
            draws++;
        }
    }

    @Test
    public void wrappedShapeDrawsOnlyWhileEnabledAndPressedFocusedOrHovered() {
        CountingShape shape = new CountingShape();
        WrappedDrawable drawable = new WrappedDrawable(new ShapeState(shape));
        Canvas canvas = new Canvas();
        // With no enabled plus pressed, focused or hovered state, this draw must not reach the
        // shape.
        drawable.draw(canvas);
        assertTrue(drawable.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}));
        drawable.draw(canvas);
        assertEquals(1, shape.draws);
        // Pressed without enabled still changes the state, so setState returns true, but the next
        // draw is skipped; enabled with hovered draws again, bringing the count to 2.
        assertTrue(drawable.setState(new int[]{android.R.attr.state_pressed}));
        drawable.draw(canvas);
        assertTrue(drawable.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered}));
        drawable.draw(canvas);
        assertEquals(2, shape.draws);

        ShapeState before = drawable.state;
        drawable.setBounds(0, 0, 40, 20);
        // mutate keeps the same wrapper but swaps in a new state holding its own shape copy, which
        // keeps the 40 by 20 bounds and the active flag.
        assertSame(drawable, drawable.mutate());
        assertEquals(new Rect(0, 0, 40, 20), drawable.state.drawable.getBounds());
        assertNotSame(before, drawable.state);
        assertNotSame(shape, drawable.state.drawable);
        assertTrue(drawable.state.active);
        // A drawable built from the constant state gets a further shape copy rather than sharing
        // this one.
        WrappedDrawable copy = (WrappedDrawable) drawable.getConstantState().newDrawable();
        assertNotSame(drawable.state.drawable, copy.state.drawable);
    }

    @Test
    public void rippleColorDoublesAlphaUpTo255() {
        // Alpha doubles with the color bits kept: 0x40 becomes 0x80, while 0xC8 (200) would double
        // to 400 and is held at 0xFF; a null list gives 0.
        assertEquals(0x80FF0000, StateUtils.getRippleColorForState(ColorStateList.valueOf(0x40FF0000), StateUtils.PRESSED_STATE));
        assertEquals(0xFF00FF00, StateUtils.getRippleColorForState(ColorStateList.valueOf(0xC800FF00), StateUtils.PRESSED_STATE));
        assertEquals(0, StateUtils.getRippleColorForState(null, StateUtils.PRESSED_STATE));
    }

    @Test
    public void clientIsSharedAndBuiltFromTheApplication() {
        // The client is built from the application context and returned again for a second
        // activity.
        Activity activity = Robolectric.setupActivity(Activity.class);
        com.google.android.gms.internal.ads.ld1 client = ClientHolder.getClient(activity);
        assertSame(activity.getApplicationContext(), client.context);
        assertSame(client, ClientHolder.getClient(Robolectric.setupActivity(Activity.class)));
    }

    @Test
    public void scorePreferenceSummaryFollowsTheValue() {
        // The summary is the entry whose value matches the current value, and it follows each
        // setValue.
        ScorePreference preference = new ScorePreference(Robolectric.setupActivity(Activity.class));
        preference.setEntries(new CharSequence[]{"Ten points", "Fifteen points"});
        preference.setEntryValues(new CharSequence[]{"10", "15"});
        preference.setValue("15");
        assertEquals("Fifteen points", preference.getSummary().toString());
        preference.setValue("10");
        assertEquals("Ten points", preference.getSummary().toString());
    }
}
