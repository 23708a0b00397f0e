// Stand-in for the log service (MSLogSRM) that LogInterface calls at http://localhost:9003; the real
// one is another program of the platform. It takes POST /Log/CreateInformationLog, /Log/CreateErrorLog
// and /Log/CreateSuccessLog with a Log JSON body ({"code": folio, "json": request}), appends each entry
// as one line "time kind body" to a text file and answers true once the line is written.
// Run: java stubs/LogService.java [file]   (default file: stubs/log-service.txt)
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.Set;

public class LogService {

	static final Set<String> KINDS = Set.of("CreateInformationLog", "CreateErrorLog", "CreateSuccessLog");

	public static void main(String[] args) throws IOException {
		Path file = Path.of(args.length > 0 ? args[0] : "stubs/log-service.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9003), 0);
		server.createContext("/Log/", exchange -> {
			String kind = exchange.getRequestURI().getPath().substring("/Log/".length());
			if (!"POST".equals(exchange.getRequestMethod()) || !KINDS.contains(kind)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (LogService.class) {
				Files.writeString(file, LocalDateTime.now() + " " + kind + " " + body + System.lineSeparator(),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			byte[] answer = "true".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.out.println("Log stand-in on http://localhost:9003/Log, writing to " + file.toAbsolutePath());
	}
}
