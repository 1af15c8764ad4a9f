/*
 * Manages the files of one speaker on disk for a single engine type, chosen by the int mode fixed
 * at construction, which every public method switches on; values with no case of their own fall
 * into the default branch. deleteSpeakerFiles removes the speaker's files under getSpeakerDir(),
 * and renameSpeakerFiles moves files from a path built from an old name to one built from
 * speaker.code. buildFilePairs returns Pair entries whose first element is a string rooted at
 * speaker.group and whose second element is null or a string. All three read getSpeakerDir(),
 * which appends the mutable subPath field, so subPath must be set before any of them runs. Modes 6
 * and 13 also use subPath to load the other speakers of the group before deleting shared files.
 */
package app.speaker;

import codec.StringDecoder;
import app.util.StringHelper;

import app.tts.Session;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.bridge.MultiHolder;

import paths.PathJoiner;

import app.log.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringBuilderFactory;

import tts.offline.SpeakerConfig;
import app.tts.session.OfflineTtsSession;
import app.device.IflytekTtsEngine;
import app.tts6.SpeakerKeyUtils;
import emoji.TextHelper;
import app.speech.util.SpeakerHelper;
import app.log.AppUtils;

/**
 * 说话人文件的复制、删除和重命名管理器。
 * 按引擎类型（mode）决定各说话人文件的路径。
 */
public final class SpeakerFileManager {

    /**
     * Group sub-folder that getSpeakerDir() appends to baseDir and that modes 6 and 13 pass to
     * SpeakerHelper.loadSpeakersForGroup; it is public and not final, and if left null
     * StringBuilder.append writes the text "null" into every path.
     */
    public String subPath;
    public final int mode;
    /**
     * Absolute path of the app's external files directory, resolved once in the constructor and
     * reused by every later path.
     */
    public final String baseDir;

    /**
     * Needs external storage to be available: getExternalFilesDir returns null when it is not, and
     * getAbsolutePath then throws a NullPointerException.
     */
    public SpeakerFileManager(Context context, int mode) {
        this.mode = mode;
        this.baseDir = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath();
    }

    private final void deleteExtraFiles(Speaker speaker) {}

    private final void deleteIndexFiles(Speaker speaker) {}

    private final void deleteConfigFiles(Speaker speaker) {}

    private final void renameExtraFiles(Speaker speaker, String oldName) {}

    private final void renameIndexFiles(Speaker speaker, String oldName) {}

    private final void renameConfigFiles(Speaker speaker, String oldName) {}

    private final void renameModelFiles(Speaker speaker, String oldName) {}

    private final void renameDataFiles(Speaker speaker, String oldName) {}

    private final void renameVoiceFiles(Speaker speaker, String oldName) {}

