/*
 * Keeps the speaker catalogue in a static Config read from config.yaml in the app's external
 * "voice" directory, and mirrors it into the speaker DAO. loadSpeakerData parses the YAML, clears
 * the DAO and reinserts each group's speakers after giving each a group, a default sample rate and
 * an id of the form group_code or group_code_type. updateSpeaker and deleteSpeaker rename or
 * delete the matching model files on disk, change the DAO and the stored voice choices, then call
 * updateConfigFile, which serializes the shared Config and writes it on a background thread. The
 * merge helpers fold an imported Config into a current one, matching speakers by the same id
 * scheme. Methods that read speakerByGroup need a successful loadSpeakerData first.
 */
package org.fenvobex.selmevex.tts.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.tts.bridge.engine.BdeSynthesizer;
import com.iflytek.msc.MscSynthesizer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.cofig.AppConfig;
import org.fenvobex.selmevex.tts.engine.Config;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import app.speech.util.SpeakerHelper;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class SpeakerManager {
    private static final String TAG = "SpeakerManager";

    /**
     * One worker thread runs writes one at a time in submission order, so the last snapshot
     * submitted is the last one written to the file.
     */
    private static final ExecutorService CONFIG_WRITER = Executors.newSingleThreadExecutor();

    /**
     * Shared catalogue, null until a load succeeds and again after unloadSpeakerData; its lists
     * are what updateConfigFile serializes, so edits to them reach the file.
     */
    private static Config speakerByGroup;

    public static void unloadSpeakerData() {
        speakerByGroup = null;
    }

    /**
     * An unknown group key falls through to null; a known key returns the live list from the
     * loaded Config, which may itself be null if the YAML omitted that group.
     */
    public static List<Speaker> getSpeakerListByGroup(String group) {
        switch (group) {
            case "bdetts": return speakerByGroup.bdetts;
            case "bdotts": return speakerByGroup.bdotts;
            case "sougou": return speakerByGroup.sougou;
            case "msctts": return speakerByGroup.msctts;
            case "vcstts": return speakerByGroup.vcstts;
        }
        return null;
    }

    /**
     * True only for a known group whose list exists and holds at least one speaker.
     */
    public static boolean isGroupNonEmpty(String group) {
        List<Speaker> speakerListByGroup = SpeakerManager.getSpeakerListByGroup(group);
        return speakerListByGroup != null && speakerListByGroup.size() != 0;
    }

    /**
     * Returns true only when the file parses and at least one speaker is inserted; a missing file
     * or open failure returns false before the DAO is touched, and a parse error also leaves
     * speakerByGroup at its previous value.
     */
    public static boolean loadSpeakerData(Context context) {
        FileInputStream fileInputStream;
        try {
            File dataFile = new File(context.getExternalFilesDir("voice").getAbsolutePath() + "/config.yaml");
            if (!dataFile.exists()) {
                return false;
            }
            fileInputStream = new FileInputStream(dataFile);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "loadSpeakerData: ", e);
            return false;
        }
        if (Objects.nonNull(fileInputStream)) {
            Yaml yaml = new Yaml(SpeakerHelper.createLoader());
            try {
                speakerByGroup = yaml.loadAs(fileInputStream, Config.class);
            } catch (Exception e) {
                Log.e(TAG, "loadSpeakerData: load yaml failed. ", e);
                Toast.makeText(context, "yaml配置文件存在错误，加载失败", Toast.LENGTH_LONG).show();
                return false;
            } finally {
                try {
                    // Runs whether parsing succeeded or threw, so the stream is closed on both
                    // paths; a close failure is ignored.
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            // An empty YAML document makes loadAs return null; an empty Config lets the group
            // fields below be read, and loadSpeakerList treats null lists as zero speakers.
            if (speakerByGroup == null) {
                speakerByGroup = new Config();
            }

            // Clearing first makes the DAO match the file exactly, so speakers removed from the
            // YAML also leave the database.
            AppContext.getSpeakerDao().deleteAll();

            // Sum over all five groups; a file with groups present but every list empty still
            // yields false.
            int count = 0;
            count += loadSpeakerList(speakerByGroup.sougou, "sougou");
            count += loadSpeakerList(speakerByGroup.msctts, "msctts");
            count += loadSpeakerList(speakerByGroup.vcstts, "vcstts");
            count += loadSpeakerList(speakerByGroup.bdetts, "bdetts");
            count += loadSpeakerList(speakerByGroup.bdotts, "bdotts");

            return count != 0;
        }
        return false;
    }

    /**
     * Mutates each speaker in place so the Config list and the inserted rows carry the same group
     * and id, then returns the list size. Example: group "msctts", code "abc", type 2 gives id
     * "msctts_abc_2"; with type 0 it gives "msctts_abc".
     */
    private static int loadSpeakerList(List<Speaker> speakerList, String group) {
        if (speakerList == null || speakerList.size() == 0) {
            return 0;
        }

        for (Speaker speaker : speakerList) {
            speaker.group = group;
            // A sample rate of 0 is treated as unset and becomes 16000.
            if (speaker.sampleRate == 0)
                speaker.sampleRate = 16000;

            speaker.id = group + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
        }

        AppContext.getSpeakerDao().insertAll(speakerList);
        return speakerList.size();
    }

    /**
     * preId is kept because the id depends on code; every place that referred to the old id is
     * repointed below.
     */
    public static void updateSpeaker(Speaker speaker, String newCode) {
        String preId = speaker.id;

        // A new code changes the id, so the row is replaced by an insert under the new id and a
        // delete of preId; an unchanged code keeps the id and takes the plain update branch.
        if (!speaker.code.equals(newCode)) {
            String vtsDir = AppContext.getContext().getExternalFilesDir("voice").getAbsolutePath();

            File file;
            String newPath;
            // Each group keeps its model files in its own layout under the voice directory;
            // "bdotts" and unknown groups have no file to rename.
            switch (speaker.group) {
                case "sougou":
                    file = new File(vtsDir + "/sougou/acoustic/" + speaker.code + ".bin");
                    if (file.exists()) {
                        newPath = vtsDir + "/sougou/acoustic/" + newCode + ".bin";
                        //noinspection ResultOfMethodCallIgnored
                        file.renameTo(new File(newPath));
                    }
                    break;
                case "msctts":
                    // parseSpeakerParam supplies the appId subdirectory; only type 0 speakers have
                    // a .jet file renamed.
                    MscSynthesizer.Param param = MscSynthesizer.parseSpeakerParam(speaker);
                    if (speaker.type == 0) {
                        file = new File(vtsDir + "/msctts/" + param.appId + "/" + speaker.code + ".jet");
                        if (file.exists()) {
                            newPath = vtsDir + "/msctts/" + param.appId + "/" + newCode + ".jet";
                            //noinspection ResultOfMethodCallIgnored
                            file.renameTo(new File(newPath));
                        }
                    }
                    break;
                case "bdetts":
                    BdeSynthesizer.Param param2 = BdeSynthesizer.parseSpeakerParam(speaker);
                    file = new File(vtsDir + "/bdetts/" + param2.appCode + "/acoustic/" + speaker.code + ".voc.dat");
                    if (file.exists()) {
                        newPath = vtsDir + "/bdetts/" + param2.appCode + "/acoustic/" + newCode + ".voc.dat";
                        //noinspection ResultOfMethodCallIgnored
                        file.renameTo(new File(newPath));
                    }

                    // This group stores two files per speaker, so both the .voc.dat and .res.dat
                    // files are renamed.
                    file = new File(vtsDir + "/bdetts/" + param2.appCode + "/acoustic/" + speaker.code + ".res.dat");
                    if (file.exists()) {
                        newPath = vtsDir + "/bdetts/" + param2.appCode + "/acoustic/" + newCode + ".res.dat";
                        //noinspection ResultOfMethodCallIgnored
                        file.renameTo(new File(newPath));
                    }
                    break;
                case "vcstts":
                    file = new File(vtsDir + "/vcstts/acoustic/" + speaker.code);
                    if (file.exists()) {
                        newPath = vtsDir + "/vcstts/acoustic/" + newCode;
                        //noinspection ResultOfMethodCallIgnored
                        file.renameTo(new File(newPath));
                    }
                    break;
            }

            // The code is set before generateSpeakerId runs, because that method builds the id
            // from speaker.code.
            speaker.code = newCode;
            speaker.id = generateSpeakerId(speaker);
            AppContext.getSpeakerDao().insert(speaker);
            AppContext.getSpeakerDao().delete(preId);
        }
        else
            AppContext.getSpeakerDao().update(speaker);

        // Each of the three voice slots that held the old id is moved to the new one; when the id
        // did not change this sets the same value back.
        AppConfig app_config = AppConfig.getInstance();
        if (preId.equals(app_config.getPrimaryVoice()))
            app_config.setPrimaryVoice(speaker.id);
        if (preId.equals(app_config.getSecondaryVoice()))
            app_config.setSecondaryVoice(speaker.id);
        if (preId.equals(app_config.getTertiaryVoice()))
            app_config.setTertiaryVoice(speaker.id);

        // Writes the shared Config back to config.yaml so the rename survives the next load.
        updateConfigFile();
    }

    /**
     * Removes the speaker's model files, its entry in the loaded Config list and its DAO row, then
     * rewrites the config file.
     */
    public static void deleteSpeaker(Speaker speaker) {
        String vtsDir = AppContext.getContext().getExternalFilesDir("voice").getAbsolutePath();

        File file;
        switch (speaker.group) {
            case "sougou":
                file = new File(vtsDir + "/sougou/acoustic/" + speaker.code + ".bin");
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                break;
            case "msctts":
                MscSynthesizer.Param param = MscSynthesizer.parseSpeakerParam(speaker);
                if (speaker.type == 0) {
                    // For msctts the file name comes from the parsed param code when it is
                    // non-empty, otherwise from the speaker's own code.
                    String code = TextUtils.isEmpty(param.code) ? speaker.code : param.code;
                    file = new File(vtsDir + "/msctts/" + param.appId + "/" + code + ".jet");
                    if (file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
                break;
            case "bdetts":
                BdeSynthesizer.Param param2 = BdeSynthesizer.parseSpeakerParam(speaker);
                file = new File(vtsDir + "/bdetts/" + param2.appCode + "/acoustic/" + speaker.code + ".voc.dat");
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                file = new File(vtsDir + "/bdetts/" + param2.appCode + "/acoustic/" + speaker.code + ".res.dat");
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                break;
            case "vcstts":
                file = new File(vtsDir + "/vcstts/acoustic/" + speaker.code);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                break;
        }

        // Removing from the in-memory list, matched by equals, is what drops the speaker from the
        // YAML written by updateConfigFile.
        List<Speaker> speakerListByGroup = getSpeakerListByGroup(speaker.group);
        if (speakerListByGroup != null) {
            speakerListByGroup.remove(speaker);
        }
        AppContext.getSpeakerDao().delete(speaker);

        updateConfigFile();
    }

    /**
     * The dump runs on the caller's thread, so the text reflects speakerByGroup at call time; only
     * the file write is deferred. FileWriter replaces the file's contents, and an IOException is
     * only logged.
     */
    public static void updateConfigFile() {
        String yamlText = getDumpYaml().dump(speakerByGroup);
        CONFIG_WRITER.execute(() -> {
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(
                    AppContext.getContext().getExternalFilesDir("voice").getAbsolutePath() + "/config.yaml"))) {
                writer.write(yamlText);
            } catch (IOException e) {
                Log.d(TAG, "updateConfigFile: " + e);
            }
        });
    }

    /**
     * Applies the same group, sample-rate default and id rules as loadSpeakerList but fills a map
     * keyed by id; a later speaker with the same id replaces the earlier entry, and a null or
     * empty list adds nothing.
     */
    public static void addSpeaker2Map(List<Speaker> speaker_list, String groupName, Map<String, Speaker> map) {
        if (speaker_list == null || speaker_list.size() == 0)
            return;
        for (Speaker speaker : speaker_list) {
            speaker.group = groupName;
            if (speaker.sampleRate == 0)
                speaker.sampleRate = 16000;

            speaker.id = groupName + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
            map.put(speaker.id, speaker);
        }
    }

    /**
     * fillNullField runs on curCfg before merging because mergeSpeakerList adds to and replaces in
     * curCfg's lists. The result counts only speakers added across the five groups; replaced
     * speakers are not counted.
     */
    public static int generateNewConfig(Config newCfg, Config curCfg, Map<String, Speaker> curSpeakerMap, boolean useOldWhenConflict) {
        int count = 0;

        curCfg.fillNullField();

        count += mergeSpeakerList(newCfg.sougou, curCfg.sougou, "sougou", curSpeakerMap, useOldWhenConflict);
        count += mergeSpeakerList(newCfg.msctts, curCfg.msctts, "msctts", curSpeakerMap, useOldWhenConflict);
        count += mergeSpeakerList(newCfg.vcstts, curCfg.vcstts, "vcstts", curSpeakerMap, useOldWhenConflict);
        count += mergeSpeakerList(newCfg.bdetts, curCfg.bdetts, "bdetts", curSpeakerMap, useOldWhenConflict);
        count += mergeSpeakerList(newCfg.bdotts, curCfg.bdotts, "bdotts", curSpeakerMap, useOldWhenConflict);

        return count;
    }

    /** 合并发音人列表，返回新增发音人个数 */
    public static int mergeSpeakerList(List<Speaker> newList, List<Speaker> oldList, String group, Map<String, Speaker> curSpeakerMap, boolean keepOriginal) {
        // Each new speaker gets its id here, but not its group or sample rate. A speaker whose id
        // is already in curSpeakerMap is skipped when keepOriginal is true; otherwise it takes the
        // old one's position in oldList, found by indexOf, and is dropped if that entry is not in
        // the list. Example: new ids a, b with only a in the map and keepOriginal false gives a
        // replaced, b appended, returning 1.
        if (newList == null || newList.size() == 0)
            return 0;
        int count = 0;
        for (Speaker speaker : newList) {
            speaker.id = group + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
            Speaker oldSpeaker = curSpeakerMap.get(speaker.id);
            if (oldSpeaker != null) {
                if (keepOriginal)
                    continue;
                Log.d(TAG, "replaceOldSpeaker: id=" + oldSpeaker.id);
                int pos = oldList.indexOf(oldSpeaker);
                if (pos < 0) {
                    continue;
                }
                oldList.set(pos, speaker);
            }
            else {
                oldList.add(speaker);
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true at the first speaker in newCfg whose id, built with the usual group_code or
     * group_code_type rule, is already a key of speakerMap; null or empty groups are skipped.
     */
    public static boolean hasRepeat(Map<String, Speaker> speakerMap, Config newCfg) {
        if (newCfg.sougou != null && newCfg.sougou.size() > 0) {
            for (Speaker speaker : newCfg.sougou) {
                String speaker_id = "sougou" + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
                if (speakerMap.containsKey(speaker_id)) {
                    return true;
                }
            }
        }
        if (newCfg.msctts != null && newCfg.msctts.size() > 0) {
            for (Speaker speaker : newCfg.msctts) {
                String speaker_id = "msctts" + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
                if (speakerMap.containsKey(speaker_id)) {
                    return true;
                }
            }
        }
        if (newCfg.bdetts != null && newCfg.bdetts.size() > 0) {
            for (Speaker speaker : newCfg.bdetts) {
                String speaker_id = "bdetts" + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
                if (speakerMap.containsKey(speaker_id)) {
                    return true;
                }
            }
        }
        if (newCfg.bdotts != null && newCfg.bdotts.size() > 0) {
            for (Speaker speaker : newCfg.bdotts) {
                String speaker_id = "bdotts" + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
                if (speakerMap.containsKey(speaker_id)) {
                    return true;
                }
            }
        }
        if (newCfg.vcstts != null && newCfg.vcstts.size() > 0) {
            for (Speaker speaker : newCfg.vcstts) {
                String speaker_id = "vcstts" + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
                if (speakerMap.containsKey(speaker_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the writer used for config.yaml: two-space indent and block style, so lists and
     * nested maps are written one entry per line.
     */
    public static Yaml getDumpYaml() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setIndent(2);
        dumperOptions.setPrettyFlow(true);
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);

        // id and group are derived at load time and are not written back to the file
        Representer representer = new Representer(dumperOptions) {
            @Override
            protected NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object propertyValue, Tag customTag) {
                // Returning null from representJavaBeanProperty leaves the property out of the
                // output node.
                String propertyName = property.getName();
                if ("id".equals(propertyName)) {
                    return null;
                } else if ("group".equals(propertyName)) {
                    return null;
                }
                return super.representJavaBeanProperty(javaBean, property, propertyValue, customTag);
            }
        };

        return new Yaml(representer, dumperOptions);
    }

    /**
     * Same id rule used throughout: type 0 omits the type suffix, any other type adds it as an
     * int.
     */
    public static String generateSpeakerId(Speaker speaker) {
        return speaker.group + '_' + (speaker.type == 0 ? speaker.code : speaker.code + "_" + (int) speaker.type);
    }

    /**
     * Computes the id a speaker would have with newCode while leaving the speaker itself
     * unchanged.
     */
    public static String generateSpeakerId(Speaker speaker, String newCode) {
        return speaker.group + '_' + (speaker.type == 0 ? newCode : newCode + "_" + (int) speaker.type);
    }
}
