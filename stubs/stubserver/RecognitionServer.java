package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cloud recognition service, on 127.0.0.1. It holds the targets it is given
 * (an image file of its folder, a name, a real width and a custom text) and one secret id and key.
 * POST /api/Recognize checks the JWT in "Authorization: Token ..." (HS256 with the secret key,
 * secId the secret id; otherwise 401), decodes RecogArrayStr and matches it against the SHA-256
 * digest of each target image, the descriptor the engine stand-in computes. It answers the match's
 * ImgId, Name, RealWidth, Custom and ImgGSUrl, an address of the image on this server, or an
 * empty ImgId. Every other path serves the folder's files.
 */
public class RecognitionServer extends FileServer {

    private final File folder;
    private final String secretId;
    private final String secretKey;
    private final Map<String, JSONObject> targets = new LinkedHashMap<>();
    private int requests;

    public RecognitionServer(File folder, int port, String secretId, String secretKey) throws IOException {
        super(folder, port);
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.folder = folder;
        server.createContext("/api/Recognize", this::recognize);
    }

    /** Adds the image file of the folder as a target. */
    public synchronized void addTarget(String imageFile, String name, float realWidth, String custom) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(folder, imageFile).toPath()));
        JSONObject target = new JSONObject().put("ImgId", "img-" + (targets.size() + 1)).put("Name", name)
                .put("RealWidth", realWidth).put("Custom", custom).put("ImgGSUrl", imageFile);
        targets.put(Base64.getEncoder().encodeToString(digest), target);
    }

    /** How many recognition requests arrived, refused ones included. */
    public synchronized int getRequestCount() {
        return requests;
    }

    private synchronized void recognize(HttpExchange exchange) throws IOException {
        requests++;
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Token ") || !validToken(authorization.substring(6))) {
            respond(exchange, 401, new byte[0]);
            return;
        }
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] descriptor = Base64.getMimeDecoder().decode(request.getString("RecogArrayStr"));
            JSONObject match = targets.get(Base64.getEncoder().encodeToString(descriptor));
            JSONObject answer = match == null ? new JSONObject().put("ImgId", "")
                    : new JSONObject(match.toString()).put("ImgGSUrl", getAddress() + "/" + match.getString("ImgGSUrl"));
            respond(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            respond(exchange, 400, new byte[0]);
        }
    }

    private boolean validToken(String token) {
        try {
            String[] parts = token.split("\\.");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return Arrays.equals(signature, Base64.getUrlDecoder().decode(parts[2])) && secretId.equals(payload.optString("secId"));
        } catch (Exception e) {
            return false;
        }
    }
}
