/*
 * Checks the request parameters held in a Bundle, writes defaults for missing optional ones back
 * into that same Bundle, and returns 0 or the first numeric error code found. validateParams reads
 * each value under a key decoded at runtime and runs its checks in a fixed order. Each check after
 * the first runs only while status is still 0, so one failure skips all later checks and their
 * defaults. The last content check calls checkAssetPath, which confirms that a named resource
 * exists among the app assets or on the file system.
 */
package app.tts4;

import codec.StringDecoder;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import bundles.BundleMerger;
import app.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Only static members are declared, so callers use the class through its static methods.
 */
public abstract class AudioParamValidator {
    public static final String LABEL;
    /**
     * The three mode constants are the only accepted mode values, compared against the normalized
     * input in validateParams.
     */
    public static final String MODE_ALT;
    public static final String MODE_DEFAULT;
    public static final String MODE_STRICT;
    /**
     * ASSETS_SOURCE and FILE_SOURCE are the two accepted source kinds in checkAssetPath, and an
     * empty source falls back to ASSETS_SOURCE.
     */
    public static final String ASSETS_SOURCE;
    public static final String FILE_SOURCE;

    static {
        // Result is not used
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        // Every constant is decoded once at class load, so all of them are set before any static
        // method runs.
        ASSETS_SOURCE = StringDecoder.decode(new byte[]{}, new byte[]{});
        FILE_SOURCE = StringDecoder.decode(new byte[]{}, new byte[]{});
        LABEL = StringDecoder.decode(new byte[]{},
                new byte[]{});
        MODE_ALT = StringDecoder.decode(new byte[]{}, new byte[]{});
        MODE_STRICT = StringDecoder.decode(new byte[]{}, new byte[]{});
        MODE_DEFAULT = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * The bundle is changed in place, so the caller sees the filled-in defaults afterwards.
     * engineConfig matters only in the last step.
     */
    public static int validateParams(Bundle bundle, int engineConfig, Context context) {
        // Results of the decode call and the tag read are not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
        BundleMerger.dump(bundle,
                new String[]{});
        String tag = Logger2.TAG;

        int status = 0;
        String text = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        // Missing or empty text gives 40035 and goes straight to the final return, with no
        // defaults written.
        if (TextUtils.isEmpty(text)) {
            status = 40035;
        } else {
            String modeStr = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            boolean modeEmpty = TextUtils.isEmpty(modeStr);
            if (modeEmpty) {
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), MODE_DEFAULT);
            } else {
                // The mode is lower-cased, all occurrences of a decoded substring are removed, and
                // then it is trimmed. Only that normalized form is compared with the three
                // constants.
                String modeLower = modeStr.toLowerCase().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "").trim();
                boolean validMode = false;
                String validatedMode = null;
                String defaultMode = MODE_DEFAULT;
                if (defaultMode.equals(modeLower) || MODE_ALT.equals(modeLower) || MODE_STRICT.equals(modeLower)) {
                    validMode = true;
                    validatedMode = modeLower;
                }
                // validatedMode is set only when it equals one of the three constants, so exactly
                // one branch below writes the canonical value back.
                if (validMode) {
                    if (defaultMode.equals(validatedMode)) {
                        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultMode);
                    } else if (MODE_ALT.equals(validatedMode)) {
                        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), MODE_ALT);
                    } else if (MODE_STRICT.equals(validatedMode)) {
                        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), MODE_STRICT);
                    }
                } else {
                    // An unrecognized mode is reported as 40036, the same code as an unsupported
                    // encoding below.
                    status = 40036;
                }
            }

            if (status == 0) {
                String encoding = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final int MAX_BYTES = 10240;

                try {
                    // The limit counts encoded bytes, not characters. For example, 4000 characters
                    // that take 3 bytes each in the chosen encoding make 12000 bytes, which is
                    // over 10240 and gives 40045.
                    if (text.getBytes(encoding).length > MAX_BYTES) {
                        status = 40045;
                    } else {
                        // A second optional string is held to the same byte limit, and only after
                        // the main text has passed.
                        String ref = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(ref) && ref.getBytes(encoding).length > MAX_BYTES) {
                            status = 40045;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    status = 40036;
                }
            }

            if (status == 0) {
                if (!bundle.containsKey(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    // An absent value defaults to 24000, while a present value must be exactly
                    // 8000, 16000, 24000 or 48000. For example, 22050 gives 30103.
                    bundle.putInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 24000);
                } else {
                    int sr = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (sr != 16000 && sr != 8000 && sr != 24000 && sr != 48000) {
                        status = 30103;
                    }
                }
            }

            if (status == 0) {
                // This boolean is written only when absent. It becomes true unless another int
                // equals 3, and because Bundle.getInt returns 0 for a missing key, a missing int
                // also yields true.
                if (!bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            bundle.getInt(StringDecoder.decode(new byte[]{},
                                    new byte[]{})) != 3);
                }
            }

            // 50 is the shared default for the three int parameters below.
            final int DEFAULT_PERCENTAGE = 50;

            if (status == 0) {
                final int MAX_CONTENT_LENGTH = 800;

                if (!bundle.containsKey(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    bundle.putInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), DEFAULT_PERCENTAGE);
                } else {
                    int volume = bundle.getInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Accepted range is 0 to 800 inclusive. For example, 801 gives 40038.
                    if (volume < 0 || volume > MAX_CONTENT_LENGTH) {
                        status = 40038;
                    }
                }
            }

            if (status == 0) {
                // A missing float defaults to 1.0 and is not written back. Values outside 0.0 to
                // 2.0 give 40038, the same code as the previous check.
                float amplitude = bundle.getFloat(StringDecoder.decode(new byte[]{},
                        new byte[]{}), 1.0F);
                if (amplitude < 0.0F || amplitude > 2.0F) {
                    status = 40038;
                }
            }

            if (status == 0) {
                if (!bundle.containsKey(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    bundle.putInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), DEFAULT_PERCENTAGE);
                } else {
                    int leftChannelValue = bundle.getInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    final int MAX_PERCENT = 100;
                    // Accepted range is 0 to 100 inclusive. Failures give 40037, while the
                    // matching check below uses 40046.
                    if (leftChannelValue < 0 || leftChannelValue > MAX_PERCENT) {
                        status = 40037;
                    }
                }
            }

            if (status == 0) {
                if (!bundle.containsKey(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    bundle.putInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), DEFAULT_PERCENTAGE);
                } else {
                    int rightChannelValue = bundle.getInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    if (rightChannelValue < 0 || rightChannelValue > 100) {
                        status = 40046;
                    }
                }
            }

            if (status == 0) {
                // An absent value defaults to 5000, and a present one must lie between 500 and
                // 60000. For example, 400 gives 30106.
                if (!bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    bundle.putInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 5000);
                } else {
                    int timeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (timeout < 500 || timeout > 60000) {
                        status = 30106;
                    }
                }
            }

            if (status == 0) {
                // The asset check runs last, and its return code becomes the overall status.
                status = checkAssetPath(bundle, context);
            }

            if (status == 0) {
                // The value 1 is filled in only when the key is absent and engineConfig is 1, 3 or
                // 5. Any other engineConfig leaves the key absent.
                if (!bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) && (engineConfig == 1 || engineConfig == 3 || engineConfig == 5)) {
                    bundle.putInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 1);
                }
            }

            return status;
        }

        return status;
    }

    public static boolean endsWithSeparator(final String path) {
        // A null or empty path gives false without reading charAt, so charAt never sees an index
        // of -1.
        return !TextUtils.isEmpty(path) && (path.charAt(path.length() - 1) == File.separatorChar);
    }

    /**
     * A non-empty name is always required. The source and folder checks run only when a decoded
     * int parameter equals 2, and otherwise the method returns 0 at once.
     */
    public static int checkAssetPath(Bundle bundle, Context context) {
        String key = StringDecoder.decode(new byte[]{},
                new byte[]{});

        String name = bundle.getString(key);
        if (TextUtils.isEmpty(name)) {
            return 30126;
        }

        if (bundle.getInt(StringDecoder.decode(new byte[]{},
                new byte[]{})) == 2) {
            // The source is read from one key, falls back to a second key, and then falls back to
            // an empty string. The folder below is resolved the same way.
            String content_src = bundle.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

            if (TextUtils.isEmpty(content_src)) {
                // An empty source is stored as ASSETS_SOURCE, so later readers of the bundle see
                // an explicit value.
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), ASSETS_SOURCE);
                content_src = ASSETS_SOURCE;
            } else if (!ASSETS_SOURCE.equals(content_src) && !FILE_SOURCE.equals(content_src)) {
                return 40031;
            }

            String folder = bundle.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));

            // A file source needs a folder, while an asset source may use an empty folder.
            if (FILE_SOURCE.equals(content_src) && TextUtils.isEmpty(folder)) {
                return 40031;
            }

            if (ASSETS_SOURCE.equals(content_src)) {
                // One trailing separator is removed before listing assets. For example, "voices/"
                // has its separator at index 6, so it becomes "voices". A lone "/" has index 0 and
                // stays as it is.
                if (endsWithSeparator(folder)) {
                    int idx = folder.lastIndexOf(File.separator);
                    if (idx > 0) {
                        folder = folder.substring(0, idx);

                        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), folder);
                    }
                }

                // Results of the decode calls and the tag reads below are not used
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String tag = Logger2.TAG;

                String[] files;
                try {
                    // AssetManager.list can throw IOException, and that failure is reported as
                    // 40031, the same code as a bad source.
                    files = context.getAssets().list(folder);
                } catch (IOException e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String errorTag = Logger2.TAG;
                    return 40031;
                }

                int matchCount = 0;
                for (String file : files) {
                    if (file.equals(name)) {
                        matchCount++;
                    }
                }

                // The name must match exactly one listed entry by exact string equality. Zero
                // matches gives 30126, the same code as an empty name.
                if (matchCount != 1) {
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    String missingTag = Logger2.TAG;
                    return 30126;
                }
            } else if (!new File(folder, name).exists()) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String missingTag = Logger2.TAG;
                return 30126;
            }
        }

        // 0 means the name is present and either the int was not 2 or the resource was found.
        return 0;
    }
}
