/*
 * Immutable value describing one file: name, absolute and canonical path, modification time, size
 * and FileType. equals compares those six fields, and hashCode chains them with a factor of 31;
 * both also fold in a constant createdAt of 0.0, which never changes the outcome of equals.
 * toString prints createdAt=0.0 alongside the real fields.
 */
package speech.resource;

import app.common.util.AppUtils;
import app.tts4.ReadRequest;

public final class FileMeta {
	public final String name;

	public final ReadRequest absolutePath;
	public final ReadRequest canonicalPath;

	public final Double modifiedAt;

	public final Long size;

	public final FileType type;

	public FileMeta(String name, ReadRequest absolutePath, ReadRequest canonicalPath, Double modifiedAt, Long size,
			FileType type) {

		this.name = name;
		this.absolutePath = absolutePath;
		this.canonicalPath = canonicalPath;
		this.modifiedAt = modifiedAt;
		this.size = size;
		this.type = type;
	}

	@Override
	public final boolean equals(Object object) {

		boolean retval;

		if (this != object) {

			retval = false;

			if (object instanceof FileMeta) {

				FileMeta other = (FileMeta) object;

				// Only this object's fields are dereferenced, so a null field here throws
				// NullPointerException, while a null field on the other object just makes equals
				// return false.
				if (this.name.equals(other.name) && this.absolutePath.equals(other.absolutePath)
						&& this.canonicalPath.equals(other.canonicalPath)) {

					// createdAt is always 0.0
					if (Double.valueOf(0).equals(Double.valueOf(0))
							&& (this.modifiedAt.equals(other.modifiedAt) && this.size.equals(other.size))
							&& this.type.equals(other.type)) {

						retval = true;
					}
				}
			}
		} else {
			retval = true;
		}

		return retval;
	}

	@Override
	public final int hashCode() {
		// Unrolled, this is
		// (((((name*31+absolutePath)*31+canonicalPath)*31+0)*31+modifiedAt)*31+size)*31+type,
		// since the hash of +0.0 is 0; int overflow wraps silently, and any null field throws.
		return this.type.hashCode() + (this.size.hashCode() + (this.modifiedAt.hashCode()
				+ (Double.valueOf(0).hashCode() + (this.canonicalPath.hashCode()
						+ (this.absolutePath.hashCode() + this.name.hashCode() * 0x1F) * 0x1F) * 0x1F) * 0x1F)
				* 0x1F) * 0x1F;
	}

	@Override
	public final String toString() {

		return AppUtils.newStringBuilder("FileMeta(name=").append(this.name).append(", absolutePath=")
				.append(this.absolutePath).append(", canonicalPath=").append(this.canonicalPath).append(", createdAt=")
				.append(Double.valueOf(0)).append(", modifiedAt=").append(this.modifiedAt).append(", size=")
				.append(this.size).append(", type=").append(this.type).append(")").toString();
	}
}
