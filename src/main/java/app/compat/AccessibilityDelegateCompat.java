/*
 * Wraps a platform View.AccessibilityDelegate so callers can work with compat node and provider
 * types, and most methods forward straight to the wrapped delegate. performAccessibilityAction has
 * its own logic. It first looks for action entries stored in a tag on the view, and a matching
 * entry with a scroll action moves a ViewPager2 one page. If that does not handle the action, it
 * asks the wrapped delegate, and then tries to click a ClickableSpan registered in another view
 * tag. The constructor assigns delegate before it builds adapter from this instance.
 */
package app.compat;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.viewpager2.widget.ViewPager2;

import com.diberplus.app.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    /**
     * Shared plain platform delegate that the no-argument constructor wraps, giving the standard
     * behaviour for each forwarded call.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityDelegateAdapter adapter;

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * Returns null when the wrapped delegate supplies no provider, and otherwise wraps the
     * platform provider. The second argument 5 is passed to the wrapper unchanged.
     */
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View view) {
        AccessibilityNodeProvider accessibilityNodeProvider = this.delegate.getAccessibilityNodeProvider(view);
        if (accessibilityNodeProvider != null) {
            return new AccessibilityNodeProviderCompat(accessibilityNodeProvider, 5);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * The compat node is unwrapped to its platform info before the call is forwarded.
     */
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    /**
     * Tries three stages in order and returns true as soon as one handles the action: a tagged
     * action entry with a scroll action, then the wrapped delegate, then a clickable span lookup
     * for the clickable-span action id. A later stage runs only when the earlier ones left handled
     * false.
     */
    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        boolean handled;
        ClickableSpan[] clickableSpanArr;
        ClickableSpan clickableSpan;
        // The view may carry no action list. An empty list ends the loop at once with handled
        // false.
        List list = (List) view.getTag(R.id.tag_accessibility_actions);
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        boolean clicked = false;
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                handled = false;
                break;
            }
            ActionEntry actionEntry = (ActionEntry) list.get(index);
            // Only the first entry whose id matches is used. The loop breaks after it even when
            // that entry has no scroll action, which leaves handled false so the wrapped delegate
            // is asked next.
            if (actionEntry.getId() == action) {
                Class cls = actionEntry.clazz;
                ScrollAction scrollAction = actionEntry.action;
                handled = false;
                if (scrollAction != null) {
                    if (cls != null) {
                        // The argument class is only instantiated; any failure is ignored.
                        try {
                            if (cls.getDeclaredConstructor(null).newInstance(null) == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        } catch (Exception e) {
                        }
                    }
                    // Type 0 moves forward one page and any other type moves back one. For
                    // example, current item 3 gives 4 for type 0 and 2 otherwise. The page is read
                    // from the view but set on the pager action's target.
                    int type = scrollAction.type;
                    if (type != 0) {
                        ViewPager2 viewPager2 = (ViewPager2) view;
                        PagerAction pagerAction = scrollAction.pagerAction;
                        int currentItem = viewPager2.getCurrentItem() - 1;
                        if (((ViewPager2) pagerAction.target).isUserInputEnabled()) {
                            ((ViewPager2) pagerAction.target).setCurrentItem(currentItem);
                        }
                    } else {
                        ViewPager2 viewPager2 = (ViewPager2) view;
                        PagerAction pagerAction = scrollAction.pagerAction;
                        int currentItem = viewPager2.getCurrentItem() + 1;
                        if (((ViewPager2) pagerAction.target).isUserInputEnabled()) {
                            ((ViewPager2) pagerAction.target).setCurrentItem(currentItem);
                        }
                    }
                    // The action counts as handled even when the target has user input disabled and no
                    // page change happens.
                    handled = true;
                }
                break;
            } else {
                index++;
            }
        }
        if (!handled) {
            handled = this.delegate.performAccessibilityAction(view, action, bundle);
        }
        // The span stage needs a bundle holding the span id. An id with no entry in the tagged
        // array, including the default -1 when the key is absent, yields null, and the method then
        // returns false.
        if (!handled && action == R.id.accessibility_action_clickable_span && bundle != null) {
            int spanId = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray sparseArray = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans);
            if (sparseArray != null) {
                // Spans are held through weak references, so a span that has been
                // garbage-collected counts as missing and the result is false.
                Reference reference = (WeakReference) sparseArray.get(spanId);
                if (reference != null && (clickableSpan = (ClickableSpan) reference.get()) != null) {
                    // The span is clicked only if it still appears among the ClickableSpans of the
                    // view's current accessibility text. A span that is no longer in that text, or
                    // text that is not Spanned, returns false without calling onClick.
                    CharSequence text = view.createAccessibilityNodeInfo().getText();
                    if (text instanceof Spanned) {
                        clickableSpanArr = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                    } else {
                        clickableSpanArr = null;
                    }
                    int spanIndex = 0;
                    while (clickableSpanArr != null && spanIndex < clickableSpanArr.length) {
                        if (clickableSpan.equals(clickableSpanArr[spanIndex])) {
                            clickableSpan.onClick(view);
                            clicked = true;
                            break;
                        }
                        spanIndex++;
                    }
                    return clicked;
                }
            }
            handled = false;
        }
        return handled;
    }

    public void sendAccessibilityEvent(View view, int i) {
        this.delegate.sendAccessibilityEvent(view, i);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityDelegateCompat(android.view.View.AccessibilityDelegate accessibilityDelegate) {
        this.delegate = accessibilityDelegate;
        this.adapter = new AccessibilityDelegateAdapter(this);
    }
}
