/*
 * Builds a style from a name and an age. The words male and female become gender codes 1 and 2
 * with no name, and any other string is kept as the name with code 0. equals and toString work
 * only from these three fields.
 */
package app.dialog;

import java.util.regex.Pattern;

public final class VoiceStyle {
    public static final Pattern DASH_PATTERN = Pattern.compile("-");

    public final int age;
    public final String name;
    public final int genderCode;

    /**
     * name must not be null, because equals is called on it.
     */
    public VoiceStyle(String name, int age) {
        if (name.equals("male")) {
            this.name = null;
            this.genderCode = 1;
        } else if (name.equals("female")) {
            this.name = null;
            this.genderCode = 2;
        } else {
            this.name = name;
            this.genderCode = 0;
        }
        this.age = age;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VoiceStyle)) return false;
        VoiceStyle other = (VoiceStyle) o;
        int age = this.age;
        int genderCode = this.genderCode;
        String name = this.name;
        boolean result = false;
        // Two styles are equal when both carry the same non-null name, code and age, or when both
        // have no name and share code and age. A named style never equals an unnamed one.
        if (name != null) {
            String otherName = other.name;
            if (otherName != null) {
                return otherName.equals(name)
                        && other.genderCode == genderCode
                        && other.age == age;
            }
        }
        if (other.name == null && name == null) {
            return other.genderCode == genderCode
                    && other.age == age;
        }
        return result;
    }

    @Override
    public String toString() {
        String str = genderCode == 1 ? "male" : genderCode == 2 ? "female" : name;
        // Only ages 12 and 60 add a suffix, so new VoiceStyle("female", 60) prints female-old; any
        // other age prints the bare word or name.
        if (age == 12)
            str = str + "-young";
        else if (age == 60)
            str = str + "-old";
        return str;
    }
}
