/*
 * Shared constants: a zero-length StoragePaths array and a SynthesisResult placeholder built from
 * "NULL" and 0.
 */
package app.constants;

import synthesis.SynthesisResult;

import coroutine.StoragePaths;

public abstract class Constants {

    public static final StoragePaths[] emptyItems = new StoragePaths[0];

    public static final SynthesisResult nullItem = new SynthesisResult("NULL", 0);

}
