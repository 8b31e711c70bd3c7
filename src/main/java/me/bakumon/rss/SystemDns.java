/*
 * Resolves host names for OkHttp through the platform resolver. It also gathers unrelated static
 * helpers: cursor tinting, an undispatched coroutine start, a non-recursive tree walk, a
 * sorted-index search, theme and color lookups, coroutine-context element operations and markup
 * parsing. The helpers keep no state between calls and work only on their arguments.
 */
package me.bakumon.rss;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import androidx.core.graphics.ColorUtils;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.internal.Symbol;
import okhttp3.Dns;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.parser.ParseSettings;

public class SystemDns implements Dns {
    /**
     * Only on Android Q and later, where TextView exposes these drawables, does the cursor become
     * a 2dp bar in the given color and the selection handle get tinted. On older versions the call
     * does nothing.
     */
    public static final void setCursorTint(TextView textView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ShapeDrawableBuilder builder = new ShapeDrawableBuilder();
            builder.setWidth(Dimens.dp(2));
            builder.setSolidColor(color);

            textView.setTextCursorDrawable(builder.build());

            // The handle drawable can be null, so it is tinted only when present.
            Drawable handle = textView.getTextSelectHandle();
            if (handle != null) handle.setTint(color);
        }
    }

    public void setDeferred(boolean deferred) {}

    public void setUnsupported(boolean unsupported) {
        throw null;
    }

    @Override
    public List lookup(String hostname) {
        // Any failure, including the converted lookup error, is passed through rethrow unchanged,
        // which lets a checked UnknownHostException leave this method.
        try {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            try {
                // getAllByName can throw NullPointerException on broken systems
                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                Intrinsics.checkNotNullExpressionValue(addresses, "getAllByName(hostname)");

                // Every address the platform returns is kept, in the same order.
                return ArraysKt.toList(addresses);
            } catch (NullPointerException e) {
                // The NullPointerException becomes the cause of an UnknownHostException, so
                // callers see the usual lookup failure type.
                UnknownHostException ex = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                ex.initCause(e);
                throw ex;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls block with receiver and coroutine on the current thread. Returns COROUTINE_SUSPENDED if block
     * suspended or processResult gave COMPLETING_WAITING_CHILDREN. Otherwise it returns the unwrapped value or
     * throws the failure.
     */
    public static final Object runUndispatched(ScopedCoroutine coroutine, Object receiver, Function2 block) {
        try {
            Object result;
            try {
                // Confirms that block takes two arguments before calling it with the receiver and
                // with the coroutine as its continuation.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable t) {
                // An exception from block becomes a CompletedExceptionally, so it goes through
                // processResult like any other completion.
                result = new CompletedExceptionally(t, false);
            }
            Object returnValue = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // A suspended block finishes later through resumption, so processResult is skipped and
            // the suspended marker is returned.
            if (result != returnValue) {
                Object state = coroutine.processResult(result);
                if (state != CoroutineUtils.COMPLETING_WAITING_CHILDREN) {
                    if (state instanceof CompletedExceptionally) {
                        // The failure's cause itself is thrown, not a wrapper around it.
                        throw ((CompletedExceptionally) state).cause;
                    }
                    returnValue = CoroutineUtils.unwrap(state);
                }
            }
            return returnValue;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");

    /**
     * Walks the tree depth first without recursion. It calls enter on the way down and exit on the
     * way up, with level as the depth below tree (tree itself is 0).
     */
    public static void traverseTree(TreeVisitor visitor, TreeNode tree) {
        TreeNode node = tree;
        int level = 0;
        while (node != null) {
            visitor.enter(node, level);
            if (node.childCount() > 0) {
                // Moves into the first child. Later children are reached through sibling links.
                node = node.getChild(0);
                ++level;
            } else {
                // At a node with no next sibling, climbs up, exiting each node, until it reaches a
                // node that has a sibling or the root level.
                while (node.getNextSibling() == null && level > 0) {
                    visitor.exit(node, level);
                    node = node.getParent();
                    --level;
                }
                visitor.exit(node, level);
                // The walk stops after tree is exited, so siblings of tree are never visited. For
                // example, a root with leaves A and B gives: enter root, enter A, exit A, enter B,
                // exit B, exit root.
                if (node == tree) {
                    break;
                }
                node = node.getNextSibling();
            }
        }
    }

    /**
     * Writes the class name, then '{' and the identity hash in hex. For example, a Foo instance
     * with identity hash 255 appends Foo{ff.
     */
    public static void appendTypeAndHash(Object object, StringBuilder result) {
        if (object == null) {
            result.append("null");
            return;
        }

        String name = object.getClass().getSimpleName();
        if (name.length() <= 0) {
            name = object.getClass().getName();
            int lastDotIndex = name.lastIndexOf('.');
            // A name with no dot, or only a leading dot, is kept whole.
            if (lastDotIndex > 0) name = name.substring(lastDotIndex + 1);
        }
        result.append(name);
        result.append('{');
        // The identity hash ignores any overridden hashCode.
        int hashCode = System.identityHashCode(object);
        result.append(Integer.toHexString(hashCode));
    }

    /**
     * Folding over a single element is one call of operation with the initial value and this
     * element.
     */
    public static Object applyOperation(CoroutineContext.Element element, Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(initial, element);
    }

    /**
     * A single element can match only its own key. Any other key gives null.
     */
    public static CoroutineContext.Element findByKey(CoroutineContext.Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (Intrinsics.areEqual(element.getKey(), key)) return element;
        return null;
    }

    /**
     * Binary search of the ascending indices array for key + 1, with the upper bound taken from
     * keys.length, so indices must have at least that many entries. A hit returns its position. A
     * miss sets position to -low-1, and ~position turns that back into low, the insertion point.
     * For example, with indices {1, 3, 5} and key 3, the target is 4, low ends at 2, position is
     * -3 and the result is 2.
     */
    public static final int binarySearchIndex(IndexedArray indexedArray, int key) {
        int[] indices = indexedArray.getIndices();
        int target = key + 1;
        int low = 0;
        int high = indexedArray.getKeys().length - 1;
        int position;
        while (true) {
            if (low > high) {
                // not found: encode the insertion point
                position = -low - 1;
                break;
            }
            int mid = (low + high) >>> 1;
            int value = indices[mid];
            if (value < target) {
                low = mid + 1;
            } else if (value > target) {
                high = mid - 1;
            } else {
                position = mid;
                break;
            }
        }
        return position < 0 ? ~position : position;
    }

    /**
     * Returns the resolved attribute's raw data, or value when resolveTypedValue gives null.
     */
    public static int resolveThemeInt(Context context, int attr, int value) {
        TypedValue result = ThemeAttrs.resolveTypedValue(context, attr);
        return result != null ? result.data : value;
    }

    /**
     * The view's canonical class name is passed with the attribute. For anonymous or local
     * classes, Java returns null for it.
     */
    public static int resolveViewThemeInt(View view, int attr) {
        Context context = view.getContext();
        String canonicalName = view.getClass().getCanonicalName();
        return ThemeAttrs.resolveViewAttr(context, attr, canonicalName);
    }

    /**
     * A color counts as light only when its luminance exceeds 0.5. The value 0 (fully transparent
     * black) is dark without computing luminance.
     */
    public static boolean isColorLight(int color) {
        boolean flag = false;

        if (color != 0 && ColorUtils.calculateLuminance(color) > 0.5) flag = true;
        return flag;
    }

    /**
     * Scales color2's own alpha by alpha and composites it over color1. For example, color2 alpha
     * 200 with alpha 0.5 becomes 100 before compositing.
     */
    public static int blendColors(int color1, int color2, float alpha) {
        color2 = ColorUtils.setAlphaComponent(color2, Math.round(Color.alpha(color2) * alpha));

        return ColorUtils.compositeColors(color2, color1);
    }

    /**
     * Yields EmptyCoroutineContext when the key matches; otherwise element is returned unchanged.
     */
    public static CoroutineContext getIfKeyMatches(CoroutineContext.Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (Intrinsics.areEqual(element.getKey(), key)) return EmptyCoroutineContext.INSTANCE;
        return element;
    }

    /**
     * Tokenizes input with default HTML settings and no error tracking. Each token is fed to the
     * builder, and the built document is returned once a token of type 6 has been processed.
     */
    public static Document parseTemplate(String input, String id) {
        MarkupTreeBuilder parser = new MarkupTreeBuilder();
        parser.init(new StringReader(input), id, ParseErrorList.noTracking(), ParseSettings.htmlDefault);
        while (true) {
            Token token = parser.tokenizer.nextToken();
            parser.process(token);
            // Each token is consumed only after process has handled it.
            token.consume();
            if (token.type == 6)
                return parser.tree;
        }
    }

    /**
     * Delegates to a new MarkupTreeBuilder, passing grammar as the context element, default HTML
     * settings and no error tracking.
     */
    public static List parseList(String input, Element grammar, String id) {
        return new MarkupTreeBuilder().parse(input, grammar, id, ParseErrorList.noTracking(), ParseSettings.htmlDefault);
    }

    /**
     * Combines the element with context through plus, so elements in context replace the element
     * when their keys match.
     */
    public static CoroutineContext resolveInContext(CoroutineContext.Element element, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return element.plus(context);
    }

    // Throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable leaves unchanged. The return type
        // only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
