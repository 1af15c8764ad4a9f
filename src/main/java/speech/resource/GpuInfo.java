/*
 * Mutable holder of GPU renderer, version, vendor, frequency range, throughput and GLSL version;
 * toString prints all but glslVersion and always shows glVer as -1.
 */
package speech.resource;

public final class GpuInfo {
	public String renderer;
	public String version;
	public String vendor;
	public int maxFreq;
	public int minFreq;
	public double alusOrThroughput;

	public String glslVersion;

	@Override
	public final String toString() {
		return "GPUInfo{renderer='" + this.renderer + "'" + ", version='" + this.version + "'" + ", vendor='"
				+ this.vendor + "'" + ", maxFreq=" + this.maxFreq + ", minFreq=" + this.minFreq + ", glVer="
				+ -1 + ", alusOrThroughput=" + this.alusOrThroughput + "}";
	}
}
