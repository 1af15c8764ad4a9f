/*
 * Classifies voice data files by name into FileType values, then filters, collects and validates
 * them for Group ordinals 0, 3 and 2. parseFileTypeInternal is the classifier behind every
 * directory scan and check: it sends names ending in e to m or n and hands all other names to the
 * suffix rules of parseFileType. findVoiceDataFiles walks a tree, getVoiceDataFiles then requires
 * certain types to be present, and findCFG searches a tree for an n file and then an m file.
 * Instances only carry one file's type, descriptor range and version for toString.
 */
package com.samsung.SMT.ref;

import codec.StringDecoder;
import rules.FileType;
import app.rules.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;


public class VoiceDataInfo {
    /**
     * The type sets for Group ordinals 0 (this one), 3 (NN) and 2 (UC), filled once in the static
     * block and only read afterwards.
     */
    private static final Set<FileType> VoiceDataSet_HMM = new HashSet<>();
    private static final Set<FileType> VoiceDataSet_NN = new HashSet<>();
    private static final Set<FileType> VoiceDataSet_UC = new HashSet<>();
    /**
     * Set only by setFileInfo through parseFileType, so it is never m or n; type mirrors its
     * ordinal.
     */
    private FileType eType;
    private int fd;
    private String filename;
    private long length;
    private long offset;
    private int type;
    private int version;

    static {
        // f is in all three sets, k in HMM and NN, and i and n in NN and UC; m appears only in
        // HMM, l only in NN and j only in UC.
        VoiceDataSet_HMM.add(FileType.f);
        VoiceDataSet_HMM.add(FileType.d);
        VoiceDataSet_HMM.add(FileType.b);
        VoiceDataSet_HMM.add(FileType.c);
        VoiceDataSet_HMM.add(FileType.g);
        VoiceDataSet_HMM.add(FileType.h);
        VoiceDataSet_HMM.add(FileType.k);
        VoiceDataSet_HMM.add(FileType.m);
        VoiceDataSet_NN.add(FileType.f);
        VoiceDataSet_NN.add(FileType.i);
        VoiceDataSet_NN.add(FileType.k);
        VoiceDataSet_NN.add(FileType.l);
        VoiceDataSet_NN.add(FileType.n);
        VoiceDataSet_UC.add(FileType.f);
        VoiceDataSet_UC.add(FileType.i);
        VoiceDataSet_UC.add(FileType.j);
        VoiceDataSet_UC.add(FileType.n);
    }

