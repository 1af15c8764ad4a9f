package app.store;

import android.util.Pair;

import java.io.File;

import app.expandable.ExpandableGroup;
import group.GroupedItem;
import java.util.Comparator;

import org.chromium.net.CronetProvider;

/** One comparator class for several orders, chosen by kind (as its callers pass it). */
public final class FileComparator implements Comparator<Object> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 11:
                // scored pairs, highest score first
                return Double.compare((Double) ((Pair<?, ?>) b).second, (Double) ((Pair<?, ?>) a).second);
            case 16:
                // word counts, most frequent first
                return Integer.compare((Integer) ((Pair<?, ?>) b).second, (Integer) ((Pair<?, ?>) a).second);
            case 9: {
                // Cronet providers: the fallback provider last, otherwise the newer version first
                CronetProvider p1 = (CronetProvider) a;
                CronetProvider p2 = (CronetProvider) b;
                if (CronetProvider.PROVIDER_NAME_FALLBACK.equals(p1.getName())) {
                    return 1;
                }
                if (CronetProvider.PROVIDER_NAME_FALLBACK.equals(p2.getName())) {
                    return -1;
                }
                return -compareVersions(p1.getVersion(), p2.getVersion());
            }
            case 12:
                // rules and rule groups, by group name
                return String.valueOf(groupOf(a)).compareTo(String.valueOf(groupOf(b)));
            default:
                // files, oldest first
                return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
        }
    }

    /** Dotted version numbers compared part by part; a missing or unreadable part counts as 0, a null version as the lowest. */
    private static int compareVersions(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long n1 = i < parts1.length ? parseOrZero(parts1[i]) : 0L;
            long n2 = i < parts2.length ? parseOrZero(parts2[i]) : 0L;
            if (n1 != n2) {
                return Long.compare(n1, n2);
            }
        }
        return 0;
    }

    private static long parseOrZero(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String groupOf(Object item) {
        return item instanceof ExpandableGroup ? ((ExpandableGroup) item).title : ((GroupedItem) item).getGroup();
    }
}
