/*
 * Plain JUnit checks of standalone pieces: an HPACK header reader, Okio option selection, two
 * mark-aware input streams, a header builder, a cancel token, JSON round trips, an item pool,
 * certificate-chain loaders, DOM and tree helpers, coroutine completion helpers and a type
 * registry. Each test builds its piece directly, drives it with fixed input and asserts the exact
 * result, including the failure cases. The only shared state is within a test: the HPACK tests
 * feed one Okio Buffer to a reader that keeps its dynamic table between header blocks, so those
 * blocks must be decoded in the order written.
 */
package me.bakumon.rss;

import static org.junit.Assert.*;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.drakeet.multitype.ItemViewDelegate;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.internal.SafeCollector;
import okhttp3.Headers;
import okhttp3.internal.http2.*;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;
import org.junit.Test;

/** The HTTP/2, Okio, Glide, jsoup and JSON pieces among the app's files (issue 10), on plain JUnit. */
public class LibraryPiecesTest {

    /**
     * Turns alternating name, value arguments into Header objects, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static List<Header> headers(String... nv) {
        List<Header> list = new ArrayList<>();
        for (int i = 0; i < nv.length; i += 2) list.add(new Header(nv[i], nv[i + 1]));
        return list;
    }

    /**
     * Appends one encoded header block to the buffer the reader was built on, reads it, and
     * returns the headers decoded so far while clearing them for the next block.
     */
    private static List<?> decode(HpackReader reader, Buffer in, String hex) throws IOException {
        in.write(ByteString.decodeHex(hex));
        reader.readHeaders();
        return reader.getAndResetHeaderList();
    }

