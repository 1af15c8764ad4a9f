/*
 * Reads a JPEG that carries an MP4 video described in its XMP metadata, and offers the still image
 * as a format-only track while a Mp4Extractor handles the video. sniff accepts input that starts
 * with the JPEG start marker followed, after an optional APP0 segment, by an APP1 segment. read is
 * a state machine: 0 reads a marker, 1 a segment length, 2 a segment body (APP1 bodies are parsed
 * as XMP to find the video's byte range), 4 moves to the video and sniffs it, 5 forwards reads to
 * the embedded extractor, and 6 reports end of input. The video offset found in state 2 is shared
 * by states 4 and 5, by the offset input and output wrappers and by seek results. init must run
 * before read reaches skipToEnd or state 4, since both require extractorOutput to be non-null.
 */
package bratavio;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.jpeg.StartOffsetExtractorOutput;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParserException;

import app.util4.AndroidUtil;

import metadata.BrataVioMetadata;

public final class JpegBrataVioExtractor implements Extractor {
    /**
     * Set by init; skipToEnd and state 4 fail with a NullPointerException while it is null.
     */
    public ExtractorOutput extractorOutput;
    /**
     * Takes the values 0, 1, 2, 4, 5 and 6 handled in read; seek(0) puts it back to 0.
     */
    public int state;
    public int marker;
    /**
     * Payload size only: the two length bytes are already subtracted.
     */
    public int segmentLength;
    /**
     * Once non-null, later APP1 bodies are still read but no longer parsed.
     */
    public BrataVioMetadata brataVioInfo;
    /**
     * Last input used in state 5; a different input object makes state 5 build a new wrapper.
     */
    public ExtractorInput input;
    public OffsetExtractorInput inputReader;
    public Mp4Extractor embeddedExtractor;
    /**
     * Two-byte buffer shared by sniff and read for markers and segment lengths.
     */
    public final ParsableByteArray scratch = new ParsableByteArray(2);
    /**
     * Stays -1 until XMP yields a video range; at the scan marker it decides between state 4 and
     * ending.
     */
    public long videoOffset = -1;

