/*
 * Room insert adapter shared by four entity types, chosen by kind: createQuery supplies the
 * statement text for that kind, and bind fills its 1-based parameters from one entity's fields.
 * Kind 0 handles Engine, 1 handles Speaker, 2 handles VoiceItem, and 3 or any other value handles
 * VoicePair. The two switches must agree, because the parameter positions bound here have to line
 * up with the placeholders of the statement returned for the same kind.
 */
package app.db.schema;

import codec.StringDecoder;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.role.VoicePair;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class EntityBinder extends EntityInsertAdapter {
    /**
     * Fixed at construction and selects both the statement text and the field layout, so one
     * instance serves one entity type.
     */
    public final int kind;
    
    public EntityBinder(int kind) {
        super();
        this.kind = kind;
    }
    
    @Override
    public String createQuery() {
        // The text is decoded from byte arrays on every call. Case 3 shares the default branch, so
        // unknown kinds get the same statement as kind 3, matching bind's default branch.
        switch (kind) {
            case 0:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 1:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 2:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 3:
            default:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
    
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // The entity is cast to this kind's class, so passing the wrong class throws
        // ClassCastException before anything is bound.
        switch (kind) {
            case 0: {
                Engine engine = (Engine) entity;
                // A null string field is bound as SQL NULL and any other value as text; every
                // string field below follows this pattern.
                if (engine.code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, engine.code);
                }
                if (engine.header == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, engine.header);
                }
                if (engine.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, engine.name);
                }
                if (engine.note == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, engine.note);
                }
                if (engine.param == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, engine.param);
                }
                if (engine.type == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, engine.type);
                }
                if (engine.url == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, engine.url);
                }
                break;
            }
            case 1: {
                // Sixteen parameters in a fixed order: positions 1 to 11 hold the strings, with
                // gender at 5, then 12 to 16 hold sampleRate, speed, type, volume and pitch.
                // Moving one here or in the statement shifts every later value into the wrong
                // column.
                Speaker speaker = (Speaker) entity;
                if (speaker.code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, speaker.code);
                }
                if (speaker.avatar == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, speaker.avatar);
                }
                if (speaker.desc == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, speaker.desc);
                }
                if (speaker.extendUI == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, speaker.extendUI);
                }
                // Numeric fields are bound directly, with no null check.
                statement.bindLong(5, speaker.gender);
                if (speaker.group == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, speaker.group);
                }
                if (speaker.id == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, speaker.id);
                }
                if (speaker.name == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, speaker.name);
                }
                if (speaker.note == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, speaker.note);
                }
                if (speaker.param == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, speaker.param);
                }
                if (speaker.locale == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, speaker.locale);
                }
                statement.bindLong(12, speaker.sampleRate);
                // speed, volume and pitch go in as doubles, while gender, sampleRate and type go
                // in as longs.
                statement.bindDouble(13, speaker.speed);
                statement.bindLong(14, speaker.type);
                statement.bindDouble(15, speaker.volume);
                statement.bindDouble(16, speaker.pitch);
                break;
            }
            case 2: {
                VoiceItem voiceItem = (VoiceItem) entity;
                if (voiceItem.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, voiceItem.id);
                }
                if (voiceItem.group == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, voiceItem.group);
                }
                // The boolean is stored as an integer, 1 for true and 0 for false.
                statement.bindLong(3, voiceItem.activate ? 1 : 0);
                if (voiceItem.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, voiceItem.name);
                }
                if (voiceItem.value == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, voiceItem.value);
                }
                break;
            }
            default: {
                // Reached for kind 3 and for any unexpected kind; binds person and voice at
                // positions 1 and 2.
                VoicePair voicePair = (VoicePair) entity;
                if (voicePair.person == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, voicePair.person);
                }
                if (voicePair.voice == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, voicePair.voice);
                }
                break;
            }
        }
    }
}
