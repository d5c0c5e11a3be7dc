/*
 * Stand-in for a network IP camera (a device, not rebuilt here). It answers the app's HTTP CGI
 * calls on a loopback address from what it is sent, checks Basic authentication, keeps its
 * motion event registrations, PTZ zoom and DO state, makes a new numbered JPEG for every snapshot,
 * and sends a motion event as a UDP datagram to each registered port on 127.0.0.1 only.
 *
 * Run: java stubs/IpCamera.java <address> <port> <user> <password> [mjpeg] [noptz] [nodido]
 * then type "motion" to send a motion event. Tests use the same class.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Each HTTP request is served on a cached thread pool, so several can run at once, which is why
 * the fields they change are volatile or concurrent collections. handle logs every request into
 * requests before checking Basic authentication, so rejected calls are listed too, and then
 * dispatches on the path alone. sendMotion only reaches ports that an earlier event.cgi
 * addEventSetting call stored in registrations. Passing port 0 gets a free port, which port then
 * reads back from the running server.
 */
public class IpCamera {
	/** Where motion events go: this machine, never the address a registration names. */
	public static final String EVENT_HOST = System.getProperty("ipcamera.eventHost", "127.0.0.1");

	public final String address;
	public final int port;
	private final String authorization;
	private final boolean mjpeg, ptz, dido;
	private final HttpServer server;

	/** Event registrations by name: the udp.ipAddress and udp.portNo they were sent with. */
	public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
	public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	public volatile int zoom = 0;
	public volatile int doStatus = 0;
	public volatile String lastMove = "";
	private final AtomicInteger pictures = new AtomicInteger();

	public IpCamera(String address, int port, String user, String password, String... options) throws IOException {
		InetAddress host = InetAddress.getByName(address);
		if (!host.isLoopbackAddress()) {
			throw new IllegalArgumentException("the camera stand-in serves loopback addresses only: " + address);
		}
		List<String> opts = Arrays.asList(options);
		this.address = address;
		this.mjpeg = opts.contains("mjpeg");
		this.ptz = !opts.contains("noptz");
		this.dido = !opts.contains("nodido");
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(host, port), 16);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		this.port = server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			reply(ex, 401, "text/plain", "Unauthorized\n".getBytes());
			return;
		}
		Map<String, String> form = parse(body);
		switch (path) {
		case "/cgi-bin/channels.cgi":
			text(ex, "size = 1\nCH1.enabled=1\nCH1.name=Stand-in\nCH1.video.format.resolutionWidth=320\n"
					+ "CH1.video.format.resolutionHeight=240\nCH1.video.format.frameRate=15\n"
					+ "CH1.video.format.codecType=" + (mjpeg ? "MJPEG" : "H.264") + "\n"
					+ "CH1.video.format.constantBitrate=1024\n");
			break;
		case "/cgi-bin/basicNetwork.cgi":
			text(ex, "ipv4Address=" + address + "\nsubnetMask=255.0.0.0\n");
			break;
		case "/cgi-bin/motiondetection.cgi":
			text(ex, "OK\n");
			break;
		case "/cgi-bin/event.cgi":
			if ("removeEventSetting".equals(form.get("action"))) {
				registrations.remove(form.get("name"));
			} else if ("addEventSetting".equals(form.get("action"))) {
				registrations.put(form.get("name"), form);
			}
			text(ex, "OK\n");
			break;
		case "/cgi-bin/ptz.cgi":
			if (!ptz) {
				reply(ex, 404, "text/plain", "Not Found\n".getBytes());
			} else if (form.containsKey("query")) {
				text(ex, "zoom=" + zoom + "\n");
			} else {
				if (form.containsKey("zoom")) {
					zoom = Integer.parseInt(form.get("zoom"));
				} else {
					lastMove = "rpan=" + form.get("rpan") + "&rtilt=" + form.get("rtilt");
				}
				text(ex, "OK\n");
			}
			break;
		case "/cgi-bin/capability.cgi":
			text(ex, "capability=" + (dido ? "PTZ,DI,DO," : "PTZ,") + "\n");
			break;
		case "/cgi-bin/gpio.cgi":
			if (!dido) {
				reply(ex, 404, "text/plain", "Not Found\n".getBytes());
			} else if ("triggerDO".equals(form.get("action"))) {
				doStatus = "high".equals(form.get("status")) ? 1 : 0;
				text(ex, "OK\n");
			} else {
				text(ex, "di1.status=0\ndo1.status=" + doStatus + "\n");
			}
			break;
		case "/snapshot.jpg":
		case "/snapshot2.jpg":
			reply(ex, 200, "image/jpeg", picture(path.equals("/snapshot2.jpg") ? 160 : 320));
			break;
		case "/stream/bidirect/channel1":
			text(ex, "tunnel open\n");
			break;
		default:
			reply(ex, 404, "text/plain", "Not Found\n".getBytes());
		}
	}

	/** A picture whose colour and bar width follow its number, so that two pictures differ. */
	private byte[] picture(int width) throws IOException {
		int n = pictures.incrementAndGet();
		BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(40, 90 + (n * 37) % 160, 200));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.WHITE);
		g.fillRect(0, image.getHeight() - 12, (n * 7) % image.getWidth() + 1, 12);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	public int picturesMade() {
		return pictures.get();
	}

	/** Sends a motion event to each registered port; its text ends with this camera's address. */
	public int sendMotion() throws IOException {
		int sent = 0;
		try (DatagramSocket socket = new DatagramSocket()) {
			for (Map<String, String> registration : registrations.values()) {
				byte[] data = ("eventID=MD\nname=" + registration.get("name") + "\nipAddress=" + address).getBytes();
				int to = Integer.parseInt(registration.get("udp.portNo"));
				socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(EVENT_HOST), to));
				sent++;
			}
		}
		return sent;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	private static void text(HttpExchange ex, String text) throws IOException {
		reply(ex, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: java stubs/IpCamera.java <address> <port> <user> <password> [mjpeg] [noptz] [nodido]");
			System.exit(2);
		}
		IpCamera camera = new IpCamera(args[0], Integer.parseInt(args[1]), args[2], args[3],
				Arrays.copyOfRange(args, 4, args.length));
		System.out.println("camera stand-in on http://" + camera.address + ":" + camera.port + " (type \"motion\" to send an event)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().equals("motion")) {
				System.out.println("motion event sent to " + camera.sendMotion() + " registration(s)");
			}
		}
		Thread.currentThread().join();
	}
}
