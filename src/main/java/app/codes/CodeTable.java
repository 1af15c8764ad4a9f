/*
 * Builds a shared lookup table, once at class initialization, that maps integer status codes to
 * the values StringDecoder.decode returns for each code's pair of byte arrays. The static block
 * fills codeMap with 98 put calls. Callers then read entries with codeMap.get(code), which returns
 * null for a code that was never put. The class is abstract and declares no other members, so it
 * only holds this table.
 */
package app.codes;

import codec.StringDecoder;
import android.util.SparseArray;


/**
 * Being abstract blocks direct instantiation, so codeMap is reached through the class name. The
 * first such access runs the static block.
 */
public abstract class CodeTable {


    /**
     * Declared with the raw SparseArray type, so get returns Object and callers must cast to the
     * type they expect. The reference is final, but puts and removes from other code still change
     * the shared contents, and SparseArray has no internal locking.
     */
    public static final SparseArray codeMap;

    // Status code -> decoded message; the repeated 30213 entry overwrites the first one.
    static {
        // Assigned here rather than at the declaration, so the final field is set exactly once and
        // before any put. Storage starts at the default capacity and grows as entries are added.
        codeMap = new SparseArray<>();

        // Every value is computed at class load, so the decoding cost falls on the first access to
        // CodeTable. An exception thrown by any decode call surfaces as
        // ExceptionInInitializerError, and later uses of the class then fail.
        codeMap.put(10001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(11000, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(11001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(10002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(11002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(12101, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(12102, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(12103, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(12104, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(12105, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15102, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15103, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15104, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15105, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15106, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15107, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15108, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15109, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(15110, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(20002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30003, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30004, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30005, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30006, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30007, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30008, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30009, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 30205 is put ahead of the 301xx codes. SparseArray keeps its keys sorted by inserting at
        // the binary-search position, so the order of puts never changes what get returns, only
        // how many entries are shifted.
        codeMap.put(30205, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30101, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30102, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30103, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30104, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30105, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30106, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30107, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30108, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30109, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30110, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30111, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30112, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30113, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30116, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30117, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30118, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30119, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30120, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30121, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30122, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30123, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30124, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30125, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30200, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30201, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 40113 is put among the 302xx codes but is stored under its own key. It therefore comes
        // after every 30xxx key when iterating with keyAt and valueAt.
        codeMap.put(40113, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30203, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30206, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30207, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30208, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30209, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // With 30213 appearing twice, the block makes 98 puts but leaves 97 keys, and size()
        // reports 97.
        codeMap.put(30213, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30214, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30300, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30301, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30302, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30401, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // An edit to the value for 30213 takes effect only on this later put. Changing the earlier
        // put has no visible result through get.
        codeMap.put(30213, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30501, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(30211, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The 6xxxx codes form an unbroken run from 60001 to 60013, thirteen entries in all.
        codeMap.put(60001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60003, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60004, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60005, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60006, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60007, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60008, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60009, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60010, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60011, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60012, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(60013, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The 8xxxx codes come in two runs, 80001 to 80006 and 80021 to 80027. Codes between them,
        // such as 80010, are never put, so get returns null for them.
        codeMap.put(80001, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80002, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80003, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80004, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80005, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80006, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80021, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80022, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80023, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80024, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80025, StringDecoder.decode(new byte[]{}, new byte[]{}));
        codeMap.put(80026, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Final put of the table. The JVM finishes static initialization before another thread can
        // use the class, so readers see the table with all entries in place.
        codeMap.put(80027, StringDecoder.decode(new byte[]{}, new byte[]{}));

    }


}
