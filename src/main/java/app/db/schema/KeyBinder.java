/*
 * Room delete-or-update adapter for Engine, Speaker and VoiceItem, chosen by kind. Kinds 0 and 2,
 * and any kind outside 0 to 3, bind one key value at parameter 1: Engine code, Speaker id or
 * VoiceItem id. Kinds 1 and 3 bind every column of an Engine or a Speaker and then its key once
 * more at the end. The number of parameters bound here must match the placeholders in the text
 * createQuery returns.
 */
package app.db.schema;

import codec.StringDecoder;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class KeyBinder extends EntityDeleteOrUpdateAdapter {
    /**
     * Set once at construction; one instance serves one entity type and one statement shape.
     */
    public final int kind;
    
    public KeyBinder(int kind) {
        super();
        this.kind = kind;
    }
    
    @Override
    public String createQuery() {
        // Every kind reaches the same single return.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    @Override
    public void bind(SQLiteStatement cursor2, Object object) {
        // Each branch casts the object, so it must be the entity class for this kind or a
        // ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                if (((Engine) object).code == null) {
                    // The early return skips the bindText below, which would otherwise run with a
                    // null value.
                    cursor2.bindNull(1);
                    return;
                }
                cursor2.bindText(1, ((Engine) object).code);
                return;
            case 1:
                // Positions 1 to 7 use the same Engine column order as EntityBinder kind 0.
                if (((Engine) object).code == null) {
                    cursor2.bindNull(1);
                } else {
                    cursor2.bindText(1, ((Engine) object).code);
                }
                if (((Engine) object).header == null) {
                    cursor2.bindNull(2);
                } else {
                    cursor2.bindText(2, ((Engine) object).header);
                }
                if (((Engine) object).name == null) {
                    cursor2.bindNull(3);
                } else {
                    cursor2.bindText(3, ((Engine) object).name);
                }
                if (((Engine) object).note == null) {
                    cursor2.bindNull(4);
                } else {
                    cursor2.bindText(4, ((Engine) object).note);
                }
                if (((Engine) object).param == null) {
                    cursor2.bindNull(5);
                } else {
                    cursor2.bindText(5, ((Engine) object).param);
                }
                if (((Engine) object).type == null) {
                    cursor2.bindNull(6);
                } else {
                    cursor2.bindText(6, ((Engine) object).type);
                }
                if (((Engine) object).url == null) {
                    cursor2.bindNull(7);
                } else {
                    cursor2.bindText(7, ((Engine) object).url);
                }
                // The code is bound again at position 8. The same field is read for both slots, so
                // the trailing key always equals the code bound at position 1.
                if (((Engine) object).code == null) {
                    cursor2.bindNull(8);
                    return;
                }
                cursor2.bindText(8, ((Engine) object).code);
                return;
            case 2:
                // Speaker rows are keyed here by id, not by code.
                if (((Speaker) object).id == null) {
                    cursor2.bindNull(1);
                    return;
                }
                cursor2.bindText(1, ((Speaker) object).id);
                return;
            case 3:
                // Positions 1 to 16 follow the Speaker order of EntityBinder kind 1, including
                // gender at 5 and the numeric fields at 12 to 16.
                if (((Speaker) object).code == null) {
                    cursor2.bindNull(1);
                } else {
                    cursor2.bindText(1, ((Speaker) object).code);
                }
                if (((Speaker) object).avatar == null) {
                    cursor2.bindNull(2);
                } else {
                    cursor2.bindText(2, ((Speaker) object).avatar);
                }
                if (((Speaker) object).desc == null) {
                    cursor2.bindNull(3);
                } else {
                    cursor2.bindText(3, ((Speaker) object).desc);
                }
                if (((Speaker) object).extendUI == null) {
                    cursor2.bindNull(4);
                } else {
                    cursor2.bindText(4, ((Speaker) object).extendUI);
                }
                cursor2.bindLong(5, ((Speaker) object).gender);
                if (((Speaker) object).group == null) {
                    cursor2.bindNull(6);
                } else {
                    cursor2.bindText(6, ((Speaker) object).group);
                }
                if (((Speaker) object).id == null) {
                    cursor2.bindNull(7);
                } else {
                    cursor2.bindText(7, ((Speaker) object).id);
                }
                if (((Speaker) object).name == null) {
                    cursor2.bindNull(8);
                } else {
                    cursor2.bindText(8, ((Speaker) object).name);
                }
                if (((Speaker) object).note == null) {
                    cursor2.bindNull(9);
                } else {
                    cursor2.bindText(9, ((Speaker) object).note);
                }
                if (((Speaker) object).param == null) {
                    cursor2.bindNull(10);
                } else {
                    cursor2.bindText(10, ((Speaker) object).param);
                }
                if (((Speaker) object).locale == null) {
                    cursor2.bindNull(11);
                } else {
                    cursor2.bindText(11, ((Speaker) object).locale);
                }
                cursor2.bindLong(12, ((Speaker) object).sampleRate);
                cursor2.bindDouble(13, ((Speaker) object).speed);
                cursor2.bindLong(14, ((Speaker) object).type);
                cursor2.bindDouble(15, ((Speaker) object).volume);
                cursor2.bindDouble(16, ((Speaker) object).pitch);
                // id fills position 17, so the statement for this kind needs seventeen
                // placeholders; the same id is also bound at position 7.
                if (((Speaker) object).id == null) {
                    cursor2.bindNull(17);
                    return;
                }
                cursor2.bindText(17, ((Speaker) object).id);
                return;
            default:
                // Any kind outside 0 to 3 treats the object as a VoiceItem and binds only its id.
                if (((VoiceItem) object).id == null) {
                    cursor2.bindNull(1);
                    return;
                }
                cursor2.bindText(1, ((VoiceItem) object).id);
                return;
        }
    }
}
