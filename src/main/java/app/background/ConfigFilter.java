/*
 * YAML representer that decides, property by property, whether a bean property is written, with
 * the rule picked by the mode given at construction. Returning null from representJavaBeanProperty
 * makes SnakeYAML skip that property. Otherwise the default representation of the property is
 * used.
 */
package app.background;

import codec.StringDecoder;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.introspector.Property;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public final class ConfigFilter extends Representer {
    public final int mode;

    public ConfigFilter(DumperOptions options, int mode) {
        super(options);
        this.mode = mode;
    }

    @Override
    public final NodeTuple representJavaBeanProperty(Object javaBean, Property property, Object value, Tag tag) {
        int mode = this.mode;
        // Mode 0 keeps every property whose value is neither null nor an empty string. A null or
        // empty value is kept only when the property name equals one decoded name.
        if (mode == 0) {
            if (value != null) {
                if (!"".equals(value)) {
                    return super.representJavaBeanProperty(javaBean, property, value, tag);
                }
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.getName()) ? super.representJavaBeanProperty(javaBean, property, value, tag) : null;
        } else if (mode == 1) {
            // Modes 1, 2 and 3 each drop a single property, matched by name against a decoded
            // string, and write all others unchanged.
            return !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.getName()) ? super.representJavaBeanProperty(javaBean, property, value, tag) : null;
        } else if (mode == 2) {
            return !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.getName()) ? super.representJavaBeanProperty(javaBean, property, value, tag) : null;
        } else if (mode == 3) {
            return !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.getName()) ? super.representJavaBeanProperty(javaBean, property, value, tag) : null;
        } else {
            // Any other mode drops two names and turns an empty-string value into null, so it is
            // written as a YAML null instead of an empty string.
            String excludedName = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (!excludedName.equals(property.getName())) {
                if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(property.getName())) {
                    if ("".equals(value)) {
                        value = null;
                    }
                    return super.representJavaBeanProperty(javaBean, property, value, tag);
                }
            }
            return null;
        }
    }
}