    /**
     * Re-parses each stored path with parseFileTypeInternal and stops at the first match; an empty
     * list gives false.
     */
    private static boolean checkFile(FileType fileType, ArrayList<String> arrayList) {
        Iterator<String> itrStr = arrayList.iterator();
        while (itrStr.hasNext()) {
            if (parseFileTypeInternal(itrStr.next()) == fileType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the names whose parsed type is in the set for the group's ordinal, in input order and
     * with duplicates. Other ordinals, or a null or empty array, give an empty list, never null.
     * Example: for ordinal 3, "a.f", "x.k" and "y.b" yield "a.f" and "x.k", because b is not in
     * the NN set.
     */
    public static ArrayList<String> filterVoiceDataFiles(String[] arrFile, Group type) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (arrFile != null && arrFile.length > 0) {
            for (String filename : arrFile) {
                FileType type2 = parseFileTypeInternal(filename);
                switch (type.ordinal()) {
                    case 0:
                        if (VoiceDataSet_HMM.contains(type2)) {
                            arrayList.add(filename);
                            break;
                        } else {
                            break;
                        }
                    case 3:
                        if (VoiceDataSet_NN.contains(type2)) {
                            arrayList.add(filename);
                            break;
                        } else {
                            break;
                        }
                    case 2:
                        if (VoiceDataSet_UC.contains(type2)) {
                            arrayList.add(filename);
                        }
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Prefers an n file anywhere under path over an m file, so a tree holding both returns the n
     * file; null when neither is found.
     */
    public static File findCFG(File path) {
        File config = findCFG_NN(path);
        return config == null ? findCFG_HMM(path) : config;
    }

    /**
     * Depth-first search for the first file parsed as m: a subdirectory is searched completely
     * before later entries, in whatever order listFiles returns, which java.io.File does not
     * guarantee. A null, non-directory or empty path, or any exception, yields null.
     */
    private static File findCFG_HMM(File file) {
        if (file == null) {
            return null;
        }
        try {
            if (file.listFiles() == null || file.listFiles().length <= 0) {
                return null;
            }
            File[] listFiles = file.listFiles();
            int length = listFiles.length;
            for (int i = 0; i < length; i++) {
                File tmp = listFiles[i];
                if (tmp.isDirectory()) {
                    File found = findCFG_HMM(tmp);
                    if (found != null) {
                        return found;
                    }
                    continue;
                }
                if (parseFileTypeInternal(tmp.getName()) == FileType.m) {
                    return tmp;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same walk as findCFG_HMM but matching n; both need parseFileTypeInternal, since
     * parseFileType never returns m or n.
     */
    private static File findCFG_NN(File file) {
        if (file == null) {
            return null;
        }
        try {
            if (file.listFiles() == null || file.listFiles().length <= 0) {
                return null;
            }
            File[] listFiles = file.listFiles();
            int length = listFiles.length;
            for (int i = 0; i < length; i++) {
                File tmp = listFiles[i];
                if (tmp.isDirectory()) {
                    File found = findCFG_NN(tmp);
                    if (found != null) {
                        return found;
                    }
                    continue;
                }
                if (parseFileTypeInternal(tmp.getName()) == FileType.n) {
                    return tmp;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends the absolute path of each file under path whose type is in the group's set,
     * recursing into subdirectories; ordinals other than 0, 3 and 2 add nothing. Each level has
     * its own try, so an exception inside one subdirectory ends only that level's loop, and paths
     * already added stay in the list.
     */
    private static void findVoiceDataFiles(File path, Group type, ArrayList<String> arrayList) {
        try {
            if (path != null && path.listFiles() != null && path.listFiles().length > 0) {
                File[] listFiles = path.listFiles();
                int length = listFiles.length;
                for (int i = 0; i < length; i++) {
                    File tmp = listFiles[i];
                    if (tmp.isDirectory()) {
                        findVoiceDataFiles(tmp, type, arrayList);
                        continue;
                    } else {
                        FileType type2 = parseFileTypeInternal(tmp.getName());
                        switch (type.ordinal()) {
                            case 0:
                                if (VoiceDataSet_HMM.contains(type2)) {
                                    arrayList.add(tmp.getAbsolutePath());
                                    break;
                                } else {
                                    break;
                                }
                            case 3:
                                if (VoiceDataSet_NN.contains(type2)) {
                                    arrayList.add(tmp.getAbsolutePath());
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                if (VoiceDataSet_UC.contains(type2)) {
                                    arrayList.add(tmp.getAbsolutePath());
                                }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the collected paths only when the required types are present: f for any group, plus
     * d, b, c and m for ordinal 0, and i and n for ordinals 3 and 2; other ordinals need only f. A
     * missing type gives null, not an empty list. Example: for ordinal 3, a tree with x.f and y.i
     * but no n file returns null.
     */
    public static ArrayList<String> getVoiceDataFiles(File path, Group type) {
        ArrayList<String> arrayList = new ArrayList<>();
        findVoiceDataFiles(path, type, arrayList);
        if (!checkFile(FileType.f, arrayList)) {
            return null;
        }
        switch (type.ordinal()) {
            case 0:
                if (!checkFile(FileType.d, arrayList) || !checkFile(FileType.b, arrayList) || !checkFile(FileType.c, arrayList) || !checkFile(FileType.m, arrayList)) {
                    arrayList = null;
                    break;
                }
                break;
            case 3:
                if (!checkFile(FileType.i, arrayList) || !checkFile(FileType.n, arrayList)) {
                    return null;
                }
                break;
            case 2:
                if (!checkFile(FileType.i, arrayList) || !checkFile(FileType.n, arrayList)) {
                    return null;
                }
        }
        return arrayList;
    }

    /**
     * Compares the types already stored in instances through getType, not their file names, so an
     * instance whose setFileInfo never ran has a null type.
     */
    public static boolean isContainedFileType(ArrayList<VoiceDataInfo> arrayList, FileType type) {
        Iterator<VoiceDataInfo> itrVDInfo = arrayList.iterator();
        while (itrVDInfo.hasNext()) {
            if (itrVDInfo.next().getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the lowercased name, with directory parts dropped, against each constant's name in
     * a fixed order and returns the first hit. l is tested as a prefix, the others as suffixes,
     * and a is the fallback. Because the suffixes are tested first, "lang.j" gives j while
     * "lang.x" gives l.
     */
    public static FileType parseFileType(String file) {
        String fileName = new File(file).getName();
        Locale locale = Locale.getDefault();
        String fileName2 = fileName.toLowerCase(locale);
        if (fileName2.endsWith(FileType.b.name().toLowerCase(locale))) {
            return FileType.b;
        }
        if (fileName2.endsWith(FileType.c.name().toLowerCase(locale))) {
            return FileType.c;
        }
        if (fileName2.endsWith(FileType.d.name().toLowerCase(locale))) {
            return FileType.d;
        }
        if (fileName2.endsWith(FileType.g.name().toLowerCase(locale))) {
            return FileType.g;
        }
        if (fileName2.endsWith(FileType.h.name().toLowerCase(locale))) {
            return FileType.h;
        }
        if (fileName2.endsWith(FileType.f.name().toLowerCase(locale))) {
            return FileType.f;
        }
        if (fileName2.endsWith(FileType.k.name().toLowerCase(locale))) {
            return FileType.k;
        }
        if (fileName2.endsWith(FileType.i.name().toLowerCase(locale))) {
            return FileType.i;
        }
        if (fileName2.endsWith(FileType.j.name().toLowerCase(locale))) {
            return FileType.j;
        }
        if (fileName2.startsWith(FileType.l.name().toLowerCase(locale))) {
            return FileType.l;
        }
        return !fileName2.endsWith(FileType.e.name().toLowerCase(locale)) ? FileType.a : FileType.e;
    }

    /**
     * Names ending in e are split by a decoded prefix into m when it is present and n otherwise;
     * all other names go on to parseFileType, so this method never returns e.
     */
    private static FileType parseFileTypeInternal(String file) {
        String fileName = new File(file).getName();
        Locale locale = Locale.getDefault();
        String fileName2 = fileName.toLowerCase(locale);
        if (fileName2.endsWith(FileType.e.name().toLowerCase(locale))) {
            return fileName2.startsWith(StringDecoder.decode(new byte[0], new byte[0])) ? FileType.m : FileType.n;
        }
        return parseFileType(file);
    }

    public int getFD() {
        return this.fd;
    }

    public FileType getType() {
        return this.eType;
    }

    public int getVersion() {
        return this.version;
    }

    public void setFDInfo(int fd2, long offset2, long length2) {
        this.fd = fd2;
        this.offset = offset2;
        this.length = length2;
    }

    /**
     * Uses the public parseFileType, not the internal one, so a name ending in e is recorded as e
     * here even though directory scans treat it as m or n.
     */
    public void setFileInfo(String file) {
        this.filename = file;
        this.eType = parseFileType(file);
        this.type = this.eType.ordinal();
    }

    public void setVersion(int version2) {
        this.version = version2;
    }

    @Override
    public String toString() {
        // Formats with Locale.US, so the numbers do not follow the device locale; before
        // setFileInfo runs, type is 0 and the first declared constant's name is printed.
        return String.format(Locale.US, StringDecoder.decode(new byte[0], new byte[0]), FileType.values()[this.type].name(), Integer.valueOf(this.fd), Long.valueOf(this.offset), Long.valueOf(this.length), Integer.valueOf(this.version), this.filename);
    }
}
