/*
 * Immutable holder for a voice's name, identifier, gender, age and locale, with a readable
 * toString.
 */
package app.dialog;

import java.util.Locale;

public final class VoiceInfo {
    public final String name;
    public final String identifier;
    public final int gender;
    public final int age;
    public final Locale locale;

    public VoiceInfo(String name, String identifier, int gender, int age, Locale locale) {
        this.name = name;
        this.identifier = identifier;
        this.gender = gender;
        this.age = age;
        this.locale = locale;
    }

    @Override
    public String toString() {
        // Output looks like Voice{name='a', identifier='b', gender=1, age=30, locale=en_US}; a
        // null string prints as null inside the quotes.
        return "Voice{" +
                "name='" + name + '\'' +
                ", identifier='" + identifier + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", locale=" + locale +
                '}';
    }
}
