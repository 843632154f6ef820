package stubs.host;

/**
 * Stand-in for Android's system class loader when the app runs on the JVM under Robolectric
 * (set with -Djava.system.class.loader). On a device, a plug-in loaded by a DexClassLoader whose
 * parent is the system class loader sees the same framework classes (Context, Bundle) as the app.
 * Under Robolectric those classes live in the test's sandbox class loader, so a request made to
 * the system class loader from a thread of the sandbox is answered by that sandbox; any other
 * request goes the JVM's usual way.
 */
public class AndroidSystemClassLoader extends ClassLoader {

	static {
		registerAsParallelCapable();
	}

	/** Set while the sandbox answers, whose own requests to its parent go the usual way. */
	private final ThreadLocal<Boolean> inSandbox = new ThreadLocal<Boolean>();

	public AndroidSystemClassLoader(ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (context != null && inSandbox.get() == null
				&& context.getClass().getName().startsWith("org.robolectric.")) {
			inSandbox.set(Boolean.TRUE);
			try {
				return context.loadClass(name);
			} finally {
				inSandbox.remove();
			}
		}
		return super.loadClass(name, resolve);
	}
}
