package app.compat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    public static class Host extends BaseFragment {
    }

    @Test
    public void backStackPopAsksTheChildManagerFirst() {
        Host parent = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(parent, "padre").commitNow();
        parent.getChildFragmentManager().beginTransaction().add(new Host(), "hijo").addToBackStack(null).commit();
        parent.getChildFragmentManager().executePendingTransactions();
        FragmentBackStack manager = new FragmentBackStack();
        manager.parentFragment = parent;
        manager.backStack.addAll(Arrays.asList(1, 2, 3));
        ArrayList records = new ArrayList();
        ArrayList pops = new ArrayList();

        // While the child manager has an entry, -1 pops that entry instead: false is returned and
        // no records are added here.
        assertFalse(new BackStackPopAction(manager, -1).generateOps(records, pops));
        assertEquals(0, parent.getChildFragmentManager().getBackStackEntryCount());
        assertTrue(records.isEmpty());
        // Popping to id 2 removes the top entries down to and including 2, newest first, each
        // marked as a pop.
        assertTrue(new BackStackPopAction(manager, 2).generateOps(records, pops));
        assertEquals(Arrays.asList(3, 2), records);
        assertEquals(Arrays.asList(true, true), pops);
        // An id that is not on the stack pops nothing.
        assertFalse(new BackStackPopAction(manager, 9).generateOps(records, pops));
        // -1 pops the top entry, here the last one left.
        assertTrue(new BackStackPopAction(manager, -1).generateOps(records, pops));
        assertTrue(manager.backStack.isEmpty());
    }

    @Test
    public void animatorTrackerFollowsStartAndEnd() {
        AnimationHost host = new AnimationHost();
        AnimatorCollection started = new AnimatorCollection();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        started.add(animator);
        AnimatorTracker tracker = new AnimatorTracker(host, started);
        // Start adds the animator to the host's running list. End removes it from that list and
        // from the started collection.
        tracker.onAnimationStart(animator);
        assertEquals(Arrays.asList(animator), host.runningAnimators);
        tracker.onAnimationEnd(animator);
        assertTrue(host.runningAnimators.isEmpty());
        assertTrue(started.isEmpty());
    }

    @Test
    public void preDrawActionRunsOnceAndNotAfterDetach() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View drawn = new View(activity);
        View detached = new View(activity);
        root.addView(drawn);
        root.addView(detached);
        int[] runs = {0, 0};
        PreDrawAttachListener.attach(drawn, () -> runs[0]++);
        PreDrawAttachListener.attach(detached, () -> runs[1]++);
        // The detached view's action never runs. The drawn view's action runs on the first
        // pre-draw only.
        root.removeView(detached);
        root.getViewTreeObserver().dispatchOnPreDraw();
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertArrayEquals(new int[]{1, 0}, runs);
    }

    @Test
    public void commitContentHandsTheContentOnWithThePermissionFlag() {
        ContentDelegate[] received = {null};
        ContentListener listener = new ContentListener((IContentListener) content -> {
            received[0] = content;
            return null;
        });
        ContentCommitConnection connection = new ContentCommitConnection(new BaseInputConnection(new View(activity), true), listener);
        InputContentInfo info = new InputContentInfo(Uri.parse("content://fotos/1"),
                new ClipDescription("foto", new String[]{"image/png"}), Uri.parse("https://ejemplo/1"));
        Bundle extras = new Bundle();
        extras.putString("k", "v");

        // Flag 1 is InputConnection's read-permission grant. With it, the content info travels in
        // the extras; with 0 it is left out. Existing extras are kept either way.
        assertTrue(connection.commitContent(info, 1, extras));
        assertEquals(Uri.parse("content://fotos/1"), received[0].clip.getItemAt(0).getUri());
        assertEquals(2, received[0].source);
        assertEquals(Uri.parse("https://ejemplo/1"), received[0].linkUri);
        assertEquals("v", received[0].extras.getString("k"));
        assertSame(info, received[0].extras.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        assertTrue(connection.commitContent(info, 0, extras));
        assertFalse(received[0].extras.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));
    }

    @Test
    public void savedStateRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The empty state reads back as the same shared instance.
        SavedStateBase.EMPTY_SUPER_STATE.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertSame(SavedStateBase.EMPTY_SUPER_STATE, SavedStateBase.CREATOR.createFromParcel(parcel));

        Bundle inner = new Bundle();
        inner.putInt("pagina", 3);
        parcel = Parcel.obtain();
        new SavedStateBase(inner) { }.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable back = new SavedStateBase(parcel, getClass().getClassLoader()) { }.superState;
        assertEquals(3, ((Bundle) back).getInt("pagina"));

        parcel = Parcel.obtain();
        // A null inner state reads back as EMPTY_SUPER_STATE, while wrapping EMPTY_SUPER_STATE
        // stores null.
        parcel.writeParcelable(null, 0);
        parcel.setDataPosition(0);
        assertSame(SavedStateBase.EMPTY_SUPER_STATE, new SavedStateBase(parcel, null) { }.superState);
        assertNull(new SavedStateBase(SavedStateBase.EMPTY_SUPER_STATE) { }.superState);
    }

    @Test
    public void lineHeightComesFromTheTextAppearanceUnlessTheThemeTurnsItOff() {
        ContextThemeWrapper on = new ContextThemeWrapper(activity, com.google.android.material.R.style.TestThemeWithLineHeight);
        LineHeightTextView view = new LineHeightTextView(on, null, 0);
        view.setTextAppearance(on, com.google.android.material.R.style.TestStyleWithThemeLineHeightAttribute);
        // This theme turns on text-appearance line height, so the style's 200 applies. The
        // disabled theme leaves the default, which is below 200.
        assertEquals(200, view.getLineHeight());

        ContextThemeWrapper off = new ContextThemeWrapper(activity, com.google.android.material.R.style.TestThemeWithLineHeightDisabled);
        LineHeightTextView plain = new LineHeightTextView(off, null, 0);
        plain.setTextAppearance(off, com.google.android.material.R.style.TestStyleWithLineHeight);
        assertTrue(plain.getLineHeight() < 200);
    }

    @Test
    public void viewAttributesReadFromXmlKeepDefaultsForMissingOnes() {
        ViewAttributes attributes = new ViewAttributes();
        // Set beforehand to show that an attribute absent from the XML leaves its field alone.
        attributes.progress = 0.25f;
        attributes.readAttributes(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.visibility, "gone")
                .addAttribute(android.R.attr.alpha, "0.5")
                .addAttribute(com.diberplus.app.R.attr.visibilityMode, "ignore")
                .build());
        assertEquals(View.GONE, attributes.visibility);
        assertEquals(0.5f, attributes.alpha, 0f);
        assertEquals(0.25f, attributes.progress, 0f);
        // "ignore" maps to 1.
        assertEquals(1, attributes.visibilityMode);
    }
}
