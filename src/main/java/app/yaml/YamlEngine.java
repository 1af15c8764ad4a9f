/*
 * A multi-purpose holder whose six Object fields are read differently for each kind. Kind 2, set
 * up by initialize, is a SnakeYAML facade: loadFromReader parses through ParserImpl and Composer
 * into the stored Constructor, and dumpAll represents an object and streams it through a fresh
 * kind-4 instance. Kind 4 is a serializer that needs open, then one dumpNode per document, then
 * close; its visited set and anchor map decide when aliases are emitted. Kind 3 holds the
 * drawable-id arrays that getTintList consults, and kind 5 stores codec configuration. build and
 * putMetadata treat the same fields as event properties.
 */
package app.yaml;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaCrypto;
import android.media.LoudnessCodecController;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.DumperOptions.FlowStyle;
import org.yaml.snakeyaml.DumperOptions.ScalarStyle;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.composer.Composer;
import org.yaml.snakeyaml.constructor.BaseConstructor;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.emitter.Emitter;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.events.AliasEvent;
import org.yaml.snakeyaml.events.CommentEvent;
import org.yaml.snakeyaml.events.DocumentEndEvent;
import org.yaml.snakeyaml.events.DocumentStartEvent;
import org.yaml.snakeyaml.events.ImplicitTuple;
import org.yaml.snakeyaml.events.MappingEndEvent;
import org.yaml.snakeyaml.events.MappingStartEvent;
import org.yaml.snakeyaml.events.ScalarEvent;
import org.yaml.snakeyaml.events.SequenceEndEvent;
import org.yaml.snakeyaml.events.SequenceStartEvent;
import org.yaml.snakeyaml.events.StreamEndEvent;
import org.yaml.snakeyaml.events.StreamStartEvent;
import org.yaml.snakeyaml.introspector.PropertyUtils;
import org.yaml.snakeyaml.nodes.AnchorNode;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeId;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.parser.ParserImpl;
import org.yaml.snakeyaml.reader.StreamReader;
import org.yaml.snakeyaml.reader.UnicodeReader;
import org.yaml.snakeyaml.representer.BaseRepresenter;
import org.yaml.snakeyaml.representer.Representer;
import org.yaml.snakeyaml.resolver.Resolver;
import org.yaml.snakeyaml.serializer.AnchorGenerator;
import org.yaml.snakeyaml.serializer.SerializerException;

public final class YamlEngine {
    // What the fields below hold depends on kind
    public int kind;
    /**
     * Holds the identity string returned by toString for kind 2, the Emitter for kind 4, codec
     * info for kind 5 and an id array for kind 3; build reads it as the transport name.
     */
    public Object name;
    /**
     * Holds the Resolver for kinds 2 and 4, an id array checked by getTintList for kind 3 and the
     * MediaFormat for kind 5; build reads it as the event code.
     */
    public Object schema;
    /**
     * Holds the Constructor for kind 2, the set of nodes already emitted for kind 4 and the Format
     * for kind 5; build reads it as the payload.
     */
    public Object visited;
    /**
     * Holds the Representer for kind 2 and the node-to-anchor-name map for kind 4; build reads it
     * as event time in milliseconds.
     */
    public Object anchors;
    /**
     * Holds the DumperOptions for kind 2, the AnchorGenerator for kind 4 and an id array for kind
     * 3; build reads it as uptime in milliseconds.
     */
    public Object options;
    /**
     * Holds the LoaderOptions for kind 2 and an id array for kind 3. For kind 4 it is the
     * serializer state: null means not opened, FALSE means open and TRUE means closed. build and
     * putMetadata read it as the metadata map.
     */
    public Object opened;

    // appcompat's ThemeUtils state sets (not public there)
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    private static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int[] EMPTY_STATE_SET = new int[0];