    @Override
    public final Extractor getUnderlyingImplementation() {
        return this;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder position) throws IOException {
        // Results follow the Extractor contract: 0 to continue, 1 to seek to position.position, -1
        // for end of input.
        switch (this.state) {
            case 0:
                this.scratch.reset(2);
                byte[] buffer = this.scratch.getData();
                input.readFully(buffer, 0, 2, false);
                int val = this.scratch.readUnsignedShort();
                this.marker = val;
                // At the start-of-scan marker 0xFFDA segment parsing stops: with a known video
                // offset read moves to state 4, otherwise the output is ended.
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
                input.readFully(this.scratch.getData(), 0, 2, false);
                int fieldLength = this.scratch.readUnsignedShort();
                // The length counts its own two bytes, so values under 2 are malformed; a length
                // of 16 gives segmentLength 14.
                if (fieldLength < 2) {
                    throw ParserException.createForMalformedContainer("Invalid JPEG segment length: " + fieldLength, null);
                }
                this.segmentLength = fieldLength - 2;
                this.state = 2;
                return 0;
            case 2:
                int i = this.marker;
                ExtractorInput streamInput2 = input;
                // Only APP1 bodies (0xFFE1) are read and inspected; every other body is skipped.
                if (i == 65505) {
                    ParsableByteArray payload = new ParsableByteArray(this.segmentLength);
                    streamInput2.readFully(payload.getData(), 0, this.segmentLength, false);
                    // Parsing happens only while no metadata exists and the first null-terminated
                    // string passes this check; the string after it goes to XmpParser.
                    if (this.brataVioInfo == null && "".equals(payload.readNullTerminatedString())) {
                        String xmp = payload.readNullTerminatedString();
                        BrataVioMetadata meta = null;
                        if (xmp != null) {
                            long len = streamInput2.getLength();
                            // Item ranges are computed back from the end of the stream, so with an
                            // unknown length (-1) no metadata is built.
                            if (len != -1) {
                                XmpDescription xmpResult = null;
                                try {
                                    xmpResult = XmpParser.parse(xmp);
                                } catch (XmlPullParserException | ParserException | NumberFormatException e) {
                                    // Bad XMP leaves xmpResult null, so meta stays null and
                                    // reading goes on.
                                    AndroidUtil.logInfo("Ignoring unexpected XMP metadata");
                                }
                                if (xmpResult != null && xmpResult.items.size() >= 2) {
                                    long videoOffset = -1;
                                    long videoLen = -1;
                                    long imgOffset = -1;
                                    long imgLen = -1;
                                    boolean foundVideo = false;
                                    int sz = xmpResult.items.size() - 1;
                                    // Walk the container items backwards from the end of the stream.
                                    while (sz >= 0) {
                                        ContainerItem item = xmpResult.items.get(sz);
                                        boolean isMp4 = "video/mp4".equals(item.mimeType);
                                        foundVideo |= isMp4;
                                        long itemStart;
                                        // Item 0 starts at 0 and its padding is removed from the
                                        // end; each later item takes the length bytes just before
                                        // the running end. With a length of 10000 and items
                                        // [image, video of 3000], the video gets 7000..10000 and
                                        // the image gets 0..7000.
                                        if (sz == 0) {
                                            len -= item.padding;
                                            itemStart = 0;
                                        } else {
                                            itemStart = len - item.length;
                                        }
                                        long itemEnd = len;
                                        len = itemStart;
                                        // An mp4 item of zero length leaves foundVideo set, so the
                                        // next earlier non-empty item gets the range; because the
                                        // walk runs backwards, the earliest mp4 item in the list
                                        // is kept last.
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
                                        meta = new BrataVioMetadata(imgOffset, imgLen, xmpResult.photoPresentationTimestampUs, videoOffset, videoLen);
                                    }
                                }
                            }
                            // Assigned even when null, so a later APP1 segment can still be
                            // parsed.
                            this.brataVioInfo = meta;
                            if (meta != null) {
                                this.videoOffset = meta.videoStartPosition;
                            }
                        }
                    }
                } else {
                    streamInput2.skipFully(this.segmentLength, false);
                }
                // After any segment body, read goes back to state 0 for the next marker.
                this.state = 0;
                return 0;
            case 4:
                ExtractorInput videoInput = input;
                // A seek is requested when the input is not at the video start, and state 4 runs
                // again once the input is there.
                if (videoInput.getPosition() != this.videoOffset) {
                    position.position = this.videoOffset;
                    return 1;
                }
                byte[] readBuff = this.scratch.getData();
                // The one-byte peek allows end of input; if nothing is at the offset, the output
                // is ended.
                if (!videoInput.peekFully(readBuff, 0, 1, true)) {
                    skipToEnd();
                } else {
                    // Rewinds the peek so the sniff below starts at the video's first byte.
                    videoInput.resetPeekPosition();
                    // Kept when state 4 runs again; seek(0) clears it so a fresh one is made.
                    if (this.embeddedExtractor == null) {
                        this.embeddedExtractor = new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 8);
                    }
                    // The inner extractor reads through OffsetExtractorInput and writes through
                    // StartOffsetExtractorOutput, both built with videoOffset.
                    this.inputReader = new OffsetExtractorInput(videoInput, this.videoOffset);
                    if (this.embeddedExtractor.sniff(this.inputReader)) {
                        this.embeddedExtractor.init(new StartOffsetExtractorOutput(this.videoOffset, Objects.requireNonNull(this.extractorOutput)));
                        BrataVioMetadata metaRef = this.brataVioInfo;
                        Objects.requireNonNull(metaRef);
                        ExtractorOutput extOutput = this.extractorOutput;
                        Objects.requireNonNull(extOutput);
                        // This track only gets a JPEG format carrying the BrataVio metadata; this
                        // class writes no samples to it.
                        TrackOutput trackOutput = extOutput.track(1024, 4);
                        Format.Builder fmtBuilder = new Format.Builder();
                        fmtBuilder.setSampleMimeType(MimeTypes.normalizeMimeType("image/jpeg"));
                        fmtBuilder.setMetadata(new Metadata(metaRef));
                        trackOutput.format(fmtBuilder.build());
                        this.state = 5;
                    } else {
                        skipToEnd();
                    }
                }
                return 0;
            case 5:
                // this.input starts null, so the first state-5 call always builds a wrapper; after
                // that a new one is built only when a different input object is passed.
                if (this.inputReader == null || input != this.input) {
                    ExtractorInput newInput = input;
                    this.input = newInput;
                    this.inputReader = new OffsetExtractorInput(newInput, this.videoOffset);
                }
                Mp4Extractor videoExtractor = this.embeddedExtractor;
                Objects.requireNonNull(videoExtractor);
                int videoRet = videoExtractor.read(this.inputReader, position);
                // Seek positions from the inner extractor are shifted by videoOffset so they match
                // positions in the whole file.
                if (videoRet == 1) {
                    position.position += this.videoOffset;
                }
                return videoRet;
            case 6:
                return -1;
            default:
                // State 3 is never assigned, so it and any other value throw.
                throw new IllegalStateException();
        }
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        ExtractorInput streamInput = input;
        ParsableByteArray scratch = this.scratch;
        scratch.reset(2);
        streamInput.peekFully(scratch.getData(), 0, 2, false);
        boolean isJpeg = false;
        // The first two bytes must be the JPEG start marker 0xFFD8.
        if (scratch.readUnsignedShort() != 65496) {
            return false;
        }
        scratch.reset(2);
        // peekFully has moved the peek position, so this reads the next two bytes, the second
        // marker.
        streamInput.peekFully(scratch.getData(), 0, 2, false);
        this.marker = scratch.readUnsignedShort();
        // An APP0 segment (0xFFE0) is skipped using its length so the marker after it can be
        // checked.
        if (this.marker == 65504) {
            scratch.reset(2);
            streamInput.peekFully(scratch.getData(), 0, 2, false);
            int headerLength = scratch.readUnsignedShort();
            if (headerLength < 2) {
                return false;
            }
            streamInput.advancePeekPosition(headerLength - 2, false);
            scratch.reset(2);
            streamInput.peekFully(scratch.getData(), 0, 2, false);
            this.marker = scratch.readUnsignedShort();
        }
        // Only checks that an APP1 marker is present; its contents are looked at later, in read.
        if (this.marker == 65505) {
            isJpeg = true;
        }
        return isJpeg;
    }

    /**
     * Ends the tracks, gives an unseekable seek map with an unset duration and sets state 6, so
     * the next read returns end of input.
     */
    public final void skipToEnd() {
        ExtractorOutput extOut = this.extractorOutput;
        Objects.requireNonNull(extOut);
        extOut.endTracks();
        this.extractorOutput.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
        this.state = 6;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // A seek to 0 restarts marker parsing and drops the embedded extractor, but videoOffset
        // and brataVioInfo are kept; other positions are passed on only in state 5 and are ignored
        // in any other state.
        if (position == 0) {
            this.state = 0;
            this.embeddedExtractor = null;
        } else if (this.state == 5) {
            Mp4Extractor videoExtractor = this.embeddedExtractor;
            Objects.requireNonNull(videoExtractor);
            videoExtractor.seek(position, timeUs);
        }
    }

    @Override
    public final ImmutableList getSniffFailureDetails() {
        return ImmutableList.of();
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.extractorOutput = output;
    }

    @Override
    public final void release() {
        // Nothing to release.
    }
}
