package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.diberplus.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAccessibilityTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Six full-size pages (-1 is MATCH_PARENT). The pager starts at page 3 without animation, so
     * the current item is set at once.
     */
    private ViewPager2 pagerOnPage3() {
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        pager.setCurrentItem(3, false);
        return pager;
    }

    @Test
    public void taggedPageActionsMoveThePagerWhileUserInputIsEnabled() {
        AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat();
        ViewPager2 pager = pagerOnPage3();
        // Actions are looked up by id in the view's tag list. Id 103 has no action attached.
        pager.setTag(R.id.tag_accessibility_actions, new java.util.ArrayList<>(Arrays.asList(
                new ActionEntry(101, null, new ScrollAction(0, new PagerAction(pager))),
                new ActionEntry(102, null, new ScrollAction(1, new PagerAction(pager))),
                new ActionEntry(103, null, null))));
        // Action 0 moves one page forward, from 3 to 4. Going through the delegate's adapter or
        // the delegate itself behaves the same.
        assertTrue(delegate.adapter.performAccessibilityAction(pager, 101, null));
        assertEquals(4, pager.getCurrentItem());
        // Action 1 moves back one page per call: 4, 3, 2.
        assertTrue(delegate.performAccessibilityAction(pager, 102, null));
        assertTrue(delegate.performAccessibilityAction(pager, 102, null));
        assertEquals(2, pager.getCurrentItem());
        pager.setUserInputEnabled(false);
        // With user input off, the action still reports handled but the page doesn't move.
        assertTrue(delegate.performAccessibilityAction(pager, 101, null));
        assertEquals(2, pager.getCurrentItem());
        // An entry without an action is not handled.
        assertFalse(delegate.performAccessibilityAction(pager, 103, null));
    }

    @Test
    public void clickableSpanFallbackClicksOnlyASpanStillInTheText() {
        boolean[] clicked = {false};
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked[0] = true;
            }
        };
        TextView view = new TextView(activity);
        SpannableString text = new SpannableString("toca aquí");
        text.setSpan(span, 0, 4, 0);
        view.setText(text);
        SparseArray<WeakReference<ClickableSpan>> spans = new SparseArray<>();
        // Spans are held by weak reference and keyed by id, and the id arrives in the action
        // arguments.
        spans.put(7, new WeakReference<>(span));
        view.setTag(R.id.tag_accessibility_clickable_spans, spans);
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", 7);
        AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat();

        // Without arguments there is no span id, so nothing is clicked.
        assertFalse(delegate.performAccessibilityAction(view, R.id.accessibility_action_clickable_span, null));
        assertTrue(delegate.performAccessibilityAction(view, R.id.accessibility_action_clickable_span, args));
        assertTrue(clicked[0]);
        // Replacing the text drops the span. A span no longer in the text must not be clicked.
        view.setText("sin enlace");
        clicked[0] = false;
        assertFalse(delegate.performAccessibilityAction(view, R.id.accessibility_action_clickable_span, args));
        assertFalse(clicked[0]);
    }

    @Test
    public void overflowAndActionButtonsForwardToTheirPopups() throws Exception {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        OverflowPresenter presenter = new OverflowPresenter();
        OverflowButton button = new OverflowButton(activity, presenter);
        root.addView(button);
        presenter.popupProvider = new PopupProvider(button, new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"Ajustes"}));
        MenuForwardingListener overflow = new MenuForwardingListener(button, button);

        // The overflow popup starts hidden. An item click shows it and reports handled.
        assertFalse(overflow.getPopup().isShowing());
        assertTrue(overflow.performItemClick());
        assertTrue(overflow.getPopup().isShowing());
        // For the overflow button, dismissPopup returns false.
        assertFalse(overflow.dismissPopup());

        ActionMenuItemView item = new ActionMenuItemView(activity);
        root.addView(item);
        MenuForwardingListener action = new MenuForwardingListener(item);
        // Until the item has a popup callback there is no popup, and clicks aren't forwarded.
        assertNull(action.getPopup());
        assertFalse(action.performItemClick());
        presenter.actionPopup = new PopupProvider(item, new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"Uno"}));
        item.setPopupCallback(new ItemWrapper(presenter));
        item.setItemInvoker(menuItem -> true);
        // The listener hands back the provider's own popup instance.
        assertSame(presenter.actionPopup.obtainPopup(), action.getPopup());
        // A hidden popup takes no forwarded click. Once it is shown, the click goes through the
        // item invoker and the invoker's result decides.
        assertFalse(action.performItemClick());
        action.getPopup().show();
        assertTrue(action.performItemClick());
        assertTrue(action.dismissPopup());
        assertFalse(action.getPopup().isShowing());
        // An invoker that returns false makes the forwarded click report false even with the popup
        // showing.
        item.setItemInvoker(menuItem -> false);
        action.getPopup().show();
        assertFalse(action.performItemClick());
    }

    @Test
    public void listMenuSkipsTheCheckedItemAndBindsRows() {
        MenuBuilder menu = new MenuBuilder();
        FilterItem didi = new FilterItem("DiDi");
        FilterItem uber = new FilterItem("Uber");
        FilterItem oculto = new FilterItem("Oculto");
        oculto.visible = false;
        FilterItem indrive = new FilterItem("inDrive");
        // Four items, one hidden and one checked.
        menu.allItems.addAll(Arrays.asList(didi, uber, oculto, indrive));
        menu.checkedItem = uber;
        MenuAdapter adapter = new MenuAdapter(new MenuHost(activity, menu));

        // The hidden item and the checked item are both left out, leaving DiDi and inDrive.
        assertEquals(2, adapter.getCount());
        assertSame(didi, adapter.getItem(0));
        assertSame(indrive, adapter.getItem(1));
        // A null convertView inflates a new row whose title view holds the item's title.
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("inDrive", ((TextView) row.findViewById(R.id.title)).getText().toString());

        menu.checkedItem = null;
        // With nothing checked, Uber returns at position 1, between DiDi and inDrive.
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());
        assertSame(uber, adapter.getItem(1));
    }
}