    /**
     * Picks the deletion rule for the current mode. Directories go through
     * FileUtils.deleteRecursively, while single files use File.delete, which cannot remove a
     * non-empty directory. Each branch checks for existence first, so a missing file is silently
     * skipped.
     */
    public final void deleteSpeakerFiles(Speaker speaker) {
        // Resolved once per call, so a change to subPath made during the call does not move the
        // paths built below.
        String dir = getSpeakerDir();
        int i;
        switch (mode) {
            case 0:
                // Without param, the speaker's files live in a folder named after speaker.code
                // inside a fixed sub-folder of dir.
                if (TextUtils.isEmpty(speaker.param)) {
                    StringBuilder codeBuilder = StringBuilderFactory.create(dir);
                    String codeDir = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, codeBuilder);
                    // new File(parent, child) inserts the path separator between the two parts,
                    // unlike the plain concatenations used in the other modes.
                    FileUtils.deleteRecursively(new File(codeDir, speaker.code));
                } else {
                    // With param set, the parsed Session gives a cache folder (cacheKey) and a
                    // file-name prefix (userName); matching ignores case because both sides are
                    // lower-cased.
                    Session p = Session.parse(speaker.param);
                    String prefix = p.userName.toLowerCase();
                    String cacheDir = StringBuilderFactory.create(dir).append(p.cacheKey).toString();
                    // listFiles returns null when the folder is missing or is not a directory; the
                    // method then returns with nothing deleted.
                    File[] sub = new File(cacheDir).listFiles();
                    if (sub != null) {
                        int length = sub.length;
                        for (i = 0; i < length; i++) {
                            String currentName = sub[i].getName();
                            // With userName "Anna", an entry named "ANNA_v1" matches because both
                            // strings are lower-cased, and an entry named "bob" does not.
                            if (currentName.toLowerCase().startsWith(prefix)) {
                                FileUtils.deleteRecursively(new File(cacheDir, currentName));
                                // Returns after the first match, so at most one entry is removed,
                                // and which one depends on the order listFiles returns.
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // File(String, String) throws a NullPointerException when param is null; for an
                // empty param the folder resolves against dir itself.
                File gDir = new File(dir, speaker.param);
                if (gDir.exists()) FileUtils.deleteRecursively(gDir);
                return;
            case 2:
                // The model folder is dir + modelPath + a decoded suffix, and two single files
                // named from speaker.code plus a decoded suffix are deleted inside it.
                SpeakerConfig engineParams = OfflineTtsSession.parseParams(speaker);
                StringBuilder modelBuilder = StringBuilderFactory.create(dir).append(engineParams.modelPath);
                String baseDirPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, modelBuilder);
                StringBuilder firstBuilder = StringBuilderFactory.create(baseDirPath).append(speaker.code);
                File firstFlag = new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, firstBuilder));
                if (firstFlag.exists()) firstFlag.delete();
                StringBuilder secondBuilder = StringBuilderFactory.create(baseDirPath).append(speaker.code);
                File secondFlag = new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, secondBuilder));
                if (secondFlag.exists()) secondFlag.delete();
                return;
            case 3:
                // The folder is dir, then one of two decoded segments chosen by whether param
                // equals a decoded constant, then a decoded segment and the first token of code.
                // String.split takes a regular expression, and a code made only of separators
                // gives an empty array, so [0] throws.
                StringBuilder subBuilder = StringBuilderFactory.of(dir,
                                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param) ?
                                StringDecoder.decode(new byte[]{}, new byte[]{}) :
                                StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(speaker.code.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0]);
                String subKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, subBuilder);
                File subDir = new File(subKey);
                if (subDir.exists()) FileUtils.deleteRecursively(subDir);
                return;
            case 4:
                // dir and code are joined with nothing between them, so any separator has to come
                // from the end of getSpeakerDir()'s result; modes 10, 12, 16 and the default build
                // the same path.
                File param4File = new File(StringBuilderFactory.create(dir).append(speaker.code).toString());
                if (param4File.exists()) FileUtils.deleteRecursively(param4File);
                return;
            // These modes keep no per-speaker files to remove here.
            case 5:
            case 7:
            case 8:
                return;
            case 6:
                // A non-empty param, after trimming whitespace, takes the place of code as the key
                // for the shared folder.
                String activeCodeForPrefix = TextUtils.isEmpty(speaker.param) ? speaker.code : TextHelper.trimWhitespace(speaker.param);
                String[] codeSplit = activeCodeForPrefix.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Needs at least two tokens: with separator "_", the key "en_US_anna" gives the
                // prefix "en" + "_" + "US", while a key with no separator throws
                // ArrayIndexOutOfBoundsException.
                String prefix6 = codeSplit[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeSplit[1];
                List<Speaker> all6 = SpeakerHelper.loadSpeakersForGroup(subPath);
                // The count includes the speaker being deleted if it is still in the loaded group:
                // two speakers with keys "en_US_anna" and "en_US_bob" give 2, so their shared
                // folder is kept.
                int shareCount6 = 0;
                for (Speaker s6 : all6) {
                    String otherCode = TextUtils.isEmpty(s6.param) ? s6.code : TextHelper.trimWhitespace(s6.param);
                    if (otherCode.startsWith(prefix6)) {
                        shareCount6++;
                    }
                }
                // Only delete when no other speaker shares this prefix
                if (shareCount6 <= 1) {
                    File prefixDir = new File(dir, prefix6);
                    if (prefixDir.exists()) FileUtils.deleteRecursively(prefixDir);
                }
                return;
            case 9:
                String path9 = StringBuilderFactory.create(dir)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(speaker.code).toString();
                // A single file is removed: dir + a decoded segment + code, joined by PathJoiner
                // with one of two decoded names chosen by param.
                File f9 = new File(PathJoiner.join(path9, StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (f9.exists()) f9.delete();
                return;
            case 10:
                String path10 = StringBuilderFactory.create(dir).append(speaker.code).toString();
                File f10 = new File(path10);
                if (f10.exists()) FileUtils.deleteRecursively(f10);
                return;
            case 11:
                // Only speakers of type 0 have a file to remove; other types fall through to
                // return.
                if (speaker.type == 0) {
                    MultiHolder holder = IflytekTtsEngine.parseSpeaker(speaker);
                    // holder.secondary and holder.tertiary are cast to String, so a holder
                    // carrying another type throws ClassCastException here.
                    String voiceKey = TextUtils.isEmpty((String) holder.secondary) ? speaker.code : (String) holder.secondary;
                    StringBuilder targetBuilder = StringBuilderFactory.create(dir);
                    targetBuilder.append((String) holder.tertiary);
                    // The voice key is appended with a decoded piece, and appendDecoded then
                    // closes the builder into the final file name.
                    StringHelper.appendWith(new byte[]{}, new byte[]{}, targetBuilder, voiceKey);
                    String target = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, targetBuilder);
                    File f = new File(target);
                    if (f.exists()) f.delete();
                }
                return;
            case 12:
                String path12 = StringBuilderFactory.create(dir).append(speaker.code).toString();
                File dirToDelete = new File(path12);
                if (dirToDelete.exists()) FileUtils.deleteRecursively(dirToDelete);
                return;
            case 13:
                // Files are keyed by the parsed key rather than by code, so several speakers can
                // point at the same folder.
                String activeCode = SpeakerKeyUtils.parseKey(speaker).key;
                List<Speaker> all13 = SpeakerHelper.loadSpeakersForGroup(subPath);
                int shareCount = 0;
                for (Speaker s13 : all13) {
                    // Counts every loaded speaker whose parsed key equals this one; equals is
                    // called on activeCode, so a null key for this speaker throws.
                    if (activeCode.equals(SpeakerKeyUtils.parseKey(s13).key)) {
                        shareCount++;
                    }
                }
                // With one matching speaker (normally this one) the count is 1 and the folder
                // goes; with a second speaker on the same key the count is 2 and the files stay.
                if (shareCount <= 1) {
                    File f = new File(PathJoiner.join(dir, activeCode));
                    if (f.exists()) FileUtils.deleteRecursively(f);
                }
                return;
            case 14:
                // Modes 14, 15 and 17 name one file each, from dir + a decoded segment + code, and
                // remove it with File.delete.
                StringBuilder builder14 = StringBuilderFactory.create(dir)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(speaker.code);
                String path14 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder14);
                File f14 = new File(path14);
                if (f14.exists()) f14.delete();
                return;
            case 15:
                // Unlike 14 and 17, no decoded suffix is added after code.
                String path15 = StringBuilderFactory.create(dir)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(speaker.code).toString();
                File f15 = new File(path15);
                if (f15.exists()) f15.delete();
                return;
            case 16:
                String path16 = StringBuilderFactory.create(dir).append(speaker.code).toString();
                File f16 = new File(path16);
                if (f16.exists()) FileUtils.deleteRecursively(f16);
                return;
            case 17:
                StringBuilder builder17 = StringBuilderFactory.create(dir)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(speaker.code);
                String path17 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder17);
                File f17 = new File(path17);
                if (f17.exists()) f17.delete();
                return;
            default:
                // Mode values with no case of their own remove the folder dir + code, with no
                // separator added.
                String path = StringBuilderFactory.create(dir).append(speaker.code).toString();
                File f = new File(path);
                if (f.exists()) FileUtils.deleteRecursively(f);
                return;
        }
    }

    /**
     * Moves files named from oldName to names derived from the current speaker.code, so the
     * speaker must already hold its new code when this is called. renameTo's boolean result is not
     * checked, so a move that fails leaves the old file in place with no error.
     */
    public final void renameSpeakerFiles(Speaker speaker, String oldName) {
        String dir = getSpeakerDir();
        switch (mode) {
            // These modes have nothing on disk tied to the name.
            case 0:
            case 1:
                return;
            case 2:
                // The model folder is worked out as in deletion; the two files are then renamed in
                // turn, each only if its old name exists.
                SpeakerConfig mp2 = OfflineTtsSession.parseParams(speaker);
                StringBuilder modelBuilder = StringBuilderFactory.create(dir).append(mp2.modelPath);
                String bp2 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, modelBuilder);
                // StringBuilderFactory.of starts the old path from bp2 and oldName, while the new
                // path appends speaker.code in the same position.
                StringBuilder firstOldBuilder = StringBuilderFactory.of(bp2, oldName);
                File firstOld = new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, firstOldBuilder));
                if (firstOld.exists()) {
                    StringBuilder firstNewBuilder = StringBuilderFactory.create(bp2).append(speaker.code);
                    firstOld.renameTo(new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, firstNewBuilder)));
                }
                StringBuilder secondOldBuilder = StringBuilderFactory.of(bp2, oldName);
                File secondOld = new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, secondOldBuilder));
                if (secondOld.exists()) {
                    StringBuilder secondNewBuilder = StringBuilderFactory.create(bp2).append(speaker.code);
                    secondOld.renameTo(new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, secondNewBuilder)));
                }
                return;
            // The decoded segment is chosen from the speaker's current param and is used in both
            // the old path and the new path, so only the code token differs between them.
            case 3:
                String gval = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});

                StringBuilder curBuilder = StringBuilderFactory.of(dir, gval)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(oldName.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0]);
                String pathCur = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, curBuilder);

                File oldCur = new File(pathCur);
                // Values computed but unused
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                oldCur.toString();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String codePart = oldName.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // The new folder keeps the same parent and changes only the first token of code,
                // split with the same regular expression as oldName.
                if (oldCur.exists()) {
                    StringBuilder newCurBuilder = StringBuilderFactory.of(dir, gval)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(speaker.code.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0]);
                    String newCurPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, newCurBuilder);
                    oldCur.renameTo(new File(newCurPath));
                }
                return;
            case 4:
                // The old path is built with PathJoiner.join, while the new one is a plain
                // concatenation of dir and code, as in deletion.
                File f4 = new File(PathJoiner.join(dir, oldName));
                if (f4.exists()) f4.renameTo(new File(StringBuilderFactory.create(dir).append(speaker.code).toString()));
                return;
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            case 9:
                // The same param test as in mode 9 deletion picks which decoded suffix names the
                // file.
                String suffix9;
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param)) {
                    suffix9 = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    suffix9 = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                String path9 = StringBuilderFactory.create(dir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(oldName).append(suffix9).toString();
                File f9 = new File(path9);
                if (f9.exists()) {
                    // Produces dir + decoded segment + code + suffix9 through PathJoiner.joinTo,
                    // mirroring the old path built just above.
                    String newPath = PathJoiner.joinTo(StringBuilderFactory.create(dir).append(StringDecoder.decode(new byte[]{}, new byte[]{})), speaker.code, suffix9);
                    f9.renameTo(new File(newPath));
                }
                return;
            case 10:
                String path10 = PathJoiner.join(dir, oldName);
                File f10 = new File(path10);
                if (f10.exists()) f10.renameTo(new File(StringBuilderFactory.create(dir).append(speaker.code).toString()));
                return;
            case 11:
                // The parsed holder supplies the folder (tertiary) for both paths; the old file is
                // named from oldName.
                if (speaker.type == 0) {
                    MultiHolder holder = IflytekTtsEngine.parseSpeaker(speaker);
                    StringBuilder oldBuilder = StringBuilderFactory.create(dir);
                    oldBuilder.append((String) holder.tertiary);
                    StringHelper.appendWith(new byte[]{}, new byte[]{}, oldBuilder, oldName);
                    String path11 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, oldBuilder);
                    File f3 = new File(path11);
                    if (f3.exists()) {
                        // The target name prefers holder.secondary and falls back to the new code,
                        // matching the name that deletion looks for.
                        String voiceKey = TextUtils.isEmpty((String) holder.secondary) ? speaker.code : (String) holder.secondary;
                        StringBuilder newBuilder = StringBuilderFactory.create(dir);
                        newBuilder.append((String) holder.tertiary);
                        StringHelper.appendWith(new byte[]{}, new byte[]{}, newBuilder, voiceKey);
                        String nPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, newBuilder);
                        f3.renameTo(new File(nPath));
                    }
                }
                return;
            case 12:
                String path12 = PathJoiner.join(dir, oldName);
                File f12 = new File(path12);
                if (f12.exists()) f12.renameTo(new File(StringBuilderFactory.create(dir).append(speaker.code).toString()));
                return;
            case 13:
                // Renames only when parseKeyB yields an empty key; otherwise nothing on disk is
                // moved.
                String valB = SpeakerKeyUtils.parseKeyB(speaker).key;
                if (TextUtils.isEmpty(valB)) {
                    String path13 = PathJoiner.join(dir, oldName);
                    File f13 = new File(path13);
                    if (f13.exists()) f13.renameTo(new File(StringBuilderFactory.create(dir).append(speaker.code).toString()));
                }
                return;
            case 14:
                // The old path is built with appendWith around oldName, while the new path starts
                // from a decoded segment plus code; both end with appendDecoded.
                StringBuilder builder14 = StringBuilderFactory.create(dir);
                StringHelper.appendWith(new byte[]{}, new byte[]{}, builder14, oldName);
                String path14 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder14);
                File f14 = new File(path14);
                if (f14.exists()) {
                    StringBuilder newBuilder14 = StringBuilderFactory.create(dir)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(speaker.code);
                    String nPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, newBuilder14);
                    f14.renameTo(new File(nPath));
                }
                return;
            case 15:
                StringBuilder builder15 = StringBuilderFactory.create(dir);
                // finishWith builds the complete old path from dir and oldName in one call.
                String path15 = StringHelper.finishWith(new byte[]{}, new byte[]{}, builder15, oldName);
                File f15 = new File(path15);
                if (f15.exists()) {
                    String nPath = StringBuilderFactory.create(dir)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(speaker.code).toString();
                    f15.renameTo(new File(nPath));
                }
                return;
            case 16:
                String path16 = PathJoiner.join(dir, oldName);
                File f16 = new File(path16);
                if (f16.exists()) f16.renameTo(new File(StringBuilderFactory.create(dir).append(speaker.code).toString()));
                return;
            case 17:
                // After moving the file, the group's metadata JSON is rebuilt so that it lists the
                // new code.
                StringBuilder builder17 = StringBuilderFactory.create(dir);
                StringHelper.appendWith(new byte[]{}, new byte[]{}, builder17, oldName);
                String path17 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder17);
                File f17 = new File(path17);
                if (f17.exists()) {
                    StringBuilder newBuilder17 = StringBuilderFactory.create(dir)
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(speaker.code);
                    f17.renameTo(new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, newBuilder17)));
                }
                // The group comes from a decoded constant, not from subPath.
                List<Speaker> metaList = SpeakerHelper.loadSpeakersForGroup(StringDecoder.decode(new byte[]{}, new byte[]{}));
                try {
                    JSONObject root = new JSONObject();
                    for (Speaker item : metaList) {
                        Speaker useMeta;
                        // The entry whose code equals oldName is replaced by the renamed speaker.
                        // For group [a, b], oldName "a" and new code "c", root gets keys "c" and
                        // "b", and "a" is gone.
                        if (oldName.equals(item.code)) {
                            useMeta = speaker;
                        } else {
                            useMeta = item;
                        }
                        JSONObject itemJson = new JSONObject();
                        itemJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), useMeta.code + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        itemJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                useMeta.gender == 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // JSONObject.put replaces an existing key, so if the list already holds a
                        // speaker with the new code, whichever comes later in the list decides
                        // that entry.
                        root.put(useMeta.code, itemJson);
                    }
                    // Written under the current getSpeakerDir() with 4-space indentation,
                    // replacing the file's previous contents.
                    File jsonFile = new File(getSpeakerDir() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FileUtils.writeText(jsonFile, root.toString(4));
                } catch (JSONException e) {
                    AppUtils.logException(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
                return;
            default:
                // The old path is joined with PathJoiner, while the new one is dir + code with no
                // separator added.
                String pathDef = PathJoiner.join(dir, oldName);
                File fDef = new File(pathDef);
                if (fDef.exists()) fDef.renameTo(new File(StringBuilderFactory.create(dir).append(speaker.code).toString()));
                return;
        }
    }

    /**
     * Built fresh on each call as baseDir + a decoded segment + subPath + a decoded segment, so it
     * reflects subPath at the moment of the call.
     */
    public final String getSpeakerDir() {
        StringBuilder builder = new StringBuilder().append(baseDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(subPath);
        return StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder);
    }

    /**
     * Dispatches to one builder per mode and returns a raw ArrayList of android.util.Pair. Every
     * builder first adds an avatar pair when speaker.avatar is non-empty, and mode 7 can therefore
     * return an empty list.
     */
    public final ArrayList buildFilePairs(Speaker speaker) {
        switch (mode) {
            case 0:
                return buildPairsMode0(speaker);
            case 1:
                return buildPairsMode1(speaker);
            case 2:
                return buildPairsMode2(speaker);
            case 3:
                return buildPairsMode3(speaker);
            case 4:
                return buildPairsMode4(speaker);
            case 5:
                return buildPairsMode5(speaker);
            case 6:
                return buildPairsMode6(speaker);
            case 7:
                return buildPairsMode7(speaker);
            case 8:
                return buildPairsMode8(speaker);
            case 9:
                return buildPairsMode9(speaker);
            case 10:
                return buildPairsMode10(speaker);
            case 11:
                return buildPairsMode11(speaker);
            case 12:
                return buildPairsMode12(speaker);
            case 13:
                return buildPairsMode13(speaker);
            case 14:
                return buildPairsMode14(speaker);
            case 15:
                return buildPairsMode15(speaker);
            case 16:
                return buildPairsMode16(speaker);
            case 17:
                return buildPairsMode17(speaker);
            default:
                return buildPairsDefault(speaker);
        }
    }

    /**
     * Builds pairs rooted at speaker.group. Without param this is a single code-based entry;
     * otherwise the entries come from scanning the local cache folder of the parsed Session.
     */
    private ArrayList buildPairsMode0(Speaker speaker) {
        ArrayList arrayList = new ArrayList();

        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }

        // Without param, one pair names group + decoded segment + code and has no second value.
        if (TextUtils.isEmpty(speaker.param)) {
            String baseTarget = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(speaker.code).toString();
            arrayList.add(new Pair(baseTarget, null));
        } else {
            Session session = Session.parse(speaker.param);
            String fileName = session.userName.toLowerCase();
            String groupTarget = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(session.cacheKey).toString();
            // The folder scanned is local (getSpeakerDir() + cacheKey), so subPath must already be
            // set; entries are then named under groupTarget.
            String localSourceDir = getSpeakerDir() + session.cacheKey;

            File[] sub = new File(localSourceDir).listFiles();
            if (sub != null) {
                // Unlike deletion, which stops at the first match, every entry in the folder is
                // checked. The order follows listFiles, and a missing folder leaves only the final
                // pair.
                for (File file : sub) {
                    String name = file.getName();
                    String pureName = name.toLowerCase();

                    // Entries whose lowercase name starts with the lowercase userName each get
                    // their own target path, with null as the second value.
                    if (pureName.startsWith(fileName)) {
                        StringBuilder targetBuilder = StringBuilderFactory.create(groupTarget);
                        String nTarget = StringHelper.finishWith(new byte[]{}, new byte[]{}, targetBuilder, name);
                        arrayList.add(new Pair(nTarget, null));
                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(pureName) || pureName.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        arrayList.add(new Pair(groupTarget, name));
                    }
                }
            }
            // The last pair is added even when the scan found nothing. Its value is language and
            // country, lower-cased, joined by a decoded separator and closed with a decoded
            // suffix; for example "EN" and "US" give "en" and "us" around the separator.
            StringBuilder mapBuilder = StringBuilderFactory.create(groupTarget);
            String mapTarget = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, mapBuilder);
            StringBuilder valueBuilder = new StringBuilder().append(session.language.toLowerCase())
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(session.country.toLowerCase());
            String mapValue = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, valueBuilder);
            arrayList.add(new Pair(mapTarget, mapValue));
        }
        return arrayList;
    }

    /**
     * Returns the avatar pair and, when param is set, a pair of the group folder and param itself;
     * no path is derived from code.
     */
    private ArrayList buildPairsMode1(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        if (!TextUtils.isEmpty(speaker.param)) {
            arrayList.add(new Pair(destDir, speaker.param));
        }
        return arrayList;
    }

    /**
     * Returns four pairs plus the avatar, and a fifth when dataPath is set. Each key is group +
     * decoded segment + modelPath, and each value is a decoded constant, a library path or a
     * code-based name.
     */
    private ArrayList buildPairsMode2(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        SpeakerConfig mp = OfflineTtsSession.parseParams(speaker);
        String baseKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mp.modelPath).toString();
        String msgKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        arrayList.add(new Pair(baseKey, msgKey));

        // Starts from a decoded default and is replaced only by a non-empty libraryPath.
        String libPath = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(mp.libraryPath)) {
            libPath = mp.libraryPath;
        }
        String libKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mp.modelPath).toString();
        StringBuilder libBuilder = StringBuilderFactory.create(libPath);
        String libTarget = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, libBuilder);
        arrayList.add(new Pair(libKey, libTarget));

        // The two flag entries use the same key and value shape that deletion and renaming look
        // for in mode 2.
        StringBuilder firstKeyBuilder = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mp.modelPath);
        String firstFlagKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, firstKeyBuilder);
        StringBuilder firstValBuilder = new StringBuilder().append(speaker.code);
        String firstFlagVal = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, firstValBuilder);
        arrayList.add(new Pair(firstFlagKey, firstFlagVal));

        StringBuilder secondKeyBuilder = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mp.modelPath);
        String secondFlagKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, secondKeyBuilder);
        StringBuilder secondValBuilder = new StringBuilder().append(speaker.code);
        String secondFlagVal = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, secondValBuilder);
        arrayList.add(new Pair(secondFlagKey, secondFlagVal));

        // Skipped when dataPath is empty, leaving four non-avatar pairs.
        if (!TextUtils.isEmpty(mp.dataPath)) {
            StringBuilder dataKeyBuilder = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mp.modelPath);
            String dataKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, dataKeyBuilder);
            StringBuilder dataValBuilder = new StringBuilder().append(mp.dataPath);
            String dataVal = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, dataValBuilder);
            arrayList.add(new Pair(dataKey, dataVal));
        }
        return arrayList;
    }

    /**
     * The same param test picks a suffix that is used in every pair below.
     */
    private ArrayList buildPairsMode3(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }

        // true only when param equals a decoded constant; a null param gives false.
        boolean standard = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param);
        String suffix = standard ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});

        StringBuilder rangeBuilder = StringBuilderFactory.create(destDir);
        StringHelper.appendWith(new byte[]{}, new byte[]{}, rangeBuilder, suffix);
        StringBuilder rangeKeyBuilder = rangeBuilder
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(speaker.code.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0]);
        String rangeKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, rangeKeyBuilder);

        // The first pair names a path built from the first token of code, so the split rule from
        // deletion applies; the second names the suffixed folder alone.
        arrayList.add(new Pair(rangeKey, null));
        StringBuilder fileBuilder = StringBuilderFactory.create(destDir);
        StringHelper.appendWith(new byte[]{}, new byte[]{}, fileBuilder, suffix);
        String fileKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, fileBuilder);
        arrayList.add(new Pair(fileKey, null));

        // A third pair is added only when the chosen suffix equals one specific decoded constant.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(suffix)) {
            StringBuilder pureBuilder = StringBuilderFactory.create(destDir);
            String pureKey = StringHelper.finishWith(new byte[]{}, new byte[]{}, pureBuilder, suffix);
            String pureVal = StringDecoder.decode(new byte[]{}, new byte[]{});
            arrayList.add(new Pair(pureKey, pureVal));
        }
        return arrayList;
    }

    /**
     * Returns one entry, group + decoded segment + code, with a null value.
     */
    private ArrayList buildPairsMode10(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String fileKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(speaker.code).toString();
        Pair pair = new Pair(fileKey, null);
        arrayList.add(pair);
        return arrayList;
    }

    /**
     * Builds entries only for type 0 speakers; other types return at most the avatar pair.
     */
    private ArrayList buildPairsMode11(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        MultiHolder multiHolder = IflytekTtsEngine.parseSpeaker(speaker);
        // Both pairs sit under group + decoded segment + the holder's tertiary folder; the second
        // value names the voice file from secondary, or from code when secondary is empty.
        if (speaker.type == 0) {
            String voiceKey = TextUtils.isEmpty((String) multiHolder.secondary) ? speaker.code : (String) multiHolder.secondary;
            String destKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append((String) multiHolder.tertiary).toString();
            arrayList.add(new Pair(destKey, StringDecoder.decode(new byte[]{}, new byte[]{})));
            String targetKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append((String) multiHolder.tertiary).toString();
            StringBuilder targetBuilder = StringBuilderFactory.create(voiceKey);
            String targetVal = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, targetBuilder);
            arrayList.add(new Pair(targetKey, targetVal));
        }
        return arrayList;
    }

    /**
     * Keys the entry by the parsed key, as deletion does, so speakers that share a key produce the
     * same path.
     */
    private ArrayList buildPairsMode13(Speaker speaker) {
        String srcKey;
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        SpeakerKeyUtils keys = SpeakerKeyUtils.parseKey(speaker);
        String pureKey = keys.key;
        srcKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(pureKey).toString();
        arrayList.add(new Pair(srcKey, null));
        return arrayList;
    }

    /**
     * Both branches add a single group + decoded segment entry; which decoded segment is used
     * depends on whether param contains a decoded marker.
     */
    private ArrayList buildPairsMode8(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        if (!TextUtils.isEmpty(speaker.param) && speaker.param.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            StringBuilder srcBuilder = StringBuilderFactory.create(destDir);
            String srcKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, srcBuilder);
            arrayList.add(new Pair(srcKey, null));
        } else {
            StringBuilder srcBuilder2 = StringBuilderFactory.create(destDir);
            String srcKey2 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, srcBuilder2);
            arrayList.add(new Pair(srcKey2, null));
        }
        return arrayList;
    }

    /**
     * Returns a code-based entry and a pair of the group folder and a decoded name.
     */
    private ArrayList buildPairsMode4(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String mainKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(speaker.code).toString();
        arrayList.add(new Pair(mainKey, null));
        String metaKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        arrayList.add(new Pair(destDir, metaKey));
        return arrayList;
    }

    /**
     * Returns one fixed entry under the group, independent of code and param.
     */
    private ArrayList buildPairsMode5(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        StringBuilder targetBuilder = StringBuilderFactory.create(destDir);
        String target = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, targetBuilder);
        arrayList.add(new Pair(target, null));
        return arrayList;
    }

    /**
     * Builds the same two-token prefix as deletion in mode 6, so a key with fewer than two tokens
     * throws here as well.
     */
    private ArrayList buildPairsMode6(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String code = TextUtils.isEmpty(speaker.param) ? speaker.code : TextHelper.trimWhitespace(speaker.param);
        String[] parts = code.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        String token = parts[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + parts[1];

        StringBuilder targetBuilder = StringBuilderFactory.create(destDir);
        String targetStr = StringHelper.finishWith(new byte[]{}, new byte[]{}, targetBuilder, token);
        arrayList.add(new Pair(targetStr, null));
        return arrayList;
    }

    /**
     * Only the avatar, if any, is returned; this mode has no other files.
     */
    private ArrayList buildPairsMode7(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String target = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(target);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        return arrayList;
    }

    /**
     * Returns one entry, group + decoded segment + code; this is the same shape as modes 10, 12
     * and 16.
     */
    private ArrayList buildPairsDefault(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String srcKey = StringBuilderFactory.create(destDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(speaker.code).toString();
        arrayList.add(new Pair(srcKey, null));
        return arrayList;
    }

    /**
     * Adds two group-folder pairs whose decoded names depend on the param test, then a suffixed
     * entry.
     */
    private ArrayList buildPairsMode9(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }

        boolean standard = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param);
        if (standard) {
            arrayList.add(new Pair(destDir, StringDecoder.decode(new byte[]{}, new byte[]{})));
            arrayList.add(new Pair(destDir, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            arrayList.add(new Pair(destDir, StringDecoder.decode(new byte[]{}, new byte[]{})));
            arrayList.add(new Pair(destDir, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }

        String suffix = standard ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder targetBuilder = StringBuilderFactory.create(destDir);
        String suffixTarget = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, targetBuilder);

        // The value is code joined with the chosen suffix, built on an empty StringBuilder so that
        // no directory is included.
        String path = PathJoiner.joinTo(new StringBuilder(), speaker.code, suffix);
        arrayList.add(new Pair(suffixTarget, path));
        return arrayList;
    }

    /**
     * Returns one entry, group + decoded segment + code, with a null value.
     */
    private ArrayList buildPairsMode12(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String targetStr = StringBuilderFactory.create(destDir)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(speaker.code)
                .toString();
        arrayList.add(new Pair(targetStr, null));
        return arrayList;
    }

    /**
     * Returns three group-folder pairs with fixed decoded names, then one entry whose value is
     * code plus a decoded suffix.
     */
    private ArrayList buildPairsMode14(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String k1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        arrayList.add(new Pair(destDir, k1));

        String k2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        arrayList.add(new Pair(destDir, k2));

        String k3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        arrayList.add(new Pair(destDir, k3));

        StringBuilder exKeyBuilder = StringBuilderFactory.create(destDir);
        String exKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, exKeyBuilder);
        StringBuilder exValBuilder = new StringBuilder().append(speaker.code);
        String exVal = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, exValBuilder);
        arrayList.add(new Pair(exKey, exVal));
        return arrayList;
    }

    /**
     * Returns two fixed entries under the group; only the second carries a value, the raw code.
     */
    private ArrayList buildPairsMode15(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }

        StringBuilder k1Builder = StringBuilderFactory.create(destDir);
        String k1 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, k1Builder);
        arrayList.add(new Pair(k1, null));

        StringBuilder k2Builder = StringBuilderFactory.create(destDir);
        String k2 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, k2Builder);
        arrayList.add(new Pair(k2, speaker.code));

        return arrayList;
    }

    /**
     * Returns one entry, group + decoded segment + code, with a null value.
     */
    private ArrayList buildPairsMode16(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }
        String target = StringBuilderFactory.create(destDir)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(speaker.code)
                .toString();
        arrayList.add(new Pair(target, null));
        return arrayList;
    }

    /**
     * Returns three entries: the first has a null value, the second a decoded file name, and the
     * third code plus a decoded suffix.
     */
    private ArrayList buildPairsMode17(Speaker speaker) {
        ArrayList arrayList = new ArrayList();
        String destDir = speaker.group;
        if (!TextUtils.isEmpty(speaker.avatar)) {
            StringBuilder avatarBuilder = StringBuilderFactory.create(destDir);
            arrayList.add(new Pair(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, avatarBuilder), speaker.avatar));
        }

        StringBuilder pKeyBuilder = StringBuilderFactory.create(destDir);
        String pKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, pKeyBuilder);
        arrayList.add(new Pair(pKey, null));

        StringBuilder pKey2Builder = StringBuilderFactory.create(destDir);
        String pKey2 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, pKey2Builder);
        String pFile = StringDecoder.decode(new byte[]{}, new byte[]{});
        arrayList.add(new Pair(pKey2, pFile));

        StringBuilder sKeyBuilder = StringBuilderFactory.create(destDir);
        String sKey = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sKeyBuilder);
        StringBuilder sValBuilder = new StringBuilder().append(speaker.code);
        String sVal = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sValBuilder);
        arrayList.add(new Pair(sKey, sVal));

        return arrayList;
    }
}
