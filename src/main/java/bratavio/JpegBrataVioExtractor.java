package bratavio;

import media.StringHelper;

import output.ExtractorOutput;

import extractor.Extractor;
import extractor.InputSource;
import extractor.OutputCallback;
import extractor.PositionHolder;
import extractor.StreamInput;
import extractor.TrackOutput;
import extractor.UnknownDurationSeekMap;

import androidx.media3.common.ParserException;

import video.EmbeddedExtractor;

import com.google.common.collect.ImmutableList;

import subtitle.SubtitleFactory;

import java.io.IOException;
import java.util.Objects;

import format.FormatBuilder;
import format.MetadataEntry;
import format.MimeTypes;
import format.Tracks;

import org.xmlpull.v1.XmlPullParserException;

import app.media.source.SourceWrapper;

import app.util4.AndroidUtil;
import app.util4.ByteReader;

import metadata.BrataVioMetadata;

public final class JpegBrataVioExtractor implements Extractor {
    public ExtractorOutput extractorOutput;
    public int state;
    public int marker;
    public int segmentLength;
    public BrataVioMetadata brataVioInfo;
    public StreamInput input;
    public SourceWrapper inputReader;
    public EmbeddedExtractor embeddedExtractor;
    public final ByteReader scratch = new ByteReader(2);
    public long videoOffset = -1;

    @Override
    public final Extractor getUnwrapped() {
        return this;
    }

