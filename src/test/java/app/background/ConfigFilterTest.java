package app.background;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.engine.EngineConfig;
import org.fenvobex.selmevex.tts.replace.ReplaceConfig;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleConfig;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import app.yaml.YamlEngine;

/**
 * The saved files: EngineRepository and ConfigExportTask write them through ConfigFilter; EngineRepository,
 * VoiceManager, ReplaceManager and RoleRules read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFilterTest {
    private static Yaml dumper(int mode) {
        DumperOptions options = new DumperOptions();
        options.setPrettyFlow(true);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new ConfigFilter(options, mode), options);
    }

    @Test
    public void savedReplaceAndRoleRulesLoadBack() throws Exception {
        ReplaceRule replace = new ReplaceRule();
        replace.name = "Mr.";
        replace.source = "Mr.";
        replace.target = "Mister";
        replace.activate = true;
        StringWriter replaces = new StringWriter();
        dumper(1).dump(new ReplaceConfig(List.of(replace)), replaces);
        ReplaceConfig replaceConfig = new Yaml().loadAs(new StringReader(replaces.toString()), ReplaceConfig.class);
        assertEquals("Mister", replaceConfig.replaces.get(0).target);

        RoleRule role = new RoleRule("narrator", "“.*?”");
        role.speakerId = "f1";
        File roles = File.createTempFile("roles", ".yml");
        try (FileWriter writer = new FileWriter(roles)) {
            dumper(2).dump(new RoleConfig(List.of(role)), writer);
        }
        try (FileInputStream in = new FileInputStream(roles)) {
            RoleConfig roleConfig = (RoleConfig) new YamlEngine(2).loadAs(in, RoleConfig.class);
            assertEquals("f1", roleConfig.roles.get(0).speakerId);
        }
    }

    @Test
    public void savedEnginesAndVoicePoolLoadBack() throws Exception {
        StringWriter engines = new StringWriter();
        dumper(0).dump(new EngineConfig(List.of(new Engine("e1", "Tone"))), engines);
        EngineConfig engineConfig = new Yaml().loadAs(new StringReader(engines.toString()), EngineConfig.class);
        assertEquals("Tone", engineConfig.engines.get(0).name);

        VoiceItem item = new VoiceItem("calm", "f1");
        item.group = "narrators";
        File pool = File.createTempFile("voices", ".yml");
        try (FileWriter writer = new FileWriter(pool)) {
            dumper(3).dump(Map.of("narrators", List.of(item)), writer);
        }
        try (FileInputStream in = new FileInputStream(pool)) {
            Map<String, List<VoiceItem>> groups = (Map) new YamlEngine(2).load(in);
            assertEquals("f1", groups.get("narrators").get(0).value);
        }
    }
}
