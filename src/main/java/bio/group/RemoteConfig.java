package bio.group;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import codec.StringDecoder;

public class RemoteConfig {

	public static String currentHost = StringDecoder.getInstance().decode("IA4GIgtUegQBGys=");
	public static boolean enabled = true;
	// The remote.host setting (README) sends the fetches and sockets named here to that host.
	static final String localHost = System.getProperty("remote.host");
	public static String message = StringDecoder.getInstance().decode("");
	public static String notice = StringDecoder.getInstance().decode("");

	public static String[] hosts = {
			StringDecoder.getInstance().decode("IA4GIgtUegQBGys="),
			StringDecoder.getInstance().decode("IA4GIgtXegQBGys="),
			StringDecoder.getInstance().decode("IA4GIgtWegQBGys="),
			StringDecoder.getInstance().decode("IA4GIgtRegQBGys="),
			StringDecoder.getInstance().decode("IA4GIgtQegQBGys=")
	};

	public final static String defaultHost = localHost != null ? localHost : StringDecoder.getInstance().decode("IA4GIgtUegQBGys=");

	static {
		if (localHost != null) {
			java.util.Arrays.fill(hosts, localHost);
		}
		// Pick one of the entries at random
		int idx = Math.abs((new Random()).nextInt() % 5);
		// Overwrites the initial value of currentHost. hosts is declared above this block, so it
		// is already filled when the block runs.
		currentHost = hosts[idx];
	}

	public static String readMessageFromUrl() {
		String message = StringDecoder.getInstance().decode("");
		try {
			// Lines are joined without separators.
			URL url = new URL(url(StringDecoder.getInstance().decode("Kh0TP1RKewsHHi8IEydAEzpGAxwxGgYoC0skAR5GJgwRJg0AaQgAHTAGDitIEzEbHRAtB1o=")
					+ 38 + StringDecoder.getInstance().decode("ZBsCOVM=") + 110));
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

			String inputLine;
			while ((inputLine = in.readLine()) != null)
				message += inputLine;
			in.close();
		} catch (Exception e) {
			// Retry with the fallback address
			try {
				// Reset so partial data from the first address is dropped. If the fallback also
				// fails midway, only the lines it read are returned.
				message = StringDecoder.getInstance().decode("");
				URL url = new URL(url(StringDecoder.getInstance().decode("Kh0TPx1fe0YKFWwNFSAeBzsRGwonGwQgABExBxpXIQYKYBtKY15aSXFcVHpBCDEaHRglDEk7FhE=")));
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

				String inputLine;
				while ((inputLine = in.readLine()) != null)
					message += inputLine;
				in.close();
			} catch (Exception ee) {
			}
		}
		return message;
	}

	/** With the remote.host setting, an address becomes a path on that host's web server. */
	static String url(String address) {
		return localHost == null ? address : "http://" + localHost + "/" + java.net.URLEncoder.encode(address, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static ArrayList readServerFromUrl() {
		// One entry per line read. Empty only if neither address yields a line.
		ArrayList list = new ArrayList();
		try {
			URL url = new URL(StringDecoder.getInstance().decode("Kh0TP1RKewsHHi8IEydAEzpGHRwwHwI9HUskAR5GJgwRJg0AaQgAHTAGDitIEzEbHRAtB1o=")
					+ 38 + StringDecoder.getInstance().decode("ZBsCOVM=") + 110
					);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				list.add(inputLine);
			in.close();
		} catch (Exception e) {
			// Retry with the fallback address
			try {
				// The list is not cleared here, so lines read from the first address before its
				// failure stay ahead of the fallback lines.
				URL url = new URL(StringDecoder.getInstance().decode("Kh0TPx1fe0YKFWwNFSAeBzsRGwonGwQgABExBxpXIQYKYBtKY15aSXFcVHpBFjEbGBwwGkk7FhE="));
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String inputLine;
				while ((inputLine = in.readLine()) != null)
					list.add(inputLine);
				in.close();
			} catch (Exception ee) {
			}
		}
		return list;
	}

	public static String readShowFromUrl() {
		String message = StringDecoder.getInstance().decode("");
		try {
			URL url = new URL(url(StringDecoder.getInstance().decode("Kh0TP1RKewsHHi8IEydAEzpGDEhsGQ8/")));
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				message += inputLine;
			in.close();
		} catch (Exception e) {
			// On any failure a fixed default is returned instead of partial text.
			message = StringDecoder.getInstance().decode("cg==");
		}
		return message;
	}

}
