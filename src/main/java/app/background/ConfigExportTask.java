/*
 * Runnable that runs one background job chosen by an integer code. The jobs are saving engines;
 * writing the replacement rules, role rules or voice groups to YAML files; exporting speakers;
 * referencing a receiver class; and adding or removing an idle handler on the calling thread's
 * message queue. Each YAML case (1 to 3) builds a path from the application context with
 * StringHelper.appendDecoded and opens a FileWriter on it. It then dumps a config object using
 * block-style DumperOptions and a ConfigFilter whose mode equals the case code. The dump runs
 * while holding the monitor of the class that owns the data, so it excludes other code that
 * synchronizes on the same class.
 */
package app.background;

import codec.StringDecoder;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import J.N_2;

import app.idle.IdleCallback;
import app.language.RoleRules;
import app.language.VoiceManager;
import app.log.AppUtils;
import app.replace.ReplaceManager;
import app.speech.util.SpeakerHelper;
import app.util.StringHelper;

import android.content.Context;
import android.os.Looper;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;


import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.replace.ReplaceConfig;
import org.fenvobex.selmevex.tts.role.RoleConfig;

public final class ConfigExportTask implements Runnable {
    /**
     * Selects the job in run(). The values 0 to 5 pick a fixed case, and any other value falls
     * into the idle-handler branch.
     */
    public final int taskType;

    public ConfigExportTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        doNotification2();
    }

    /**
     * Runs on the calling thread with no thread switch, so the default branch works on that
     * thread's Looper queue and needs a Looper there.
     */
    private final void doNotification2() {
        switch (this.taskType) {
            case 0: {
                EngineRepository.saveEngines();
                break;
            }
            case 1: {
                ReplaceManager.reloadRules();
                StringBuilder sb = new StringBuilder();
                Context appContext = AppContext.getContext();
                // Both calls work on the same StringBuilder: the first, with the context, adds to
                // sb, and the second returns the string used as the output path, so their order
                // matters.
                StringHelper.appendDecoded(new byte[]{}, new byte[]{}, appContext, sb);
                String str = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sb);
                try {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(str));
                    // Taking the ReplaceManager class lock keeps the rules from changing mid-dump
                    // in code that locks the same class while editing them.
                    synchronized (ReplaceManager.class) {
                        DumperOptions options = new DumperOptions();
                        options.setPrettyFlow(true);
                        DumperOptions.FlowStyle flowStyle = DumperOptions.FlowStyle.BLOCK;
                        options.setDefaultFlowStyle(flowStyle);
                        // Mode 1 makes the representer leave out one named property of each bean
                        // it writes.
                        ConfigFilter filter = new ConfigFilter(options, 1);
                        Yaml yaml = new Yaml(filter, options);
                        // The YAML root is a ReplaceConfig wrapping the static rules.
                        ReplaceConfig replaceConfig = new ReplaceConfig(ReplaceManager.rules);
                        yaml.dump(replaceConfig, bw);
                    }
                    bw.close();
                } catch (IOException e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                break;
            }
            case 2: {
                RoleRules.rebuildIndexes();
                StringBuilder sb2 = new StringBuilder();
                Context appContext1 = AppContext.getContext();
                StringHelper.appendDecoded(new byte[]{}, new byte[]{}, appContext1, sb2);
                String str2 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sb2);
                // try-with-resources closes the writer whether or not the dump succeeds. An
                // IOException from opening or writing the file is logged with the exception text
                // appended.
                try (BufferedWriter bw2 = new BufferedWriter(new FileWriter(str2))) {
                    synchronized (RoleRules.class) {
                        DumperOptions options = new DumperOptions();
                        options.setPrettyFlow(true);
                        DumperOptions.FlowStyle flowStyle = DumperOptions.FlowStyle.BLOCK;
                        options.setDefaultFlowStyle(flowStyle);
                        ConfigFilter filter = new ConfigFilter(options, 2);
                        Yaml yaml = new Yaml(filter, options);
                        // The dumped root is a RoleConfig built from RoleRules.roles.
                        RoleConfig roleConfig = new RoleConfig(RoleRules.roles);
                        yaml.dump(roleConfig, bw2);
                    }
                } catch (IOException e2) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb3.append(e2);
                    AppUtils.logError("", sb3.toString());
                }
                break;
            }
            case 3: {
                StringBuilder sb5 = new StringBuilder();
                Context appContext3 = AppContext.getContext();
                StringHelper.appendDecoded(new byte[]{}, new byte[]{}, appContext3, sb5);
                String str4 = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sb5);
                try {
                    BufferedWriter bw3 = new BufferedWriter(new FileWriter(str4));
                synchronized (VoiceManager.class) {
                    DumperOptions options = new DumperOptions();
                    options.setPrettyFlow(true);
                    DumperOptions.FlowStyle flowStyle = DumperOptions.FlowStyle.BLOCK;
                    options.setDefaultFlowStyle(flowStyle);
                    // Mode 3 selects the voice-group exclusion rule in ConfigFilter.
                    ConfigFilter filter = new ConfigFilter(options, 3);
                    Yaml yaml = new Yaml(filter, options);
                    // Unlike cases 1 and 2, the groups collection itself is the YAML root, with no
                    // wrapper object.
                    yaml.dump(VoiceManager.groupItems, bw3);
                    }
                    bw3.close();
                } catch (IOException e3) {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb6.append(e3);
                    // The failure is logged under VoiceManager.TAG, with the exception appended to
                    // the decoded message.
                    AppUtils.logError(VoiceManager.TAG, sb6.toString());
                }
                break;
            }
            case 4: {
                SpeakerHelper.exportSpeakersToFile();
                break;
            }
            case 5: {
                // Only reads the static field, which loads the receiver class
                Class<?> receiverClass = AlarmManagerSchedulerBroadcastReceiver.class;
                break;
            }
            default:
                // Register or unregister the idle handler depending on the native flag
                if (N_2.MnfJQqTB()) {
                    // The callback is created once and reused, so the same instance that was added
                    // is the one later passed to removeIdleHandler.
                    if (IdleCallback.instance == null) {
                        IdleCallback.instance = new IdleCallback();
                    }
                    // The registered flag stops a second addIdleHandler of the same instance when
                    // this branch runs again.
                    if (!IdleCallback.registered) {
                        Looper.myQueue().addIdleHandler(IdleCallback.instance);
                        IdleCallback.registered = true;
                    }
                } else if (IdleCallback.instance != null && IdleCallback.registered) {
                    Looper.myQueue().removeIdleHandler(IdleCallback.instance);
                    IdleCallback.registered = false;
                }
                break;
        }
    }
}
