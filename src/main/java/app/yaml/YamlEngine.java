package app.yaml;

import app.anchor.AnchorNameSource;
import app.codec.CodecInfo;
import app.collect.CommentCollector;
import app.comments.CommentLine;
import app.compose.DocumentComposer;
import app.construct.ConstructorBase;
import app.construct.NodeConstruct;
import app.construct.ObjectConstructor;
import app.content.ColorResources;
import app.emit.EventEmitter;
import app.events.AliasEvent;
import app.events.CommentEvent;
import app.events.DocumentEndEvent;
import app.events.DocumentStartEvent;
import app.events.Event;
import app.events.ImplicitTuple;
import app.events.MappingEndEvent;
import app.events.MappingStartEvent;
import app.events.ScalarEvent;
import app.events.SequenceEndEvent;
import app.events.SequenceStartEvent;
import app.events.StreamEndEvent;
import app.events.StreamStartEvent;
import app.format.TrackFormat;
import app.graphics.ColorMixer;
import app.introspect.PropertyAccess;
import app.locator.EventPayload;
import app.bridge.MultiHolder;
import app.marks.SourceMark;
import app.nodes.AnchorNode;
import app.nodes.MappingNode;
import app.nodes.Node;
import app.nodes.NodeId;
import app.nodes.NodeTuple;
import app.nodes.ScalarNode;
import app.nodes.SequenceNode;
import app.nodes.Tag;
import app.options.FlowStyle;
import app.options.ScalarStyle;
import app.options.TypeInfo;
import app.parse.EventParser;
import app.playback.CodecController;
import app.reader.EncodingReader;
import app.reader.StreamSource;
import app.represent.NodeRepresenter;
import app.represent.ObjectRepresenter;
import app.resolve.ImplicitResolver;
import app.tts.TtsSettingsRepository;
import app.util3.PathJoiner;
import app.widget.ColorFilters;
import app.widget.DrawableSource;
import app.widget.ThemeColors;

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

import org.yaml.snakeyaml.composer.ComposerException;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.serializer.SerializerException;

public final class YamlEngine {
    // What the fields below hold depends on kind
    public int kind;
    public Object name;
    public Object schema;
    public Object visited;
    public Object anchors;
    public Object options;
    public Object opened;

    public YamlEngine(int kind, boolean flag) {
        this.kind = kind;
    }

    public static boolean contains(int[] iArr, int value) {
        for (int i3 : iArr) {
            if (i3 == value) {
                return true;
            }
        }
        return false;
    }

    public static ColorStateList createColorStateList(Context context, int color) {
        int[] iArr = new int[4];
        int[][] iArr2 = new int[4][];
        int highlightColor = ThemeColors.getThemeAttrColor(context, 2130968841);
        iArr2[0] = ThemeColors.DISABLED_STATE_SET;
        iArr[0] = ThemeColors.getDisabledThemeAttrColor(context, 2130968838);
        int[] iArr3 = ThemeColors.PRESSED_STATE_SET;
        iArr2[1] = iArr3;
        iArr[1] = ColorMixer.composite(highlightColor, color);
        iArr2[2] = ThemeColors.FOCUSED_STATE_SET;
        iArr[2] = ColorMixer.composite(highlightColor, color);
        iArr2[3] = ThemeColors.EMPTY_STATE_SET;
        iArr[3] = color;
        return new ColorStateList(iArr2, iArr);
    }