    @Override
    public final int read(InputSource input, PositionHolder position) throws IOException {
        switch (this.state) {
            case 0:
                this.scratch.reset(2);
                byte[] buffer = this.scratch.data;
                StreamInput streamInput = (StreamInput) input;
                streamInput.readFully(buffer, 0, 2, false);
                int val = this.scratch.readUnsignedShort();
                this.marker = val;
                if (val == 65498) {
                    if (this.videoOffset != -1) {
                        this.state = 4;
                    } else {
                        skipToEnd();
                    }
                } else if ((val < 65488 || val > 65497) && val != 65281) {
                    this.state = 1;
                }
                return 0;
            case 1:
                this.scratch.reset(2);
                ((StreamInput) input).readFully(this.scratch.data, 0, 2, false);
                int fieldLength = this.scratch.readUnsignedShort();
                if (fieldLength < 2) {
                    throw ParserException.createForMalformedContainer("Invalid JPEG segment length: " + fieldLength, null);
                }
                this.segmentLength = fieldLength - 2;
                this.state = 2;
                return 0;
            case 2:
                int i = this.marker;
                StreamInput streamInput2 = (StreamInput) input;
                if (i == 65505) {
                    ByteReader payload = new ByteReader(this.segmentLength);
                    streamInput2.readFully(payload.data, 0, this.segmentLength, false);
                    if (this.brataVioInfo == null && "".equals(payload.readNullTerminatedString())) {
                        String xmp = payload.readNullTerminatedString();
                        BrataVioMetadata meta = null;
                        if (xmp != null) {
                            long len = streamInput2.length;
                            if (len != -1) {
                                SourceWrapper xmpResult = null;
                                try {
                                    xmpResult = XmpParser.parse(xmp);
                                } catch (XmlPullParserException | ParserException | NumberFormatException e) {
                                    AndroidUtil.logInfo("Ignoring unexpected XMP metadata");
                                }
                                if (xmpResult != null && ((ImmutableList) xmpResult.items).size() >= 2) {
                                    long videoOffset = -1;
                                    long videoLen = -1;
                                    long imgOffset = -1;
                                    long imgLen = -1;
                                    boolean foundVideo = false;
                                    int sz = ((ImmutableList) xmpResult.items).size() - 1;
                                    // Walk the container items backwards from the end of the stream.
                                    while (sz >= 0) {
                                        ContainerItem item = (ContainerItem) ((ImmutableList) xmpResult.items).get(sz);
                                        boolean isMp4 = "video/mp4".equals(item.mimeType);
                                        foundVideo |= isMp4;
                                        long itemStart;
                                        if (sz == 0) {
                                            len -= item.padding;
                                            itemStart = 0;
                                        } else {
                                            itemStart = len - item.length;
                                        }
                                        long itemEnd = len;
                                        len = itemStart;
                                        if (foundVideo && len != itemEnd) {
                                            videoOffset = len;
                                            videoLen = itemEnd - len;
                                            foundVideo = false;
                                        }
                                        if (sz == 0) {
                                            imgOffset = len;
                                            imgLen = itemEnd;
                                        }
                                        sz -= 1;
                                    }
                                    if (videoOffset != -1 && videoLen != -1 && imgOffset != -1 && imgLen != -1) {
                                        meta = new BrataVioMetadata(imgOffset, imgLen, xmpResult.value, videoOffset, videoLen);
                                    }
                                }
                            }
                            this.brataVioInfo = meta;
                            if (meta != null) {
                                this.videoOffset = meta.videoStartPosition;
                            }
                        }
                    }
                } else {
                    streamInput2.skipFullyAllowEnd(this.segmentLength, false);
                }
                this.state = 0;
                return 0;
            case 4:
                StreamInput videoInput = (StreamInput) input;
                if (videoInput.position != this.videoOffset) {
                    position.position = this.videoOffset;
                    return 1;
                }
                byte[] readBuff = this.scratch.data;
                if (!videoInput.tryReadFully(readBuff, 0, 1, true)) {
                    skipToEnd();
                } else {
                    videoInput.peekPosition = 0;
                    if (this.embeddedExtractor == null) {
                        this.embeddedExtractor = new EmbeddedExtractor(SubtitleFactory.defaultFactory, 8);
                    }
                    this.inputReader = new SourceWrapper(videoInput, this.videoOffset);
                    if (this.embeddedExtractor.sniff(this.inputReader)) {
                        this.embeddedExtractor.setOutput(new SourceWrapper(this.videoOffset, (ExtractorOutput) Objects.requireNonNull(this.extractorOutput), 3));
                        BrataVioMetadata metaRef = this.brataVioInfo;
                        Objects.requireNonNull(metaRef);
                        ExtractorOutput extOutput = this.extractorOutput;
                        Objects.requireNonNull(extOutput);
                        TrackOutput trackOutput = extOutput.track(1024, 4);
                        FormatBuilder fmtBuilder = new FormatBuilder();
                        fmtBuilder.sampleMimeType = MimeTypes.canonicalMimeType("image/jpeg");
                        fmtBuilder.metadata = new Tracks(new MetadataEntry[]{metaRef});
                        StringHelper.attachFormat(fmtBuilder, trackOutput);
                        this.state = 5;
                    } else {
                        skipToEnd();
                    }
                }
                return 0;
            case 5:
                if (this.inputReader == null || input != this.input) {
                    StreamInput newInput = (StreamInput) input;
                    this.input = newInput;
                    this.inputReader = new SourceWrapper(newInput, this.videoOffset);
                }
                EmbeddedExtractor videoExtractor = this.embeddedExtractor;
                Objects.requireNonNull(videoExtractor);
                int videoRet = videoExtractor.read(this.inputReader, position);
                if (videoRet == 1) {
                    position.position += this.videoOffset;
                }
                return videoRet;
            case 6:
                return -1;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public final boolean sniff(InputSource input) {
        StreamInput streamInput = (StreamInput) input;
        ByteReader scratch = this.scratch;
        scratch.reset(2);
        streamInput.tryReadFully(scratch.data, 0, 2, false);
        boolean isJpeg = false;
        if (scratch.readUnsignedShort() != 65496) {
            return false;
        }
        scratch.reset(2);
        streamInput.tryReadFully(scratch.data, 0, 2, false);
        this.marker = scratch.readUnsignedShort();
        if (this.marker == 65504) {
            scratch.reset(2);
            streamInput.tryReadFully(scratch.data, 0, 2, false);
            int headerLength = scratch.readUnsignedShort();
            if (headerLength < 2) {
                return false;
            }
            streamInput.skipFully(headerLength - 2, false);
            scratch.reset(2);
            streamInput.tryReadFully(scratch.data, 0, 2, false);
            this.marker = scratch.readUnsignedShort();
        }
        if (this.marker == 65505) {
            isJpeg = true;
        }
        return isJpeg;
    }

    public final void skipToEnd() {
        ExtractorOutput extOut = this.extractorOutput;
        Objects.requireNonNull(extOut);
        extOut.endTracks();
        this.extractorOutput.seekMap(new UnknownDurationSeekMap(-9223372036854775807L));
        this.state = 6;
    }

    @Override
    public final void seek(long position, long timeUs) {
        if (position == 0) {
            this.state = 0;
            this.embeddedExtractor = null;
        } else if (this.state == 5) {
            EmbeddedExtractor videoExtractor = this.embeddedExtractor;
            Objects.requireNonNull(videoExtractor);
            videoExtractor.seek(position, timeUs);
        }
    }

    @Override
    public final ImmutableList getSniffFailures() {
        return ImmutableList.of();
    }

    @Override
    public final void setOutput(OutputCallback output) {
        this.extractorOutput = (ExtractorOutput) output;
    }

    @Override
    public final void release() {
        // Nothing to release.
    }
}
