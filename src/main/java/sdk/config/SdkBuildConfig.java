/*
 * Fixed values for this build: a release build with debugging off, version code 910 and version
 * name 9.1.0, plus the library package name.
 */
package sdk.config;

/**
 * Compile-time constants for this build.
 */
public final class SdkBuildConfig {

	public static final boolean	debug	= false;

	public static final String	libraryPackageName	= "com.selrovan.sdk";

	public static final String	buildType			= "release";

	public static final int	versionCode		= 910;

	public static final String	versionName		= "9.1.0";

}