    public static LayerDrawable createProgressDrawable(DrawableSource drawableSource, Context context, int dimenId) {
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
            progressDrawable = new BitmapDrawable(((BitmapDrawable) trackDrawable).getBitmap());
        }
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
        drawable.mutate().setColorFilter(ColorFilters.create(color, mode == null ? ColorFilters.DEFAULT_MODE : mode));
    }

    public void putMetadata(String str, String str2) {
        HashMap map = (HashMap) this.opened;
        if (map == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        map.put(str, str2);
    }

    public void registerNode(Node node) {
        AnchorNameSource anchorNames = (AnchorNameSource) this.options;
        if (node.nodeId() == NodeId.anchor) {
            node = ((AnchorNode) node).realNode;
        }
        HashMap map = (HashMap) this.anchors;
        boolean containsKey = map.containsKey(node);
        if (containsKey) {
            if (((String) map.get(node)) == null) {
                map.put(node, anchorNames.nextAnchor());
                return;
            }
            return;
        }
        map.put(node, node.anchor != null ? anchorNames.nextAnchor() : null);
        int ordinal = node.nodeId().ordinal();
        if (ordinal == 1) {
            Iterator it = ((SequenceNode) node).items.iterator();
            while (it.hasNext()) {
                registerNode((Node) it.next());
            }
            return;
        }
        if (ordinal == 2) {
            for (NodeTuple tuple : (List<NodeTuple>) ((MappingNode) node).tuples) {
                registerNode(tuple.keyNode);
                registerNode(tuple.valueNode);
            }
        }
    }

    public MultiHolder build() {
        String str = (String) this.name == null ? " transportName" : "";
        if (((EventPayload) this.visited) == null) {
            str = str.concat(" encodedPayload");
        }
        if (((Long) this.anchors) == null) {
            str = PathJoiner.join(str, " eventMillis");
        }
        if (((Long) this.options) == null) {
            str = PathJoiner.join(str, " uptimeMillis");
        }
        if (((HashMap) this.opened) == null) {
            str = PathJoiner.join(str, " autoMetadata");
        }
        if (str.isEmpty()) {
            return new MultiHolder((String) this.name, (Integer) this.schema, (EventPayload) this.visited, (Long) this.anchors, (Long) this.options, (HashMap) this.opened);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    public void close() throws IOException {
        Boolean bool = (Boolean) this.opened;
        if (bool == null) {
            throw new SerializerException("serializer is not opened");
        }
        if (Boolean.TRUE.equals(bool)) {
            return;
        }
        StreamEndEvent streamEndEvent = new StreamEndEvent(null, null);
        ((EventEmitter) this.name).emit(streamEndEvent);
        this.opened = Boolean.TRUE;
        ((HashSet) this.visited).clear();
        ((HashMap) this.anchors).clear();
    }

    public void dumpAll(Object obj, BufferedWriter bufferedWriter) {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(obj);
        Iterator it = arrayList.iterator();
        TtsSettingsRepository ttsSettingsRepository = (TtsSettingsRepository) this.options;
        EventEmitter emitter = new EventEmitter(bufferedWriter, ttsSettingsRepository);
        YamlEngine yamlEngine = new YamlEngine(emitter, (ImplicitResolver) this.schema, ttsSettingsRepository);
        try {
            yamlEngine.open();
            while (it.hasNext()) {
                NodeRepresenter representer = (ObjectRepresenter) this.anchors;
                Node node = representer.represent(it.next());
                representer.representedObjects.clear();
                representer.objectToRepresent = null;
                yamlEngine.dumpNode(node);
            }
            yamlEngine.close();
        } catch (IOException e) {
            throw new YAMLException(e, 0);
        }
    }

    public ColorStateList getTintList(Context context, int drawableId) {
        if (drawableId == 2131230780) {
            return ColorResources.getColorStateList(context, 2131099669);
        }
        if (drawableId == 2131230826) {
            return ColorResources.getColorStateList(context, 2131099672);
        }
        if (drawableId == 2131230825) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            ColorStateList colorStateList = ThemeColors.getThemeAttrColorStateList(context, 2130968891);
            if (colorStateList == null || !colorStateList.isStateful()) {
                iArr[0] = ThemeColors.DISABLED_STATE_SET;
                iArr2[0] = ThemeColors.getDisabledThemeAttrColor(context, 2130968891);
                iArr[1] = ThemeColors.CHECKED_STATE_SET;
                iArr2[1] = ThemeColors.getThemeAttrColor(context, 2130968840);
                iArr[2] = ThemeColors.EMPTY_STATE_SET;
                iArr2[2] = ThemeColors.getThemeAttrColor(context, 2130968891);
            } else {
                iArr[0] = ThemeColors.DISABLED_STATE_SET;
                iArr2[0] = colorStateList.getColorForState(iArr[0], 0);
                iArr[1] = ThemeColors.CHECKED_STATE_SET;
                iArr2[1] = ThemeColors.getThemeAttrColor(context, 2130968840);
                iArr[2] = ThemeColors.EMPTY_STATE_SET;
                iArr2[2] = colorStateList.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        }
        if (drawableId == 2131230768) {
            return createColorStateList(context, ThemeColors.getThemeAttrColor(context, 2130968838));
        }
        if (drawableId == 2131230762) {
            return createColorStateList(context, 0);
        }
        if (drawableId == 2131230767) {
            return createColorStateList(context, ThemeColors.getThemeAttrColor(context, 2130968836));
        }
        if (drawableId == 2131230821 || drawableId == 2131230822) {
            return ColorResources.getColorStateList(context, 2131099671);
        }
        if (contains((int[]) this.schema, drawableId)) {
            return ThemeColors.getThemeAttrColorStateList(context, 2130968842);
        }
        if (contains((int[]) this.options, drawableId)) {
            return ColorResources.getColorStateList(context, 2131099668);
        }
        if (contains((int[]) this.opened, drawableId)) {
            return ColorResources.getColorStateList(context, 2131099667);
        }
        if (drawableId == 2131230818) {
            return ColorResources.getColorStateList(context, 2131099670);
        }
        return null;
    }

    public Object load(FileInputStream fileInputStream) {
        return loadFromReader(new StreamSource(new EncodingReader(fileInputStream)), Object.class);
    }

    public Object loadAs(FileInputStream fileInputStream, Class cls) {
        return loadFromReader(new StreamSource(new EncodingReader(fileInputStream)), cls);
    }

    public Object loadFromReader(StreamSource streamSource, Class cls) {
        com.bytedance.ttnet.config.f_2 loaderOptions = (com.bytedance.ttnet.config.f_2) this.opened;
        EventParser parser = new EventParser(streamSource, loaderOptions);
        DocumentComposer composer = new DocumentComposer(parser, (ImplicitResolver) this.schema, loaderOptions);
        ConstructorBase constructor = (ObjectConstructor) this.visited;
        constructor.getClass();
        parser.nextEvent();
        Node node;
        if (!parser.checkEvent(10)) {
            CommentCollector collector = composer.commentCollector;
            collector.collect(null);
            if (parser.checkEvent(10)) {
                ArrayList comments = (ArrayList) collector.consume();
                SourceMark startMark = ((CommentLine) comments.get(0)).startMark;
                List emptyList = Collections.emptyList();
                node = new MappingNode(Tag.COMMENT, false, emptyList, startMark, FlowStyle.BLOCK);
                node.blockComments = comments;
            } else {
                parser.nextEvent();
                node = composer.composeNode(null);
                collector.collect(null);
                if (!((ArrayList) collector.items).isEmpty()) {
                    node.endComments = collector.consume();
                }
                parser.nextEvent();
                composer.anchors.clear();
                composer.recursiveNodes.clear();
            }
        } else {
            node = null;
        }
        if (!parser.checkEvent(10)) {
            Event event = parser.nextEvent();
            SourceMark mark = node != null ? node.startMark : null;
            throw new ComposerException("expected a single document in the stream", mark, "but found another document",
                    event.startMark, null);
        }
        parser.nextEvent();
        Object result;
        if (node != null && !Tag.NULL.equals(node.tag)) {
            if (Object.class != cls) {
                node.tag = new Tag(cls);
            } else {
                Tag rootTag = constructor.rootTag;
                if (rootTag != null) {
                    node.tag = rootTag;
                }
            }
            HashSet hashSet = constructor.recursiveObjects;
            HashMap map = constructor.constructedObjects;
            try {
                result = constructor.constructDocument(node);
                constructor.fillRecursive();
            } catch (RuntimeException e) {
                throw e;
            } finally {
                map.clear();
                hashSet.clear();
            }
        } else {
            result = ((NodeConstruct) constructor.constructors.get(Tag.NULL)).construct(node);
        }
        return result;
    }

    public void open() throws IOException {
        Boolean bool = (Boolean) this.opened;
        if (bool == null) {
            StreamStartEvent streamStartEvent = new StreamStartEvent(null, null);
            ((EventEmitter) this.name).emit(streamStartEvent);
            this.opened = Boolean.FALSE;
            return;
        }
        if (Boolean.TRUE.equals(bool)) {
            throw new SerializerException("serializer is closed");
        }
        throw new SerializerException("serializer is already opened");
    }

    public void dumpNode(Node node) throws IOException {
        Boolean bool = (Boolean) this.opened;
        if (bool == null) {
            throw new SerializerException("serializer is not opened");
        }
        if (bool.booleanValue()) {
            throw new SerializerException("serializer is closed");
        }
        DocumentStartEvent documentStartEvent = new DocumentStartEvent(null, null, false, null, null);
        EventEmitter emitter = (EventEmitter) this.name;
        emitter.emit(documentStartEvent);
        registerNode(node);
        serializeNode(node);
        emitter.emit(new DocumentEndEvent(null, null, false));
        ((HashSet) this.visited).clear();
        ((HashMap) this.anchors).clear();
    }

    public void serializeEvents(List list) throws IOException {
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CommentLine commentLine = (CommentLine) it.next();
            CommentEvent commentEvent = new CommentEvent(commentLine.type, commentLine.value, commentLine.startMark, commentLine.endMark);
            ((EventEmitter) this.name).emit(commentEvent);
        }
    }

    public void serializeNode(Node node) throws IOException {
        if (node.nodeId() == NodeId.anchor) {
            node = ((AnchorNode) node).realNode;
        }
        HashMap map = (HashMap) this.anchors;
        String str = (String) map.get(node);
        HashSet hashSet = (HashSet) this.visited;
        boolean contains = hashSet.contains(node);
        EventEmitter emitter = (EventEmitter) this.name;
        if (contains) {
            emitter.emit(new AliasEvent(str, null, null));
            return;
        }
        hashSet.add(node);
        int ordinal = node.nodeId().ordinal();
        ImplicitResolver resolver = (ImplicitResolver) this.schema;
        if (ordinal == 0) {
            ScalarNode scalarNode = (ScalarNode) node;
            serializeEvents(node.blockComments);
            NodeId scalarId = NodeId.scalar;
            String str2 = scalarNode.value;
            emitter.emit(new ScalarEvent(str, node.tag.value, new ImplicitTuple(node.tag.equals(resolver.resolve(scalarId, str2, true)), node.tag.equals(resolver.resolve(scalarId, str2, false))), scalarNode.value, null, null, scalarNode.style));
            serializeEvents(node.inLineComments);
            serializeEvents(node.endComments);
            return;
        }
        if (ordinal == 1) {
            SequenceNode sequenceNode = (SequenceNode) node;
            serializeEvents(node.blockComments);
            emitter.emit(new SequenceStartEvent(str, node.tag.value, node.tag.equals(resolver.resolve(NodeId.sequence, null, true)), null, null, sequenceNode.flowStyle));
            Iterator it = sequenceNode.items.iterator();
            while (it.hasNext()) {
                serializeNode((Node) it.next());
            }
            emitter.emit(new SequenceEndEvent(null, null));
            serializeEvents(node.inLineComments);
            serializeEvents(node.endComments);
            return;
        }
        serializeEvents(node.blockComments);
        boolean equals = node.tag.equals(resolver.resolve(NodeId.mapping, null, true));
        MappingNode mappingNode = (MappingNode) node;
        List<NodeTuple> list = mappingNode.tuples;
        Tag commentTag = Tag.COMMENT;
        Tag tag = mappingNode.tag;
        if (tag != commentTag) {
            emitter.emit(new MappingStartEvent(str, tag.value, equals, null, null, mappingNode.flowStyle));
            for (NodeTuple tuple : list) {
                serializeNode(tuple.keyNode);
                serializeNode(tuple.valueNode);
            }
            emitter.emit(new MappingEndEvent(null, null));
            serializeEvents(node.inLineComments);
            serializeEvents(node.endComments);
        }
    }

    public String toString() {
        if (this.kind == 2) {
            return (String) this.name;
        }
        return super.toString();
    }

    public YamlEngine(EventEmitter emitter, ImplicitResolver resolver, TtsSettingsRepository ttsSettingsRepository) {
        this.kind = 4;
        this.name = emitter;
        this.schema = resolver;
        ttsSettingsRepository.getClass();
        this.visited = new HashSet();
        this.anchors = new HashMap();
        this.options = (AnchorNameSource) ttsSettingsRepository.anchorNames;
        this.opened = null;
    }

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
                    ObjectConstructor objectConstructor = new ObjectConstructor(new com.bytedance.ttnet.config.f_2(27));
                    ObjectRepresenter representer = new ObjectRepresenter(new TtsSettingsRepository(8));
                    TtsSettingsRepository ttsSettingsRepository = new TtsSettingsRepository(8);
                    FlowStyle flowStyle = representer.defaultFlowStyle;
                    if (flowStyle == null) {
                        throw new NullPointerException("Use FlowStyle enum.");
                    }
                    ttsSettingsRepository.flowStyle = flowStyle;
                    ScalarStyle scalarStyle = representer.defaultScalarStyle;
                    ttsSettingsRepository.scalarStyle = scalarStyle == null ? ScalarStyle.PLAIN : scalarStyle;
                    representer.getPropertyAccess().getClass();
                    initialize(objectConstructor, representer, ttsSettingsRepository);
                    return;
                }
        }
    }

    public YamlEngine(CodecInfo codecInfo, MediaFormat mediaFormat, TrackFormat format, Surface surface, MediaCrypto mediaCrypto, CodecController controller) {
        this.kind = 5;
        this.name = codecInfo;
        this.schema = mediaFormat;
        this.visited = format;
        this.anchors = surface;
        this.options = mediaCrypto;
        this.opened = controller;
    }

    public YamlEngine(ObjectRepresenter representer, TtsSettingsRepository ttsSettingsRepository) {
        this(new ObjectConstructor(new com.bytedance.ttnet.config.f_2(27)), representer, ttsSettingsRepository);
    }

    public YamlEngine(ObjectConstructor objectConstructor, ObjectRepresenter representer, TtsSettingsRepository ttsSettingsRepository) {
        initialize(objectConstructor, representer, ttsSettingsRepository);
    }

    // Shared set-up of the YAML loader and dumper
    private void initialize(ObjectConstructor objectConstructor, ObjectRepresenter representer, TtsSettingsRepository ttsSettingsRepository) {
        this.kind = 2;
        com.bytedance.ttnet.config.f_2 loaderOptions = new com.bytedance.ttnet.config.f_2(27);
        ImplicitResolver resolver = new ImplicitResolver();
        resolver.resolvers = new HashMap();
        resolver.addResolver(Tag.BOOL, ImplicitResolver.BOOL_PATTERN, "yYnNtTfFoO", 10);
        resolver.addResolver(Tag.INT, ImplicitResolver.INT_PATTERN, "-+0123456789", 1024);
        resolver.addResolver(Tag.FLOAT, ImplicitResolver.FLOAT_PATTERN, "-+0123456789.", 1024);
        resolver.addResolver(Tag.MERGE, ImplicitResolver.MERGE_PATTERN, "<", 10);
        Tag nullTag = Tag.NULL;
        resolver.addResolver(nullTag, ImplicitResolver.NULL_PATTERN, "~nN\u0000", 10);
        resolver.addResolver(nullTag, ImplicitResolver.EMPTY_PATTERN, null, 10);
        resolver.addResolver(Tag.TIMESTAMP, ImplicitResolver.TIMESTAMP_PATTERN, "0123456789", 50);
        resolver.addResolver(Tag.YAML, ImplicitResolver.YAML_PATTERN, "!&*", 10);
        if (!objectConstructor.explicitPropertyAccess) {
            PropertyAccess propertyAccess = objectConstructor.propertyAccess = representer.getPropertyAccess();
            objectConstructor.explicitPropertyAccess = true;
            Iterator iterator = objectConstructor.typeInfos.values().iterator();
            while (iterator.hasNext()) {
                ((TypeInfo) iterator.next()).propertyAccess = propertyAccess;
            }
        } else if (!representer.explicitPropertyAccess) {
            if (objectConstructor.propertyAccess == null) {
                objectConstructor.propertyAccess = new PropertyAccess();
            }
            PropertyAccess propertyAccess = representer.propertyAccess = objectConstructor.propertyAccess;
            representer.explicitPropertyAccess = true;
            Iterator iterator = representer.typeInfos.values().iterator();
            while (iterator.hasNext()) {
                ((TypeInfo) iterator.next()).propertyAccess = propertyAccess;
            }
        }
        this.visited = objectConstructor;
        objectConstructor.attached = true;
        representer.defaultFlowStyle = (FlowStyle) ttsSettingsRepository.flowStyle;
        representer.defaultScalarStyle = (ScalarStyle) ttsSettingsRepository.scalarStyle;
        representer.getPropertyAccess().getClass();
        this.anchors = representer;
        this.options = ttsSettingsRepository;
        this.opened = loaderOptions;
        this.schema = resolver;
        this.name = "Yaml:".concat(String.valueOf(System.identityHashCode(this)));
    }
}