    /**
     * Sets only kind; every other field stays null until assigned directly.
     */
    public YamlEngine(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int[] iArr, int value) {
        for (int i3 : iArr) {
            if (i3 == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-entry list matched in order: disabled, pressed, focused, then the empty set
     * that matches every other state. Pressed and focused share the theme highlight composited
     * over the given color.
     */
    public static ColorStateList createColorStateList(Context context, int color) {
        int[] iArr = new int[4];
        int[][] iArr2 = new int[4][];
        int highlightColor = ThemeUtils.getThemeAttrColor(context, 2130968841);
        iArr2[0] = DISABLED_STATE_SET;
        iArr[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968838);
        int[] iArr3 = PRESSED_STATE_SET;
        iArr2[1] = iArr3;
        iArr[1] = ColorUtils.compositeColors(highlightColor, color);
        iArr2[2] = FOCUSED_STATE_SET;
        iArr[2] = ColorUtils.compositeColors(highlightColor, color);
        iArr2[3] = EMPTY_STATE_SET;
        iArr[3] = color;
        return new ColorStateList(iArr2, iArr);
    }

    /**
     * Builds a three-layer LayerDrawable from two source drawables, each made square at the
     * dimenId size. Layers 0 (background) and 2 (progress) come from the first source, and layer 1
     * (secondary progress) comes from the second. A source that is not a BitmapDrawable of exactly
     * that size is first drawn onto a new ARGB_8888 bitmap. For example, a 48 px dimension with a
     * 24 px bitmap is redrawn at 48x48.
     */
    public static LayerDrawable createProgressDrawable(ResourceManagerInternal drawableSource, Context context, int dimenId) {
        BitmapDrawable progressDrawable;
        BitmapDrawable bitmapDrawable;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenId);
        Drawable trackDrawable = drawableSource.getDrawable(context, 2131230823);
        Drawable secondaryDrawable = drawableSource.getDrawable(context, 2131230824);
        if (!(trackDrawable instanceof BitmapDrawable) || trackDrawable.getIntrinsicWidth() != dimensionPixelSize || trackDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            trackDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            trackDrawable.draw(canvas);
            progressDrawable = new BitmapDrawable(bitmapCreateBitmap);
            trackDrawable = new BitmapDrawable(bitmapCreateBitmap);
        } else {
            // The progress layer gets its own BitmapDrawable, so setting its tile mode leaves the
            // background layer unchanged.
            progressDrawable = new BitmapDrawable(((BitmapDrawable) trackDrawable).getBitmap());
        }
        // Only the progress layer repeats horizontally; the other two layers keep the default tile
        // mode.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        if (!(secondaryDrawable instanceof BitmapDrawable) || secondaryDrawable.getIntrinsicWidth() != dimensionPixelSize || secondaryDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap bitmapCreateBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmapCreateBitmap2);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(canvas2);
            bitmapDrawable = new BitmapDrawable(bitmapCreateBitmap2);
        } else {
            bitmapDrawable = (BitmapDrawable) secondaryDrawable;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{trackDrawable, bitmapDrawable, progressDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate gives the drawable its own state, so the filter does not spread to other
        // drawables sharing the same constant state. A null mode falls back to SRC_IN.
        drawable.mutate().setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    /**
     * opened must already hold a map or this throws; putting an existing key replaces its value.
     */
    public void putMetadata(String str, String str2) {
        HashMap map = (HashMap) this.opened;
        if (map == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        map.put(str, str2);
    }

    /**
     * Walks the node tree depth-first before serialisation (kind 4), recording each real node in
     * anchors after unwrapping any AnchorNode. A node seen for the first time gets an anchor name
     * only if it already carries an anchor. A node seen again is shared, so it gets a name if it
     * had none, which gives later aliases something to refer to. Returning on a repeat also keeps
     * cycles from recursing forever.
     */
    public void registerNode(Node node) {
        AnchorGenerator anchorNames = (AnchorGenerator) this.options;
        if (node.getNodeId() == NodeId.anchor) {
            node = ((AnchorNode) node).getRealNode();
        }
        HashMap map = (HashMap) this.anchors;
        boolean containsKey = map.containsKey(node);
        if (containsKey) {
            if (((String) map.get(node)) == null) {
                map.put(node, anchorNames.nextAnchor(node));
                return;
            }
            return;
        }
        map.put(node, node.getAnchor() != null ? anchorNames.nextAnchor(node) : null);
        // Ordinals follow NodeId's declaration order: 0 scalar, 1 sequence, 2 mapping. Scalars
        // have no children to visit.
        int ordinal = node.getNodeId().ordinal();
        if (ordinal == 1) {
            Iterator it = ((SequenceNode) node).getValue().iterator();
            while (it.hasNext()) {
                registerNode((Node) it.next());
            }
            return;
        }
        if (ordinal == 2) {
            for (NodeTuple tuple : ((MappingNode) node).getValue()) {
                registerNode(tuple.getKeyNode());
                registerNode(tuple.getValueNode());
            }
        }
    }

    /**
     * Collects the names of missing required fields into one message. For example, if name and
     * anchors are null the exception reads "Missing required properties: transportName
     * eventMillis". The code in schema is not checked and may be null.
     */
    public EventInternal build() {
        String str = (String) this.name == null ? " transportName" : "";
        if (((EncodedPayload) this.visited) == null) {
            str = str.concat(" encodedPayload");
        }
        if (((Long) this.anchors) == null) {
            str = str.concat(" eventMillis");
        }
        if (((Long) this.options) == null) {
            str = str.concat(" uptimeMillis");
        }
        if (((HashMap) this.opened) == null) {
            str = str.concat(" autoMetadata");
        }
        if (str.isEmpty()) {
            EventInternal.Builder event = EventInternal.builder().setTransportName((String) this.name).setCode((Integer) this.schema)
                    .setEncodedPayload((EncodedPayload) this.visited).setEventMillis((Long) this.anchors).setUptimeMillis((Long) this.options);
            // Copies the metadata entry by entry in the HashMap's iteration order.
            for (Map.Entry<String, String> entry : ((HashMap<String, String>) this.opened).entrySet()) {
                event.addMetadata(entry.getKey(), entry.getValue());
            }
            return event.build();
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Closing twice does nothing, and closing before open throws. The first close emits stream end
     * and clears the node tracking.
     */
    public void close() throws IOException {
        Boolean bool = (Boolean) this.opened;
        if (bool == null) {
            throw new SerializerException("serializer is not opened");
        }
        if (Boolean.TRUE.equals(bool)) {
            return;
        }
        StreamEndEvent streamEndEvent = new StreamEndEvent(null, null);
        ((Emitter) this.name).emit(streamEndEvent);
        this.opened = Boolean.TRUE;
        ((HashSet) this.visited).clear();
        ((HashMap) this.anchors).clear();
    }

    /**
     * Wraps the single object in a one-element list and serialises it through a fresh kind-4
     * engine that shares this instance's Resolver and DumperOptions. The output is one stream
     * start, one document and one stream end. An IOException from the writer is rethrown as the
     * unchecked YAMLException.
     */
    public void dumpAll(Object obj, BufferedWriter bufferedWriter) {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(obj);
        Iterator it = arrayList.iterator();
        DumperOptions ttsSettingsRepository = (DumperOptions) this.options;
        Emitter emitter = new Emitter(bufferedWriter, ttsSettingsRepository);
        YamlEngine yamlEngine = new YamlEngine(emitter, (Resolver) this.schema, ttsSettingsRepository);
        try {
            yamlEngine.open();
            while (it.hasNext()) {
                BaseRepresenter representer = (Representer) this.anchors;
                Node node = representer.represent(it.next());
                yamlEngine.dumpNode(node);
            }
            yamlEngine.close();
        } catch (IOException e) {
            throw new YAMLException(e);
        }
    }

    /**
     * Maps a drawable id to a tint list. Fixed ids are checked first, then the arrays in schema,
     * options and opened; an unknown id gives null. The array checks only work on a kind-3
     * instance, where those fields hold int arrays.
     */
    public ColorStateList getTintList(Context context, int drawableId) {
        if (drawableId == 2131230780) {
            return AppCompatResources.getColorStateList(context, 2131099669);
        }
        if (drawableId == 2131230826) {
            return AppCompatResources.getColorStateList(context, 2131099672);
        }
        if (drawableId == 2131230825) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            ColorStateList colorStateList = ThemeUtils.getThemeAttrColorStateList(context, 2130968891);
            // When the theme list is absent or not stateful, the disabled and default entries come
            // from that attribute's plain and disabled colors. Otherwise the theme list's own
            // disabled and default colors are reused. The checked entry always comes from a second
            // attribute.
            if (colorStateList == null || !colorStateList.isStateful()) {
                iArr[0] = DISABLED_STATE_SET;
                iArr2[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968891);
                iArr[1] = CHECKED_STATE_SET;
                iArr2[1] = ThemeUtils.getThemeAttrColor(context, 2130968840);
                iArr[2] = EMPTY_STATE_SET;
                iArr2[2] = ThemeUtils.getThemeAttrColor(context, 2130968891);
            } else {
                iArr[0] = DISABLED_STATE_SET;
                iArr2[0] = colorStateList.getColorForState(iArr[0], 0);
                iArr[1] = CHECKED_STATE_SET;
                iArr2[1] = ThemeUtils.getThemeAttrColor(context, 2130968840);
                iArr[2] = EMPTY_STATE_SET;
                iArr2[2] = colorStateList.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        }
        if (drawableId == 2131230768) {
            return createColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968838));
        }
        if (drawableId == 2131230762) {
            // With color 0, the pressed and focused entries reduce to the highlight color itself,
            // because compositing over fully transparent leaves the foreground unchanged.
            return createColorStateList(context, 0);
        }
        if (drawableId == 2131230767) {
            return createColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968836));
        }
        if (drawableId == 2131230821 || drawableId == 2131230822) {
            return AppCompatResources.getColorStateList(context, 2131099671);
        }
        if (contains((int[]) this.schema, drawableId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130968842);
        }
        if (contains((int[]) this.options, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131099668);
        }
        if (contains((int[]) this.opened, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131099667);
        }
        if (drawableId == 2131230818) {
            return AppCompatResources.getColorStateList(context, 2131099670);
        }
        return null;
    }

    /**
     * UnicodeReader detects a byte-order mark to pick the encoding, and the document is built as a
     * plain Object.
     */
    public Object load(FileInputStream fileInputStream) {
        return loadFromReader(new StreamReader(new UnicodeReader(fileInputStream)), Object.class);
    }

    public Object loadAs(FileInputStream fileInputStream, Class cls) {
        return loadFromReader(new StreamReader(new UnicodeReader(fileInputStream)), cls);
    }

    /**
     * Each call builds a fresh ParserImpl and Composer over the stream, sharing this instance's
     * LoaderOptions and Resolver. getSingleData fails when the stream holds more than one
     * document.
     */
    public Object loadFromReader(StreamReader streamSource, Class cls) {
        LoaderOptions loaderOptions = (LoaderOptions) this.opened;
        ParserImpl parser = new ParserImpl(streamSource, loaderOptions);
        Composer composer = new Composer(parser, (Resolver) this.schema, loaderOptions);
        BaseConstructor constructor = (Constructor) this.visited;
        // Throws a NullPointerException here if no Constructor is stored.
        constructor.getClass();
        // The constructor composes the single document (comments, anchors) and builds the object of type cls
        constructor.setComposer(composer);
        return constructor.getSingleData(cls);
    }

    /**
     * On first open, emits stream start and moves the state from null to FALSE. A second call
     * throws, and the message tells a closed serializer (TRUE) apart from one already open
     * (FALSE).
     */
    public void open() throws IOException {
        Boolean bool = (Boolean) this.opened;
        if (bool == null) {
            StreamStartEvent streamStartEvent = new StreamStartEvent(null, null);
            ((Emitter) this.name).emit(streamStartEvent);
            this.opened = Boolean.FALSE;
            return;
        }
        if (Boolean.TRUE.equals(bool)) {
            throw new SerializerException("serializer is closed");
        }
        throw new SerializerException("serializer is already opened");
    }

    /**
     * Writes exactly one document per call and needs the serializer open and not closed. Clearing
     * visited and anchors afterwards means nodes reused in the next document are not aliased
     * across documents.
     */
    public void dumpNode(Node node) throws IOException {
        Boolean bool = (Boolean) this.opened;
        if (bool == null) {
            throw new SerializerException("serializer is not opened");
        }
        if (bool.booleanValue()) {
            throw new SerializerException("serializer is closed");
        }
        DocumentStartEvent documentStartEvent = new DocumentStartEvent(null, null, false, null, null);
        Emitter emitter = (Emitter) this.name;
        emitter.emit(documentStartEvent);
        // registerNode must run before serializeNode. Anchors for shared nodes are decided on the
        // whole tree, and the first occurrence has to carry the anchor that later aliases point
        // to.
        registerNode(node);
        serializeNode(node);
        emitter.emit(new DocumentEndEvent(null, null, false));
        ((HashSet) this.visited).clear();
        ((HashMap) this.anchors).clear();
    }

    /**
     * Emits each CommentLine as a CommentEvent in list order; a null list means there are no
     * comments.
     */
    public void serializeEvents(List list) throws IOException {
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CommentLine commentLine = (CommentLine) it.next();
            CommentEvent commentEvent = new CommentEvent(commentLine.getCommentType(), commentLine.getValue(), commentLine.getStartMark(), commentLine.getEndMark());
            ((Emitter) this.name).emit(commentEvent);
        }
    }

    /**
     * Emits events depth-first. A node already in visited becomes an AliasEvent carrying its
     * anchor name. Otherwise it is marked visited and emitted with its anchor, which may be null.
     */
    public void serializeNode(Node node) throws IOException {
        if (node.getNodeId() == NodeId.anchor) {
            node = ((AnchorNode) node).getRealNode();
        }
        HashMap map = (HashMap) this.anchors;
        String str = (String) map.get(node);
        HashSet hashSet = (HashSet) this.visited;
        boolean contains = hashSet.contains(node);
        Emitter emitter = (Emitter) this.name;
        if (contains) {
            emitter.emit(new AliasEvent(str, null, null));
            return;
        }
        hashSet.add(node);
        int ordinal = node.getNodeId().ordinal();
        Resolver resolver = (Resolver) this.schema;
        if (ordinal == 0) {
            ScalarNode scalarNode = (ScalarNode) node;
            serializeEvents(node.getBlockComments());
            NodeId scalarId = NodeId.scalar;
            String str2 = scalarNode.getValue();
            // The first implicit flag is true when the tag equals what the resolver infers for the
            // value as a plain scalar, and the second when it matches for a quoted one; this lets
            // the emitter leave the tag out. For example, "42" tagged int resolves to int when
            // plain but to str when quoted, giving true and false.
            emitter.emit(new ScalarEvent(str, node.getTag().getValue(), new ImplicitTuple(node.getTag().equals(resolver.resolve(scalarId, str2, true)), node.getTag().equals(resolver.resolve(scalarId, str2, false))), scalarNode.getValue(), null, null, scalarNode.getScalarStyle()));
            serializeEvents(node.getInLineComments());
            serializeEvents(node.getEndComments());
            return;
        }
        if (ordinal == 1) {
            SequenceNode sequenceNode = (SequenceNode) node;
            serializeEvents(node.getBlockComments());
            emitter.emit(new SequenceStartEvent(str, node.getTag().getValue(), node.getTag().equals(resolver.resolve(NodeId.sequence, null, true)), null, null, sequenceNode.getFlowStyle()));
            Iterator it = sequenceNode.getValue().iterator();
            while (it.hasNext()) {
                serializeNode((Node) it.next());
            }
            emitter.emit(new SequenceEndEvent(null, null));
            serializeEvents(node.getInLineComments());
            serializeEvents(node.getEndComments());
            return;
        }
        // Anything else is handled as a mapping, since anchor nodes were unwrapped above. A
        // mapping tagged as a comment emits only its block comments.
        serializeEvents(node.getBlockComments());
        boolean equals = node.getTag().equals(resolver.resolve(NodeId.mapping, null, true));
        MappingNode mappingNode = (MappingNode) node;
        List<NodeTuple> list = mappingNode.getValue();
        Tag commentTag = Tag.COMMENT;
        Tag tag = mappingNode.getTag();
        if (tag != commentTag) {
            emitter.emit(new MappingStartEvent(str, tag.getValue(), equals, null, null, mappingNode.getFlowStyle()));
            for (NodeTuple tuple : list) {
                serializeNode(tuple.getKeyNode());
                serializeNode(tuple.getValueNode());
            }
            emitter.emit(new MappingEndEvent(null, null));
            serializeEvents(node.getInLineComments());
            serializeEvents(node.getEndComments());
        }
    }

    /**
     * Kind 2 returns the "Yaml:" identity name set in initialize; other kinds use Object's
     * default.
     */
    public String toString() {
        if (this.kind == 2) {
            return (String) this.name;
        }
        return super.toString();
    }

    /**
     * Builds a kind-4 serializer that starts not opened. getClass fails fast on null options, and
     * the anchor generator is taken from those options.
     */
    public YamlEngine(Emitter emitter, Resolver resolver, DumperOptions ttsSettingsRepository) {
        this.kind = 4;
        this.name = emitter;
        this.schema = resolver;
        ttsSettingsRepository.getClass();
        this.visited = new HashSet();
        this.anchors = new HashMap();
        this.options = (AnchorGenerator) ttsSettingsRepository.getAnchorGenerator();
        this.opened = null;
    }

    /**
     * Kind 3 fills arrays of drawable ids. Any other kind builds a default Constructor,
     * Representer and DumperOptions, copying the flow and scalar styles from the representer.
     * initialize then sets kind to 2 whatever value was passed in.
     */
    public YamlEngine(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.name = new int[]{2131230836, 2131230834, 2131230760};
                this.schema = new int[]{2131230784, 2131230819, 2131230791, 2131230786, 2131230787, 2131230790, 2131230789};
                this.visited = new int[]{2131230833, 2131230835, 2131230777, 2131230829, 2131230830, 2131230831, 2131230832};
                this.anchors = new int[]{2131230809, 2131230775, 2131230808};
                this.options = new int[]{2131230827, 2131230837};
                this.opened = new int[]{2131230763, 2131230769, 2131230764, 2131230770};
                return;
            default:
                {
                    Constructor objectConstructor = new Constructor(new LoaderOptions());
                    Representer representer = new Representer(new DumperOptions());
                    DumperOptions ttsSettingsRepository = new DumperOptions();
                    FlowStyle flowStyle = representer.getDefaultFlowStyle();
                    // A null default flow style is rejected; a null scalar style falls back to
                    // PLAIN instead.
                    if (flowStyle == null) {
                        throw new NullPointerException("Use FlowStyle enum.");
                    }
                    ttsSettingsRepository.setDefaultFlowStyle(flowStyle);
                    ScalarStyle scalarStyle = representer.getDefaultScalarStyle();
                    ttsSettingsRepository.setDefaultScalarStyle(scalarStyle == null ? ScalarStyle.PLAIN : scalarStyle);
                    representer.getPropertyUtils().getClass();
                    initialize(objectConstructor, representer, ttsSettingsRepository);
                    return;
                }
        }
    }

    /**
     * Kind 5 stores its six arguments as given, without checking them.
     */
    public YamlEngine(MediaCodecInfo codecInfo, MediaFormat mediaFormat, Format format, Surface surface, MediaCrypto mediaCrypto, LoudnessCodecController controller) {
        this.kind = 5;
        this.name = codecInfo;
        this.schema = mediaFormat;
        this.visited = format;
        this.anchors = surface;
        this.options = mediaCrypto;
        this.opened = controller;
    }

    /**
     * Uses a default Constructor with fresh LoaderOptions.
     */
    public YamlEngine(Representer representer, DumperOptions ttsSettingsRepository) {
        this(new Constructor(new LoaderOptions()), representer, ttsSettingsRepository);
    }

    public YamlEngine(Constructor objectConstructor, Representer representer, DumperOptions ttsSettingsRepository) {
        initialize(objectConstructor, representer, ttsSettingsRepository);
    }

    // Shared set-up of the YAML loader and dumper
    private void initialize(Constructor objectConstructor, Representer representer, DumperOptions ttsSettingsRepository) {
        this.kind = 2;
        LoaderOptions loaderOptions = new LoaderOptions();
        // Resolver() registers the implicit resolvers (bool, int, float, merge, null, timestamp, yaml)
        Resolver resolver = new Resolver();
        // Shares one PropertyUtils between loader and dumper. The constructor adopts the
        // representer's unless its own was set explicitly; otherwise the representer adopts the
        // constructor's if its own is not explicit. If both are explicit, each keeps its own.
        if (!objectConstructor.isExplicitPropertyUtils()) {
            PropertyUtils propertyAccess = representer.getPropertyUtils();
            objectConstructor.setPropertyUtils(propertyAccess);
        } else if (!representer.isExplicitPropertyUtils()) {
            PropertyUtils propertyAccess = objectConstructor.getPropertyUtils();
            representer.setPropertyUtils(propertyAccess);
        }
        this.visited = objectConstructor;
        // The duplicate-key policy comes from a fresh default LoaderOptions, and the same object
        // is stored in opened for loading.
        objectConstructor.setAllowDuplicateKeys(loaderOptions.isAllowDuplicateKeys());
        // The representer's styles follow the dumper options, so represented nodes and emitted
        // text agree.
        representer.setDefaultFlowStyle(ttsSettingsRepository.getDefaultFlowStyle());
        representer.setDefaultScalarStyle(ttsSettingsRepository.getDefaultScalarStyle());
        representer.getPropertyUtils().getClass();
        this.anchors = representer;
        this.options = ttsSettingsRepository;
        this.opened = loaderOptions;
        this.schema = resolver;
        // Identity string returned by toString: "Yaml:" followed by the decimal identity hash of
        // this instance.
        this.name = "Yaml:".concat(String.valueOf(System.identityHashCode(this)));
    }
}
