// Stand-in for the mail service (MSMailSRM) that MailInterface calls at http://localhost:9002; the real
// one is another program of the platform and sends real mail. This one takes POST /SRM/Mail/SendMail
// with a SendMailRequest JSON body and, instead of sending it, appends the mail (to, from, subject,
// body) to a text file, where a person reads the verification code. It answers true once it is kept.
// Run: java stubs/MailService.java [file]   (default file: stubs/mail-service.txt)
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailService {

	/** The string value of one field of a flat JSON object, with its escapes undone. */
	static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		if (!m.find()) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		String value = m.group(1);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c != '\\') {
				text.append(c);
				continue;
			}
			char e = value.charAt(++i);
			switch (e) {
				case 'n': text.append('\n'); break;
				case 't': text.append('\t'); break;
				case 'r': text.append('\r'); break;
				case 'b': text.append('\b'); break;
				case 'f': text.append('\f'); break;
				case 'u': text.append((char) Integer.parseInt(value.substring(i + 1, i + 5), 16)); i += 4; break;
				default: text.append(e);
			}
		}
		return text.toString();
	}

	public static void main(String[] args) throws IOException {
		Path file = Path.of(args.length > 0 ? args[0] : "stubs/mail-service.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9002), 0);
		server.createContext("/SRM/Mail/SendMail", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String n = System.lineSeparator();
			String mail = "--- " + LocalDateTime.now() + n + "To: " + field(json, "to") + n + "From: " + field(json, "from") + n
					+ "Subject: " + field(json, "subject") + n + n + field(json, "body") + n + n;
			synchronized (MailService.class) {
				Files.writeString(file, mail, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			byte[] answer = "true".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.out.println("Mail stand-in on http://localhost:9002/SRM/Mail/SendMail, writing to " + file.toAbsolutePath());
	}
}
