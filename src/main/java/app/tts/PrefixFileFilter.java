/*
 * Accepts only regular files whose name begins with the prefix, compared case-sensitively;
 * directories are rejected whatever their name.
 */
package app.tts;

import java.io.File;
import java.io.FileFilter;

public final class PrefixFileFilter implements FileFilter {
	public final String prefix;
	
	public PrefixFileFilter(String prefix) {
		this.prefix = prefix;
	}
	
	@Override public boolean accept(File f) {
		if(f.isFile()) {
			return f.getName().startsWith(prefix);
		}
		return false;
	}
}
