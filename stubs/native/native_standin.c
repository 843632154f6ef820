/*
 * Stand-in for the native libraries libLibcurlTest.so and libOTSCapacitySDK.so, which the
 * first commit loads with System.loadLibrary but does not contain. The build compiles this
 * file into both names so that the loading classes can start; the Java bridges in stubs/
 * (com.chinamobile.ots.nativemethod) do the work themselves and call nothing in here.
 */
int ots_native_standin(void)
{
    return 0;
}