    /** RFC 7541 C.4 (Huffman-coded requests) and C.5 (literal responses, 256-byte table with eviction). */
    @Test
    public void hpackReaderDecodesRfc7541Examples() throws IOException {
        // The reader pulls from this buffer, so every block written with decode lands in front of
        // it in turn.
        Buffer in = new Buffer();
        HpackReader r = new HpackReader(in, 4096, 0, 4);
        assertEquals(headers(":method", "GET", ":scheme", "http", ":path", "/", ":authority", "www.example.com"),
                decode(r, in, "828684418cf1e3c2e5f23a6ba0ab90f4ff"));
        assertEquals(57, r.dynamicTableSize);
        assertEquals(headers(":method", "GET", ":scheme", "http", ":path", "/", ":authority", "www.example.com",
                "cache-control", "no-cache"), decode(r, in, "828684be5886a8eb10649cbf"));
        assertEquals(headers(":method", "GET", ":scheme", "https", ":path", "/index.html",
                ":authority", "www.example.com", "custom-key", "custom-value"),
                decode(r, in, "828785bf408825a849e95ba97d7f8925a849e95bb8e8b4bf"));
        // Adding "cache-control: no-cache" (13 + 8 + 32 = 53) and "custom-key: custom-value" (10 +
        // 12 + 32 = 54) to 57 gives 164 over three entries.
        assertEquals(164, r.dynamicTableSize);
        assertEquals(3, r.headerCount);

        // A second reader on the same buffer, with a 256-byte table, so entries must be evicted
        // once the total passes 256.
        HpackReader r2 = new HpackReader(in, 256, 256, 0);
        String date = "1d4d6f6e2c203231204f637420323031332032303a31333a32";
        String location = "6e1768747470733a2f2f7777772e6578616d706c652e636f6d";
        assertEquals(headers(":status", "302", "cache-control", "private", "date", "Mon, 21 Oct 2013 20:13:21 GMT",
                "location", "https://www.example.com"),
                decode(r2, in, "480333303258077072697661746561" + date + "3120474d54" + location));
        // 42 for ":status 302", 52 for "cache-control private", 65 for the date and 63 for the
        // location: 222 in all.
        assertEquals(222, r2.dynamicTableSize);
        // ":status 307" evicts ":status 302"; indexes 65..63 then point at the remaining entries.
        assertEquals(headers(":status", "307", "cache-control", "private", "date", "Mon, 21 Oct 2013 20:13:21 GMT",
                "location", "https://www.example.com"), decode(r2, in, "4803333037c1c0bf"));
        // The new 42-byte ":status 307" takes the total to 264, over 256, so the oldest entry (42)
        // goes and 222 remains.
        assertEquals(222, r2.dynamicTableSize);
        assertEquals(headers(":status", "200", "cache-control", "private", "date", "Mon, 21 Oct 2013 20:13:22 GMT",
                "location", "https://www.example.com", "content-encoding", "gzip",
                "set-cookie", "foo=ASDJKHQKBZXOQWEOPIUAXQWEOIU; max-age=3600; version=1"),
                decode(r2, in, "88c161" + date + "3220474d54c05a04677a69707738666f6f3d4153444a4b48514b425a584f5157454f"
                        + "50495541585157454f49553b206d61782d6167653d333630303b2076657273696f6e3d31"));
        // The 98-byte set-cookie, 52-byte content-encoding and 65-byte date entries together make
        // 215, everything older evicted.
        assertEquals(215, r2.dynamicTableSize);
        // C.2.2 (literal without indexing) and C.2.3 (never indexed) leave the table alone.
        assertEquals(headers(":path", "/sample/path", "password", "secret"),
                decode(r2, in, "040c2f73616d706c652f70617468100870617373776f726406736563726574"));
        assertEquals(215, r2.dynamicTableSize);
        // A size update to 0 empties the table; one above the maximum, index 0 and unknown indexes fail.
        decode(r2, in, "20");
        assertEquals(0, r2.dynamicTableSize);
        for (String bad : new String[] {"3fe11f", "80", "be"}) {
            // A failed decode can leave unread bytes behind, which would otherwise prefix the next
            // bad block.
            in.clear();
            try {
                decode(r2, in, bad);
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void optionTrieSelectsFirstMatchingOption() throws IOException {
        // Four options in this order; "abc" is listed before its longer form "abcd" and "ab" is
        // its prefix.
        Options options = new OptionTrie().of(ByteString.encodeUtf8("abc"), ByteString.encodeUtf8("ab"),
                ByteString.encodeUtf8("b"), ByteString.encodeUtf8("abcd"));
        assertEquals(4, options.size());
        assertEquals(ByteString.encodeUtf8("abcd"), options.get(3));
        // Walking "abcdabXbc": "abc" selects 0, "d" matches nothing, "ab" selects 1, "X" matches
        // nothing, "b" selects 2, leaving "c".
        Buffer in = new Buffer().writeUtf8("abcdabXbc");
        assertEquals(0, in.select(options)); // "abc" comes before "abcd", so it wins
        assertEquals(-1, in.select(options)); // "dab..." matches nothing and stays unread
        assertEquals("d", in.readUtf8(1));
        assertEquals(1, in.select(options));
        assertEquals("X", in.readUtf8(1));
        assertEquals(2, in.select(options));
        assertEquals("c", in.readUtf8());
        // An empty option set never matches and returns -1.
        assertEquals(-1, new Buffer().writeUtf8("x").select(new OptionTrie().of()));
        // An empty option and a repeated option are both rejected when the set is built.
        for (ByteString[] bad : new ByteString[][] {{ByteString.EMPTY}, {ByteString.encodeUtf8("a"), ByteString.encodeUtf8("a")}}) {
            try {
                new OptionTrie().of(bad);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void limitedInputStreamCapsReadsAfterMarkUntilReset() throws IOException {
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // The wrapped BufferedInputStream supplies mark and reset; the limit under test is the one
        // the outer stream sets.
        LimitedInputStream in = new LimitedInputStream(new BufferedInputStream(new ByteArrayInputStream(data)));
        byte[] buf = new byte[4096];
        // After mark(10) at most 10 bytes can be read, even into a 4096-byte buffer; then
        // available, read and skip report the end.
        in.mark(10);
        assertEquals(10, in.read(buf, 0, buf.length));
        assertEquals(0, in.available());
        assertEquals(-1, in.read());
        assertEquals(0, in.skip(5));
        // Reset lifts the cap and rewinds, so all 200 bytes read again from value 0.
        in.reset();
        assertEquals(200, in.read(buf, 0, buf.length));
        assertEquals(0, buf[0]);
    }

    @Test
    public void recyclingBufferedInputStreamResetsToMarkAndReturnsBuffers() throws IOException {
        byte[] data = new byte[200000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Collects every array handed back to the pool, so the test can count buffers the stream
        // gives up.
        List<Object> returned = new ArrayList<>();
        ArrayPool pool = new ArrayPool() {
            @Override public <T> void put(T array, Class<T> c) { put(array); }
            @Override public <T> void put(T array) { returned.add(array); }
            // Hands out a fresh array of the requested size; no reuse is needed for these checks.
            @SuppressWarnings("unchecked") @Override public <T> T get(int size, Class<T> c) { return (T) new byte[size]; }
            @Override public <T> T getExact(int size, Class<T> c) { return get(size, c); }
            @Override public void clearMemory() { }
            @Override public void trimMemory(int level) { }
        };
        RecyclingBufferedInputStream in = new RecyclingBufferedInputStream(new ByteArrayInputStream(data), pool);
        assertTrue(in.markSupported());
        try {
            in.reset();
            fail();
        } catch (IOException expected) { // no mark yet
        }
        // The mark limit covers the 100000-byte read, so the stream must grow its buffer instead
        // of dropping the mark.
        in.mark(150000);
        byte[] buf = new byte[100000]; // more than the first 64 KiB buffer holds
        // Loops because a single read may return fewer bytes than asked for.
        for (int n = 0; n < buf.length; ) n += in.read(buf, n, buf.length - n);
        assertEquals((byte) 99999, buf[99999]);
        in.reset();
        assertEquals(0, in.read());
        assertEquals(1, in.read());
        // After reset and two reads the position is 2; skipping 70000 lands on 70002.
        assertEquals(70000, in.skip(70000));
        // read returns an unsigned byte, and data[i] holds i cut to a byte, so the value is 70002
        // & 255 = 114.
        assertEquals(70002 & 255, in.read());
        assertEquals(1, returned.size()); // the outgrown first buffer went back to the pool
        in.close();
        assertEquals(2, returned.size());
        try {
            in.read();
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void headersBuilderChecksTrimsAndRemoves() {
        // Values are trimmed and removeAll ignores case, so both "X-A" and "x-a" go and only the
        // trimmed Accept header stays.
        Headers built = new HeadersBuilder().add("Accept", "  text/html ").add("X-A", "1").add("x-a", "2")
                .removeAll("X-A").build();
        assertEquals(Headers.of("Accept", "text/html"), built);
        // A name containing a space, an empty name and a value with a newline are each rejected on
        // add.
        for (String[] bad : new String[][] {{"Bad Name", "v"}, {"", "v"}, {"Name", "a\nb"}}) {
            try {
                new HeadersBuilder().add(bad[0], bad[1]);
                fail(Arrays.toString(bad));
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void cancelTokenRunsItsHandlerOnce() {
        CancelToken token = new CancelToken();
        AtomicInteger runs = new AtomicInteger();
        token.setHandler(runs::incrementAndGet);
        assertEquals(0, runs.get());
        // The second cancel must not run the handler again, so the count stays at 1.
        token.cancel();
        token.cancel();
        assertTrue(token.isCancelled());
        assertEquals(1, runs.get());
        AtomicInteger late = new AtomicInteger();
        token.setHandler(late::incrementAndGet); // set after cancel: runs at once
        assertEquals(1, late.get());
    }

    @Test
    public void sceneAndJsonDateRoundTripThroughJson() throws JSONException {
        Scene scene = new Scene();
        scene.setId(42);
        scene.setName("n");
        // A mutable list, so readFromJson on the copy and equals compare frames of the same list
        // type.
        scene.setFrames(new ArrayList<>(Arrays.asList(new Frame(), new Frame())));
        // A scene with only an id checks that absent name and frames read back equal.
        Scene bare = new Scene();
        bare.setId(7);
        for (Scene s : new Scene[] {scene, bare}) {
            JSONStringer out = new JSONStringer().object();
            s.writeToJson(out);
            Scene back = new Scene();
            back.readFromJson(new JSONObject(out.endObject().toString()));
            assertEquals(s, back);
        }
        // The millisecond part (123) checks that format keeps sub-second precision through parse.
        Date date = new Date(1234567890123L);
        assertEquals(date, JsonDateUtil.parse(JsonDateUtil.format(date)));
        // Both a null and an unparsable string fail with JSONException instead of returning a
        // date.
        for (String bad : new String[] {null, "yesterday"}) {
            try {
                JsonDateUtil.parse(bad);
                fail(bad);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void itemPoolReusesOfferedItems() {
        ItemPool pool = new ItemPool();
        PoolItem item = pool.obtain(10, byte[].class);
        // Offering the item makes it the next one obtain hands out, whatever size or array class
        // is then asked for.
        item.offer();
        PoolItem again = pool.obtain(20, int[].class);
        assertSame(item, again);
        assertEquals(20, again.size);
        // With the reused item still held, obtain must create a new one.
        assertNotSame(again, pool.obtain(5, byte[].class));
    }

    /**
     * Throws any Throwable without declaring it: at the call site T is inferred as
     * RuntimeException, so a lambda that cannot declare a checked exception can still throw one.
     * The return type lets callers write throw sneaky(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }

    @Test
    public void certificateChainLoadersReturnTheChain() throws Exception {
        // Initialising with a null KeyStore loads the platform's default trust store, whose
        // accepted issuers serve as a non-empty certificate list.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        List<Object> certs = Arrays.asList((Object[]) ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers());
        assertFalse(certs.isEmpty());
        TrustedChainLoader loader = new TrustedChainLoader(new CertificateListLoader().build(), certs, "localhost");
        assertEquals(certs, loader.invoke());
        // SafeListInvoker passes a loader's list through unchanged when nothing fails.
        assertEquals(certs, new SafeListInvoker(loader).invoke());
        // An SSLPeerUnverifiedException becomes an empty list; the IllegalStateException below
        // propagates.
        assertEquals(Collections.emptyList(),
                new SafeListInvoker(() -> { throw sneaky(new SSLPeerUnverifiedException("x")); }).invoke());
        try {
            new SafeListInvoker(() -> { throw new IllegalStateException("other"); }).invoke();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * A small mutable tree for traverseTree: each node adds itself to its parent's kids on
     * construction, so children keep creation order.
     */
    static final class Node implements TreeNode {
        final String name;
        final Node parent;
        final List<Node> kids = new ArrayList<>();

        Node(String name, Node parent) {
            this.name = name;
            this.parent = parent;
            if (parent != null) parent.kids.add(this);
        }

        @Override public int childCount() { return kids.size(); }
        @Override public TreeNode getChild(int i) { return kids.get(i); }
        @Override public TreeNode getParent() { return parent; }
        /**
         * indexOf + 1 gives the next index; a root gets -1 and the last child gets kids.size(),
         * and both yield null.
         */
        @Override public TreeNode getNextSibling() {
            int i = parent == null ? -1 : parent.kids.indexOf(this) + 1;
            return i > 0 && i < parent.kids.size() ? parent.kids.get(i) : null;
        }
        @Override public String toString() { return name; }
    }

    @Test
    public void systemDnsLooksUpAndItsHelpersWork() throws Exception {
        List<?> addresses = new SystemDns().lookup("localhost");
        assertFalse(addresses.isEmpty());
        for (Object a : addresses) assertTrue(((InetAddress) a).isLoopbackAddress());

        Document doc = SystemDns.parseTemplate("<div id=x>Hi <b>there</b></div>", "http://h/");
        assertEquals("Hi there", doc.getElementById("x").text());
        // Parsing in the context of a tr element yields the two td cells that a standalone parse
        // would drop.
        List<?> cells = SystemDns.parseList("<td>1<td>2", new Element("tr"), "");
        assertEquals(2, cells.size());

        // Tree: r has children a and b; a has a1 (with child x) and a2.
        Node root = new Node("r", null);
        Node a = new Node("a", root);
        new Node("x", new Node("a1", a));
        new Node("a2", a);
        new Node("b", root);
        StringBuilder walk = new StringBuilder();
        SystemDns.traverseTree(new TreeVisitor() {
            @Override public void enter(TreeNode n, int depth) { walk.append('+').append(n).append(depth).append(' '); }
            @Override public void exit(TreeNode n, int depth) { walk.append('-').append(n).append(depth).append(' '); }
        }, a);
        // Depths count from the start node a, and the walk stops at a, never reaching its sibling
        // b.
        assertEquals("+a0 +a11 +x2 -x2 -a11 +a21 -a21 -a0 ", walk.toString());

        // A continuation that ignores its result, needed only to build the ScopedCoroutine.
        Continuation<Object> done = new Continuation<Object>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) { }
        };
        Function2<Object, Object, Object> greet = (x, c) -> "hello " + x;
        // The block runs at once with "r" as its receiver and its return value comes straight
        // back.
        assertEquals("hello r", SystemDns.runUndispatched(new ScopedCoroutine<>(EmptyCoroutineContext.INSTANCE, done), "r", greet));
        try {
            SystemDns.runUndispatched(new ScopedCoroutine<>(EmptyCoroutineContext.INSTANCE, done), "r",
                    (x, c) -> { throw new IllegalStateException("boom"); });
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void prevMatcherMatchesElementsAfterAMatch() {
        Document doc = Jsoup.parse("<p>a</p><b>x</b><b>y</b><i>z</i>");
        List<String> hits = new ArrayList<>();
        // Of the two b elements, only those with a b before them, y and then the i element z, are
        // hits; the first b follows only a p.
        for (Element e : doc.select(new PrevMatcher(new Evaluator.Tag("b")))) hits.add(e.text());
        assertEquals(Arrays.asList("y", "z"), hits);
        assertFalse(new PrevMatcher(new Evaluator.Tag("b")).matches(doc.body(), doc.body()));
    }

    @Test
    public void completionPiecesReportFailuresAndResumeOnce() {
        List<Object> seen = new ArrayList<>();
        List<Throwable> caught = new ArrayList<>();
        CoroutineContext reporter = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> {
            caught.add(t);
            return Unit.INSTANCE;
        });
        // The handler is called with the state "st", and its exception reaches the context's
        // exception handler wrapped, so the message is on getCause().
        new CompletionHandler(state -> { seen.add(state); throw new IllegalStateException("boom"); }, "st", reporter).invoke(null);
        assertEquals(Collections.singletonList("st"), seen);
        assertEquals("boom", caught.get(0).getCause().getMessage());

        // With a null cause the continuation creates a CancellationException of its own.
        CancelledContinuation cancelled = new CancelledContinuation(null, null, false);
        assertTrue(cancelled.cause instanceof CancellationException);
        // Only the first tryResume succeeds.
        assertTrue(cancelled.tryResume());
        assertFalse(cancelled.tryResume());

        List<Integer> removed = new ArrayList<>();
        EntryCache cache = new EntryCache((key, callback) -> removed.add(key));
        EntryCache.getEntries(cache).put(3, "x");
        // Running the task takes key 3 out of the entries and reports that key to the callback
        // given to the cache.
        new RemoveEntryTask(cache, 3, null).invoke();
        assertEquals(Collections.singletonList(3), removed);
        assertTrue(EntryCache.getEntries(cache).isEmpty());
    }

    @Test
    public void childCountFunctionRejectsEmissionFromAnotherJob() {
        Job job = JobKt.Job(null);
        // The collector is tied to job; invoke accepts that job and rejects any other one.
        ChildCountFunction count = new ChildCountFunction(new SafeCollector<>((v, c) -> Unit.INSTANCE, job));
        assertEquals(1, count.invoke(0, job));
        try {
            count.invoke(0, JobKt.Job(null));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void typeRegistryFindsTranscodersInRegistrationOrder() {
        TypeRegistry registry = new TypeRegistry();
        ResourceTranscoder<Object, Object> numberToText = (resource, options) -> null;
        ResourceTranscoder<Object, Object> intToText = (resource, options) -> null;
        registry.addTranscoder(Number.class, String.class, numberToText);
        registry.addTranscoder(Integer.class, CharSequence.class, intToText);
        // Item types share the list with transcoders, so this Number entry sits at index 2 after
        // the two transcoders.
        registry.add(new ItemType(Number.class, (ItemViewDelegate) new EmptyStateViewBinder(), new DefaultLinker<>()));
        assertEquals(2, registry.indexOf(Integer.class)); // item types and transcoders share the entries
        // Integer to CharSequence is satisfied by the earlier Number to String entry, so
        // registration order picks it over the exact Integer entry.
        assertSame(numberToText, registry.findTranscoder(Integer.class, CharSequence.class));
        // Integer is already a Number, so no registered transcoder is needed and the unit
        // transcoder is returned.
        assertSame(UnitTranscoder.get(), registry.findTranscoder(Integer.class, Number.class));
        // Both registered resource classes fit Integer to CharSequence and come back in
        // registration order.
        assertEquals(Arrays.asList(Number.class, Integer.class), registry.findTranscodeTypes(Integer.class, CharSequence.class));
        assertEquals(Collections.singletonList(Number.class), registry.findTranscodeTypes(Integer.class, Number.class));
        try {
            // No entry converts a String to an Integer, so the lookup fails with
            // IllegalArgumentException.
            registry.findTranscoder(String.class, Integer.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
