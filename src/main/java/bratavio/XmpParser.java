package bratavio;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the motion photo description from a JPEG's XMP packet: the motion photo flag
 * (Camera:MotionPhoto or the older GCamera:MicroVideo), the still's presentation timestamp and the
 * container directory (Container:Item elements with Item:Mime, Item:Semantic, Item:Length and
 * Item:Padding), or, for the older form, the video length given by GCamera:MicroVideoOffset.
 * Returns null when the XMP describes no motion photo.
 */
public final class XmpParser {
    private XmpParser() {
    }

    public static XmpDescription parse(String xmp) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xmp));
        boolean motionPhoto = false;
        long timestampUs = C.TIME_UNSET;
        long microVideoOffset = C.LENGTH_UNSET;
        ImmutableList.Builder<ContainerItem> items = ImmutableList.builder();
        boolean hasItems = false;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attr = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if (attr.endsWith("Camera:MotionPhoto") || attr.equals("GCamera:MicroVideo")) {
                    motionPhoto |= "1".equals(value);
                } else if (attr.endsWith("MotionPhotoPresentationTimestampUs") || attr.endsWith("MicroVideoPresentationTimestampUs")) {
                    timestampUs = Long.parseLong(value);
                } else if (attr.equals("GCamera:MicroVideoOffset")) {
                    microVideoOffset = Long.parseLong(value);
                }
            }
            if (name.endsWith("Container:Item") || name.endsWith("ContainerItem:Item")) {
                String mime = null;
                String semantic = null;
                long length = 0;
                long padding = 0;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String attr = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(i);
                    if (attr.endsWith(":Mime")) mime = value;
                    else if (attr.endsWith(":Semantic")) semantic = value;
                    else if (attr.endsWith(":Length")) length = Long.parseLong(value);
                    else if (attr.endsWith(":Padding")) padding = Long.parseLong(value);
                }
                if (mime == null || semantic == null) {
                    throw ParserException.createForMalformedContainer("Container item lacks its mime or semantic", null);
                }
                items.add(new ContainerItem(mime, semantic, length, padding));
                hasItems = true;
            }
        }
        if (!motionPhoto) return null;
        if (!hasItems) {
            if (microVideoOffset == C.LENGTH_UNSET) return null;
            items.add(new ContainerItem("image/jpeg", "Primary", 0, 0));
            items.add(new ContainerItem("video/mp4", "MotionPhoto", microVideoOffset, 0));
        }
        return new XmpDescription(timestampUs, items.build());
    }
}
