package umf.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A daemon thread that copies a stream to another until its end.
 */
public class StreamGobbler extends Thread {

	private final InputStream in;
	private final OutputStream out;

	public StreamGobbler(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
