package rules;

// Kind of a voice data file, told apart by the end of its name (see VoiceDataInfo.parseFileType).
public enum FileType {
    a, b, c, d, e, f, g, h, i, j, k, l, m, n
}
