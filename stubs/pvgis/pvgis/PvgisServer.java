/*
 * Stand-in for the PVGIS web service, which can't be reached here. A small HTTP server on
 * 127.0.0.1 that answers the three requests te_tabvor sends (DRcalc, PVcalc, MRcalc) in the line
 * and column layout its parsers read. Every figure is computed from the query with a plain
 * clear-sky model: the sun's path on the month's middle day (local solar time), beam and diffuse
 * light on a plane of the given tilt and aspect (0 south, negative east), a fixed real-sky share
 * of the beam, and a seasonal temperature profile. A bad or missing parameter gets HTTP 400.
 */
package pvgis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PvgisServer {

	static final String PATH = "/pvgis/apps4/";
	static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec", "Year"};
	static final int[] MIDDLE_DAY = {17, 47, 75, 105, 135, 162, 198, 228, 258, 288, 318, 344};
	static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	static final double REAL_SKY_BEAM = 0.6;   // share of the clear-sky beam on an average day
	static final double DIFFUSE_SHARE = 0.1;   // clear-sky diffuse on the horizontal per beam
	static final double ALBEDO = 0.2;
	/**
	 * The real service takes the horizon from terrain data. This flat height serves every place,
	 * so the shading deficit depends on latitude alone.
	 */
	static final double HORIZON = 3;           // flat horizon height in degrees
	static final int STEPS = 96;               // quarter hours of a day

	private final HttpServer server;

	private PvgisServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on a free port of 127.0.0.1. */
	public static PvgisServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, PvgisServer::handle);
		server.start();
		return new PvgisServer(server);
	}

	/** The base address that te_tabvor reads under the key pvgis_url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
			case "DRcalc.php": body = daily(q); break;
			case "PVcalc.php": body = pv(q); break;
			case "MRcalc.php": body = monthly(q); break;
			default: status = 404; body = "not found\n";
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = "Bad request: " + e.getMessage() + "\n";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The first value of each parameter; te_tabvor sends loss twice. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.putIfAbsent(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	static double number(Map<String, String> q, String name, double min, double max) {
		String value = q.get(name);
		if (value == null) {
			throw new IllegalArgumentException("missing " + name);
		}
		double d;
		try {
			d = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(name + "=" + value);
		}
		if (!(d >= min && d <= max)) {
			throw new IllegalArgumentException(name + "=" + value);
		}
		return d;
	}

	static String choice(Map<String, String> q, String name, String... allowed) {
		String value = q.get(name);
		if (!Arrays.asList(allowed).contains(value)) {
			throw new IllegalArgumentException(name + "=" + value);
		}
		return value;
	}

	/** One sky: the place and the plane; irradiances in W/m². */
	static class Sky {
		final double lat;
		final double tilt;
		final double aspect;

		Sky(double lat, double tilt, double aspect) {
			this.lat = Math.toRadians(lat);
			this.tilt = Math.toRadians(tilt);
			this.aspect = Math.toRadians(aspect);
		}

		/**
		 * Beam, diffuse and clear-sky global on the plane and the sun's height (degrees) at
		 * the given hour of the month's middle day.
		 */
		double[] at(int month, double hour) {
			int n = MIDDLE_DAY[month];
			double decl = Math.toRadians(23.45 * Math.sin(2 * Math.PI * (284 + n) / 365.0));
			double omega = Math.toRadians(15 * (hour - 12));
			double east = -Math.cos(decl) * Math.sin(omega);
			double north = Math.sin(decl) * Math.cos(lat) - Math.cos(decl) * Math.sin(lat) * Math.cos(omega);
			double up = Math.sin(lat) * Math.sin(decl) + Math.cos(lat) * Math.cos(decl) * Math.cos(omega);
			double height = Math.toDegrees(Math.asin(up));
			if (up <= 0) {
				return new double[] {0, 0, 0, height};
			}
			double outside = 1367 * (1 + 0.033 * Math.cos(2 * Math.PI * n / 365.0));
			double beamNormal = outside * Math.pow(0.7, Math.pow(1 / Math.max(up, 0.03), 0.678));
			double diffuseHorizontal = DIFFUSE_SHARE * beamNormal;
			double incidence = Math.max(0, Math.sin(tilt) * (-Math.sin(aspect) * east - Math.cos(aspect) * north)
					+ Math.cos(tilt) * up);
			double diffuse = diffuseHorizontal * (1 + Math.cos(tilt)) / 2
					+ ALBEDO * (beamNormal * up + diffuseHorizontal) * (1 - Math.cos(tilt)) / 2;
			double beam = beamNormal * incidence;
			return new double[] {REAL_SKY_BEAM * beam + diffuse, diffuse, beam + diffuse, height};
		}

		/** Real-sky irradiation of a day on the plane in Wh/m², and the share lost below the horizon. */
		double[] day(int month) {
			double sum = 0, shaded = 0, diffuse = 0;
			for (int i = 0; i < STEPS; i++) {
				double[] g = at(month, (i + 0.5) * 24.0 / STEPS);
				sum += g[0] / 4;
				diffuse += g[1] / 4;
				if (g[3] < HORIZON) {
					shaded += g[0] / 4;
				}
			}
			return new double[] {sum, shaded, diffuse};
		}

		double year() {
			double sum = 0;
			for (int m = 0; m < 12; m++) {
				sum += day(m)[0] * DAYS[m];
			}
			return sum;
		}
	}

	/** The season at the place: 1 at the height of summer, -1 in deep winter. */
	static double season(double lat, int month) {
		return Math.cos(2 * Math.PI * (MIDDLE_DAY[month] - 200) / 365.0) * Math.signum(lat);
	}

	/** Mean temperature in °C of the month at the hour, from a seasonal profile of the latitude. */
	static double temperature(double lat, int month, double hour) {
		return 27 - 0.4 * Math.abs(lat) + 0.25 * Math.abs(lat) * season(lat, month)
				+ 4 * Math.sin(2 * Math.PI * (hour - 9) / 24);
	}

	/** The tilt (and with aspect too, the aspect) of the largest yearly irradiation. */
	static int[] optimum(double lat, double aspect, boolean searchAspect) {
		int[] best = {0, (int) Math.round(aspect)};
		double most = -1;
		for (int a = searchAspect ? -90 : best[1]; a <= (searchAspect ? 90 : best[1]); a += 5) {
			for (int t = 0; t <= 90; t++) {
				double sum = new Sky(lat, t, a).year();
				if (sum > most) {
					most = sum;
					best = new int[] {t, a};
				}
			}
		}
		if (searchAspect) {
			for (int a = best[1] - 4; a <= best[1] + 4; a++) {
				double sum = new Sky(lat, best[0], a).year();
				if (sum > most) {
					most = sum;
					best[1] = a;
				}
			}
		}
		return best;
	}

	static int monthlyOptimum(double lat, int month) {
		int best = 0;
		double most = -1;
		for (int t = 0; t <= 90; t++) {
			double sum = new Sky(lat, t, 0).day(month)[0];
			if (sum > most) {
				most = sum;
				best = t;
			}
		}
		return best;
	}

	static String daily(Map<String, String> q) {
		double lat = number(q, "lat", -90, 90);
		// Longitude is only echoed back. The real service uses it to pick the place's data, so
		// here two places on one latitude get the same figures.
		double lon = number(q, "lon", -180, 180);
		int month = (int) number(q, "month", 1, 12) - 1;
		double angle = number(q, "angle", 0, 90);
		double aspect = number(q, "aspect", -180, 180);
		Sky sky = new Sky(lat, angle, aspect);
		StringBuilder out = new StringBuilder();
		out.append("Daily irradiance on a fixed plane (clear-sky model)\n");
		out.append(String.format(Locale.ROOT, "Latitude: %.4f, longitude: %.4f\n", lat, lon));
		out.append("Month: ").append(MONTHS[month]).append('\n');
		out.append(String.format(Locale.ROOT, "Inclination of plane: %.0f\n", angle));
		out.append(String.format(Locale.ROOT, "Orientation of plane: %.0f\n", aspect));
		out.append("Time: local solar time\n");
		out.append("G, Gd, Gc: global, diffuse and clear-sky global irradiance in W/m2; Td in C\n");
		out.append("Time\t\tG\t\tGd\t\tGc\t\tTd\n");
		for (int i = 0; i < STEPS; i++) {
			double hour = i * 24.0 / STEPS;
			double[] g = sky.at(month, hour);
			out.append(String.format(Locale.ROOT, "%02d:%02d\t\t%d\t\t%d\t\t%d\t\t%.1f\n", i / 4, i % 4 * 15,
					Math.round(g[0]), Math.round(g[1]), Math.round(g[2]), temperature(lat, month, hour)));
		}
		return out.append('\n').toString();
	}

	static String pv(Map<String, String> q) {
		double lat = number(q, "lat", -90, 90);
		double lon = number(q, "lon", -180, 180);
		double peak = number(q, "peakpower", 0.001, 100000);
		double loss = number(q, "loss", 0, 100);
		double angle = number(q, "angle", 0, 90);
		double aspect = number(q, "aspect", -180, 180);
		// Technology and mounting are checked and echoed only. The real service uses them for its
		// temperature and technology losses; here only loss lowers the yield.
		String tech = choice(q, "pvtechchoice", "crystSi", "CIS", "CeTe", "Unknown");
		String mounting = choice(q, "mountingplace", "building", "free");
		boolean optTilt = "1".equals(q.getOrDefault("optimalinclination", "0"));
		boolean optBoth = "1".equals(q.getOrDefault("optimalangles", "0"));
		if (optTilt || optBoth) {
			int[] best = optimum(lat, aspect, optBoth);
			angle = best[0];
			aspect = best[1];
		}
		Sky sky = new Sky(lat, angle, aspect);
		StringBuilder out = new StringBuilder();
		out.append("Performance of a grid-connected PV system (clear-sky model)\n");
		out.append(String.format(Locale.ROOT, "Latitude: %.4f, longitude: %.4f\n", lat, lon));
		out.append(String.format(Locale.ROOT, "Nominal power of the PV system: %.2f kW (%s)\n", peak, tech));
		out.append(String.format(Locale.ROOT, "Estimated system losses: %.1f\n", loss));
		out.append("Mounting position: ").append(mounting).append('\n');
		out.append(String.format(Locale.ROOT, "Inclination of modules: %.0f deg.\n", angle));
		out.append(String.format(Locale.ROOT, "Orientation (azimuth) of modules: %.0f deg.\n", aspect));
		out.append("Month\t\tEd\t\tEm\t\tHd\t\tHm\n");
		double[] sums = new double[4];
		for (int m = 0; m < 12; m++) {
			double hd = sky.day(m)[0] / 1000;
			double ed = hd * peak * (1 - loss / 100);
			double[] row = {ed, ed * DAYS[m], hd, hd * DAYS[m]};
			for (int i = 0; i < 4; i++) {
				// daily figures averaged over the year's days, monthly ones over its months
				sums[i] += i % 2 == 0 ? row[i] * DAYS[m] / 365 : row[i] / 12;
			}
			out.append(pvRow(MONTHS[m], row));
		}
		return out.append(pvRow(MONTHS[12], sums)).append('\n').toString();
	}

	static String pvRow(String month, double[] row) {
		return String.format(Locale.ROOT, "%s\t\t%.2f\t\t%.1f\t\t%.2f\t\t%.1f\n", month, row[0], row[1], row[2], row[3]);
	}

	static String monthly(Map<String, String> q) {
		double lat = number(q, "lat", -90, 90);
		double lon = number(q, "lon", -180, 180);
		double angle = number(q, "angle", 0, 90);
		int yearly = optimum(lat, 0, false)[0];
		Sky horizontal = new Sky(lat, 0, 0);
		Sky optimal = new Sky(lat, yearly, 0);
		Sky plane = new Sky(lat, angle, 0);
		StringBuilder out = new StringBuilder();
		out.append("Monthly irradiation (clear-sky model)\n");
		out.append(String.format(Locale.ROOT, "Latitude: %.4f, longitude: %.4f\n", lat, lon));
		out.append(String.format(Locale.ROOT, "Inclination of the chosen plane: %.0f\n", angle));
		out.append("Hh, Hopt, Hn: irradiation on the horizontal, optimal and chosen plane in Wh/m2/day\n");
		out.append("Iopt: optimal inclination; TL: Linke turbidity; DG: diffuse to global; Td in C\n");
		out.append("Month\t\tHh\t\tHopt\t\tHn\t\tIopt\t\tTL\t\tDG\t\tTd\n");
		double[] sums = new double[7];
		double shaded = 0, total = 0;
		for (int m = 0; m < 12; m++) {
			double[] h = horizontal.day(m);
			double[] row = {h[0], optimal.day(m)[0], plane.day(m)[0], monthlyOptimum(lat, m),
					3.5 + season(lat, m), h[0] > 0 ? h[2] / h[0] : 0, temperature(lat, m, 12)};
			for (int i = 0; i < 7; i++) {
				sums[i] += row[i] / 12;
			}
			shaded += h[1] * DAYS[m];
			total += h[0] * DAYS[m];
			out.append(monthlyRow(MONTHS[m], row));
		}
		sums[3] = yearly;
		out.append(monthlyRow(MONTHS[12], sums)).append('\n');
		out.append("Optimal inclination angle is = ").append(yearly).append(" deg\n");
		out.append(String.format(Locale.ROOT, "Annual irradiation deficit due to shadowing (horizontal) is: %.1f%%\n",
				total > 0 ? 100 * shaded / total : 0));
		return out.toString();
	}

	static String monthlyRow(String month, double[] row) {
		return String.format(Locale.ROOT, "%s\t\t%d\t\t%d\t\t%d\t\t%d\t\t%.1f\t\t%.2f\t\t%.1f\n", month,
				Math.round(row[0]), Math.round(row[1]), Math.round(row[2]), Math.round(row[3]), row[4], row[5],
				row[6]);
	}
}
