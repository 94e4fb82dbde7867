// Stand-in for the app's server, which can't be had here. Plain JDK, state in memory, listening on
// 127.0.0.1 port 80. It keeps users, categories, challenges, sent challenges (flings) with their
// participants, updates, comments, likes, ratings, interests and follows, and answers each
// endpoint of shared/ENDPOINTS.md from what it stores. Pictures sent as Base64 are stored as files
// and served back under every image path the app uses. The SMS it would send with an OTP goes to
// its log, and the last one per phone is served at /stand-in/sms/<mobile>.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state lives in plain collections on one instance, and requests run on several pool threads,
 * so every read or write of that state happens while holding this object's monitor: handle locks
 * around answer and the SMS lookup, and storeMultipart is synchronized itself. Records of every
 * kind draw their ids from the one nextId counter, so an id is unique across users, categories,
 * challenges, flings, updates, ratings and image names, and the ids of different kinds interleave.
 */
public class Server {
    /**
     * The text that day() gives for a blank or missing date; getAllActiveChallenges reads an end
     * date starting with 0000 as having no end, so such a fling always stays active.
     */
    static final String UNSET = "0000-00-00 00:00:00";
    /**
     * serveImage tries these prefixes in order and serves the stored file named by the rest of the
     * path, so one picture answers under each of these six paths.
     */
    static final String[] IMAGE_PREFIXES = {"/files/", "/uploads/", "/afcchallenge/", "/app/", "/challenge/", "/challenges/"};

    /**
     * Fields start null except token and otp. A user exists unconfirmed from registerUrl until
     * confirmOtpUrl1 matches the code; byMobile, getProfileInfo and the profile search skip
     * unconfirmed users. mobile always holds the ten digits produced by digits().
     */
    static class User {
        String id, name, password, mobile, email, pic, created, token = "", otp = "";
        boolean confirmed;
    }

    /**
     * category holds a key of categories and creator a user id; both are checked against those
     * maps only when createChallenge builds the record.
     */
    static class Challenge {
        String id, category, creator, name, desc, image, created;
    }

    /**
     * ctype "1" marks the sender's own entry and "0" an invited contact; cresponse "1" means
     * accepted, "2" rejected and anything else pending, as role reads it. phone holds digits only,
     * and the link to a user is made through it at read time by byMobile.
     */
    static class Participant {
        String name, phone, ctype, cresponse;
    }

    /**
     * A challenge sent by flinger to its participants. name, desc and image are copied from the
     * challenge at send time, and edit_challenge changes only this copy. options keeps insertion
     * order, which getMeasureSettings returns as is.
     */
    static class Fling {
        String id, chid, flinger, date, start, end, groupName, address, city, state, country, pincode, image, name, desc;
        Map<String, String> options = new LinkedHashMap<>();
        List<Participant> participants = new ArrayList<>();
    }

    /**
     * A progress post on a fling. m1 to m4 are measuring values as sent by the app; reports counts
     * an m1 of "1" as a yes and "0" as a no.
     */
    static class Update {
        String id, fling, user, text, image, m1, m2, m3, m4, metrics, time;
    }

    static class Comment {
        String update, user, text, time;
    }

    static class Rating {
        String id, chid, fling, user, rating, review;
    }

    /**
     * One entry of the activity feed read by all_updates. verb is "sent", "updated", "accepted" or
     * "rejected", and update holds an update id only for "updated", otherwise "".
     */
    static class Event {
        String fling, actor, verb, update;
        long seq;
    }

    /**
     * Keyed by user id in registration order; search results and like_userNames list users in this
     * order.
     */
    final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Category id to name, seeded by the constructor and changed by no endpoint.
     */
    final Map<String, String> categories = new LinkedHashMap<>();
    final Map<String, Challenge> challenges = new LinkedHashMap<>();
    /**
     * Kept in send order; flingRows and all_updates reverse or walk it backward to put the newest
     * first.
     */
    final Map<String, Fling> flings = new LinkedHashMap<>();
    final Map<String, Update> updates = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /**
     * Each like is stored as "<update id>:<user id>", so a user can like an update only once.
     * Counts match the prefix with the colon included, so likes of update 1 are not counted for
     * update 12: "12:5" starts with "12:" but not with "1:".
     */
    final Set<String> likes = new HashSet<>();
    final Map<String, Rating> ratings = new LinkedHashMap<>();
    /**
     * "<user id>:<fling id>" mapped to "1" or "0", written by insertInterest and read per viewer
     * by flingRow and getFavouriteChallenges.
     */
    final Map<String, String> interests = new HashMap<>();
    /**
     * A follow is stored as "<follower>><followed>", for example "5>7" when user 5 follows user 7;
     * the > separator keeps "5>17" from matching the suffix ">7".
     */
    final Set<String> follows = new HashSet<>();
    /**
     * Appended in time order and trimmed only by delchallengeflinger, which drops the events of
     * the fling it deletes.
     */
    final List<Event> events = new ArrayList<>();
    /**
     * Latest SMS text per ten-digit mobile; each new OTP overwrites the one before.
     */
    final Map<String, String> lastSms = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final Path images;
    /**
     * Shared by all record kinds and image names; it is advanced only by newId, whose callers all
     * run under the server's monitor.
     */
    int nextId = 1;
    long nextSeq = 1;

    /**
     * The four categories take ids 1 to 4 because nextId starts at 1, so the first registration
     * gives the user id 5 and its default picture the name img6.png, as long as nothing else took
     * an id first.
     */
    Server(Path images) {
        this.images = images;
        for (String c : new String[]{"Fitness", "Health", "Education", "Sports"}) {
            categories.put(newId(), c);
        }
    }

    /**
     * Images go to a fresh temporary directory, so nothing survives a restart. Every exchange is
     * closed in the finally block, and any exception from handle is answered with status 500 and
     * the exception's text.
     */
    public static void main(String[] args) throws IOException {
        Server state = new Server(Files.createTempDirectory("challenge-images"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", exchange -> {
            try {
                state.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        // Eight worker threads serve requests at once, which is why handle serializes access to
        // the shared state.
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        System.out.println("server stand-in listening on 127.0.0.1 port 80");
    }

    /**
     * Returns the counter's value as decimal text and then advances it; ids are never reused, even
     * when the record that took one is not stored because a later step threw.
     */
    String newId() {
        return String.valueOf(nextId++);
    }

    /**
     * A fresh formatter per call, because a SimpleDateFormat keeps mutable state while formatting
     * and this runs on several threads; it uses the JVM's default time zone.
     */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Sends the whole body with its exact length and closes the stream, which ends the response.
     * For HttpServer a length of 0 means chunked transfer, so an empty body is ended by closing
     * the stream.
     */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- request handling ----

    void handle(HttpExchange ex) throws IOException {
        // Routes by the raw path, so percent escapes stay intact until the endpoint argument is
        // decoded. The whole request body is read before routing, whatever the endpoint.
        String path = ex.getRequestURI().getRawPath();
        byte[] body = readAll(ex.getRequestBody());
        // The mobile in the path must be the ten stored digits exactly, since it is not passed
        // through digits(). A miss answers 404 with the text null, as String.valueOf turns the
        // null lookup into that word.
        if (path.startsWith("/stand-in/sms/")) {
            String sms;
            synchronized (this) {
                sms = lastSms.get(path.substring("/stand-in/sms/".length()));
            }
            send(ex, sms == null ? 404 : 200, "text/plain; charset=utf-8", String.valueOf(sms).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // A multipart upload outside the REST scheme; the stored file name comes back as a JSON
        // string, or "no file" with status 400 when no part named myfile is found.
        if (path.equals("/CMS/services/groupChatnew_retrofit.php")) {
            String name = storeMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            send(ex, name == null ? 400 : 200, "application/json; charset=utf-8",
                    json(name == null ? "no file" : name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Only the text after the first /REST/ counts, so any prefix before it is ignored; a path
        // without it is taken as an image request.
        int rest = path.indexOf("/REST/");
        if (rest < 0) {
            serveImage(ex, path);
            return;
        }
        // Splits into at most two pieces: "/app/REST/getProfileInfo/12" gives endpoint
        // getProfileInfo and arg "12", while "/app/REST/challenge_details/7/3" gives arg "7/3",
        // which that case splits again.
        String[] parts = path.substring(rest + 6).split("/", 2);
        String endpoint = parts[0];
        // URLDecoder also turns + into a space, so a search argument "a+b" becomes "a b".
        String arg = parts.length > 1 ? decode(parts[1], StandardCharsets.UTF_8) : "";
        Map<String, String> p = new HashMap<>();
        // Query parameters go in first and form fields second, so a form field overrides a query
        // parameter of the same name.
        parseParams(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // The body is read as ISO-8859-1 so each byte becomes one character and the percent
            // escapes pass through unchanged; the escapes are then decoded as UTF-8 only when the
            // Content-Type names it, otherwise as ISO-8859-1.
            Charset cs = type.toLowerCase().contains("utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
            parseParams(new String(body, StandardCharsets.ISO_8859_1), cs, p);
        }
        Map<String, Object> reply;
        // A request's whole answer, picture writes included, runs under the monitor, so concurrent
        // requests see each other's changes either whole or not at all.
        synchronized (this) {
            reply = answer(endpoint, arg, p);
        }
        // answer gives null only for an unknown endpoint; that still goes out with HTTP 200 and
        // status "false", like every other REST reply.
        if (reply == null) {
            reply = fail("unknown endpoint " + endpoint);
        }
        send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * in.read returns -1 at the end and 0 only for an empty buffer, so the loop copies everything
     * up to the end of the stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * URLDecoder throws on a bad or truncated escape such as "%zz"; the text is then returned
     * undecoded rather than failing the request.
     */
    static String decode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs.name());
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * A pair without = maps its key to "", and a repeated key keeps its last value: "a=1&a=2&b"
     * gives a=2 and b="". Null or empty input adds nothing.
     */
    static void parseParams(String raw, Charset cs, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), cs);
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), cs));
        }
    }

    // ---- pictures ----

    /** Decodes Android Base64 (NO_PADDING, wrapped) and stores it; "" stays "". */
    String storeBase64(String data) throws IOException {
        // Blank input stores nothing and takes no id. Whitespace from line wrapping is removed,
        // then = is added until the length is a multiple of four, so 10 characters get two. Text
        // that is still invalid, such as a length of 4n+1, makes the decoder throw, and the
        // exception reaches main's handler as a 500.
        if (data == null || data.trim().isEmpty()) {
            return "";
        }
        String clean = data.replaceAll("\\s", "");
        while (clean.length() % 4 != 0) {
            clean += "=";
        }
        return storeBytes(Base64.getDecoder().decode(clean));
    }

    /**
     * Only bytes 1 to 3 are checked for the letters PNG that follow the first byte of a PNG
     * signature; anything else is named .jpg whatever it holds, and serveImage later picks the
     * content type from this extension.
     */
    String storeBytes(byte[] bytes) throws IOException {
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = "img" + newId() + (png ? ".png" : ".jpg");
        Files.write(images.resolve(name), bytes);
        return name;
    }

    /**
     * The name is resolved inside the image directory and normalized, and the startsWith check
     * turns away names such as "../x" that resolve outside it. An empty name or a missing file
     * falls through to the next prefix and finally to 404.
     */
    void serveImage(HttpExchange ex, String path) throws IOException {
        for (String prefix : IMAGE_PREFIXES) {
            if (path.startsWith(prefix)) {
                String name = path.substring(prefix.length());
                Path file = images.resolve(name).normalize();
                if (!name.isEmpty() && file.startsWith(images) && Files.isRegularFile(file)) {
                    send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
                    return;
                }
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Synchronized because it calls newId while handle holds no lock. The body is read as
     * ISO-8859-1 so every byte maps to one character and back to the same byte when written,
     * keeping binary files intact. Only the first part whose headers contain name="myfile" is
     * stored; its content runs from the blank line after the headers to the CRLF before the next
     * boundary.
     */
    synchronized String storeMultipart(String type, byte[] body) throws IOException {
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        // The boundary is everything after boundary= with quotes removed, prefixed with the two
        // hyphens that mark it inside the body.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"myfile\"")) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            // Characters other than letters, digits, dot, underscore and hyphen become _, so a
            // filename "my pic.jpg" is stored as "file12_my_pic.jpg" when the counter gives 12; a
            // part without a filename gets "upload".
            String name = "file" + newId() + "_" + (m.find() ? m.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "upload");
            Files.write(images.resolve(name), content.getBytes(StandardCharsets.ISO_8859_1));
            return name;
        }
        return null;
    }

    /** Each user gets a picture of their own, so that Profile_pic names a served file. */
    String defaultPicture(String seed) throws IOException {
        // The colour comes from the seed's hash masked to 24 bits; the mask also yields a valid
        // colour when Math.abs leaves Integer.MIN_VALUE negative. The PNG bytes make storeBytes
        // name the file .png.
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(seed.hashCode()) & 0xFFFFFF));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return storeBytes(out.toByteArray());
    }

    // ---- JSON ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    static void write(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<Object>) o) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else {
            String s = o == null ? "" : o.toString();
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /**
     * Takes alternating keys and values; the LinkedHashMap keeps their order in the JSON. An odd
     * count throws ArrayIndexOutOfBoundsException and a non-String key a ClassCastException.
     */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * status comes first; a later pair with the key status would replace its value but keep its
     * place.
     */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("status", "true");
        m.putAll(obj(kv));
        return m;
    }

    /**
     * The status is the string "false", matching the string "true" that ok gives.
     */
    static Map<String, Object> fail(String message) {
        return obj("status", "false", "message", message);
    }

    /**
     * An empty result becomes a failure carrying the message instead of an empty array, so the app
     * sees status "false" when there is nothing to list.
     */
    static Map<String, Object> list(String key, List<?> rows, String empty) {
        return rows.isEmpty() ? fail(empty) : ok(key, rows);
    }

    // ---- lookups and rows ----

    static String digits(String phone) {
        // Keeps the last ten digits so a country code drops off: "+1 555 010 1234" gives
        // "15550101234" and then "5550101234". Shorter numbers stay as they are and null gives "".
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    /**
     * Only a confirmed user matches; registerUrl reuses the record for a known mobile, so at most
     * one user holds each mobile.
     */
    User byMobile(String phone) {
        String d = digits(phone);
        for (User u : users.values()) {
            if (u.confirmed && u.mobile.equals(d)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Participants are stored by phone, so a contact invited before registering is linked to their
     * user as soon as that number is confirmed; an unknown number gives "".
     */
    String userIdOf(Participant p) {
        User u = byMobile(p.phone);
        return u == null ? "" : u.id;
    }

    String nameOf(String uid) {
        User u = users.get(uid);
        return u == null ? "" : u.name;
    }

    String picOf(String uid) {
        User u = users.get(uid);
        return u == null ? "" : u.pic;
    }

    /**
     * Returns "1" or "0" for whether a follows b; it shares its name with the set it reads.
     */
    String follows(String a, String b) {
        return follows.contains(a + ">" + b) ? "1" : "0";
    }

    /** The participant entry of a user in a fling, or null. */
    Participant participantOf(Fling f, String uid) {
        // An empty uid never matches, which keeps it from pairing with unregistered participants,
        // whose userIdOf is also "". Each participant costs a scan of all users.
        for (Participant p : f.participants) {
            if (!uid.isEmpty() && uid.equals(userIdOf(p))) {
                return p;
            }
        }
        return null;
    }

    String role(Fling f, String uid) {
        // The sender is checked first, so their own participant entry never yields accepted. null
        // means the user has no part in the fling, which callers treat as no access or skip.
        if (f.flinger.equals(uid)) {
            return "sent";
        }
        Participant p = participantOf(f, uid);
        if (p == null) {
            return null;
        }
        return p.cresponse.equals("1") ? "accepted" : p.cresponse.equals("2") ? "rejected" : "pending";
    }

    /**
     * Only invited entries count, not the sender's own: a sender with three contacts who answered
     * 1, 2 and 0 gives 1.
     */
    int accepted(Fling f) {
        int n = 0;
        for (Participant p : f.participants) {
            if (p.ctype.equals("0") && p.cresponse.equals("1")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Scans all updates on every call, and flingRow calls it once per row.
     */
    int updateCount(Fling f) {
        int n = 0;
        for (Update u : updates.values()) {
            if (u.fling.equals(f.id)) {
                n++;
            }
        }
        return n;
    }

    /**
     * FollowedStatus says whether the viewer follows this participant; an unregistered participant
     * has uid "" and gets "0" and an empty picture.
     */
    Map<String, Object> participantRow(Participant p, String viewer) {
        String uid = userIdOf(p);
        return obj("Name", p.name, "Phone", p.phone, "Ctype", p.ctype, "Cresponse", p.cresponse, "UserId", uid,
                "FollowedStatus", uid.isEmpty() ? "0" : follows(viewer, uid), "Profile_pic", picOf(uid));
    }

    /**
     * ChallengeTotalParticipants includes the sender's own entry while
     * ChallengeAcceptedParticipants does not, so a fling sent to three contacts with one
     * acceptance shows 4 and 1. InterestStatus is the viewer's own flag, "0" when never set, and
     * GroupId is "1" exactly when a group name was given. latestUserName here is the sender;
     * all_updates overwrites it with the event's actor.
     */
    Map<String, Object> flingRow(Fling f, String viewer) {
        List<Object> ps = new ArrayList<>();
        for (Participant p : f.participants) {
            ps.add(participantRow(p, viewer));
        }
        String interest = interests.get(viewer + ":" + f.id);
        return obj("ChallengeName", f.name, "ChallengeDesc", f.desc, "ChallengeImage", f.image,
                "ChallengeId", f.chid, "ChallengeFlingerId", f.id, "ChallengeFlingerDate", f.date,
                "ChallengeFlingerStartDate", f.start, "ChallengeFlingerEndDate", f.end,
                "ChallengeAcceptedParticipants", String.valueOf(accepted(f)),
                "ChallengeTotalParticipants", String.valueOf(f.participants.size()),
                "ChallengeFlingerUserName", nameOf(f.flinger), "ChallengeFlingerUserPic", picOf(f.flinger),
                "ChallengeTotalParticipantsName", ps, "UpdatesCount", String.valueOf(updateCount(f)),
                "InterestStatus", interest == null ? "0" : interest, "GroupId", f.groupName.isEmpty() ? "0" : "1",
                "GroupName", f.groupName, "ChallengeFlingerUserId", f.flinger, "latestUserName", nameOf(f.flinger));
    }

    /**
     * Adds up the accepted invitees of every fling of the challenge: flings with 2 and 1
     * acceptances give 3.
     */
    int takenBy(Challenge c) {
        int n = 0;
        for (Fling f : flings.values()) {
            if (f.chid.equals(c.id)) {
                n += accepted(f);
            }
        }
        return n;
    }

    /**
     * A rating that does not parse counts as 0 and still adds to the count; a challenge with no
     * ratings gives 0.
     */
    double averageRating(Challenge c) {
        double sum = 0;
        int n = 0;
        for (Rating r : ratings.values()) {
            if (r.chid.equals(c.id)) {
                sum += parse(r.rating);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /**
     * Any failure, a null string included, gives 0.
     */
    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The average is formatted with one decimal, so ratings summing to 11 over 3 give 3.7;
     * String.format uses the default locale, which may write a comma. takenBy is computed twice,
     * for two keys with the same value.
     */
    Map<String, Object> challengeRow(Challenge c) {
        return obj("ChallengeId", c.id, "ChallengeName", c.name, "ChallengeDesc", c.desc, "ChallengeImage", c.image,
                "ChallengeCreatedUserId", c.creator, "ChallengeCreatedPersonName", nameOf(c.creator),
                "ChallengeCreatedProfile_pic", picOf(c.creator), "ChallengeCreateDate", c.created,
                "ChallengesTakenPersonNo", String.valueOf(takenBy(c)),
                "AverageRating", String.format("%.1f", averageRating(c)), "ChallengesCount", String.valueOf(takenBy(c)));
    }

    List<Object> challengeRows(List<Challenge> list) {
        List<Object> rows = new ArrayList<>();
        for (Challenge c : list) {
            rows.add(challengeRow(c));
        }
        return rows;
    }

    /**
     * Returns a new reversed copy, so callers can sort or filter it without touching the map.
     * List.sort is stable, so challenges that compare equal keep this newest-first order.
     */
    List<Challenge> newestChallenges() {
        List<Challenge> all = new ArrayList<>(challenges.values());
        Collections.reverse(all);
        return all;
    }

    /** The challenges, newest first, that pass the test. */
    List<Challenge> newestChallengesWhere(Predicate<Challenge> test) {
        // removeIf with the negated test keeps the list's newest-first order.
        List<Challenge> found = newestChallenges();
        found.removeIf(test.negate());
        return found;
    }

    /**
     * Newest first; a fling is added once for each entry of roles equal to the viewer's role,
     * which is at most once for the distinct roles every caller passes.
     */
    List<Object> flingRows(String viewer, String... roles) {
        List<Object> rows = new ArrayList<>();
        List<Fling> all = new ArrayList<>(flings.values());
        Collections.reverse(all);
        for (Fling f : all) {
            String r = role(f, viewer);
            for (String want : roles) {
                if (want.equals(r)) {
                    rows.add(flingRow(f, viewer));
                }
            }
        }
        return rows;
    }

    /**
     * Events are only ever appended here, so their place in the list is their time order.
     */
    void event(String fling, String actor, String verb, String update) {
        Event e = new Event();
        e.fling = fling;
        e.actor = actor;
        e.verb = verb;
        e.update = update;
        e.seq = nextSeq++;
        events.add(e);
    }

    /**
     * A six-digit code from SecureRandom, zero-padded so 4821 becomes "004821". It replaces any
     * earlier code, so only the latest one works; the SMS text is printed and kept in lastSms.
     */
    String sendOtp(User u) {
        u.otp = String.format("%06d", random.nextInt(1000000));
        String sms = "Your Challenge verification code is " + u.otp;
        lastSms.put(u.mobile, sms);
        System.out.println("SMS to " + u.mobile + ": " + sms);
        return u.otp;
    }

    /**
     * Blank or null gives UNSET. A ten-character value, a yyyy-MM-dd date, gets " 00:00:00"
     * appended; any other length is kept trimmed as given.
     */
    static String day(String date) {
        return date == null || date.trim().isEmpty() ? UNSET : date.trim() + (date.trim().length() == 10 ? " 00:00:00" : "");
    }

    /**
     * Reads each innermost {...} in the text, one with no braces inside, and takes its "phone" and
     * "name" fields; entries without a phone are dropped. Phones are cut to digits() form so they
     * compare with user mobiles, and each new entry starts as an invited, pending participant.
     * Null input gives an empty list.
     */
    List<Participant> contacts(String usersListArray) {
        List<Participant> found = new ArrayList<>();
        Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(usersListArray == null ? "" : usersListArray);
        while (m.find()) {
            Participant p = new Participant();
            p.phone = digits(field(m.group(), "phone"));
            p.name = field(m.group(), "name");
            p.ctype = "0";
            p.cresponse = "0";
            if (!p.phone.isEmpty()) {
                found.add(p);
            }
        }
        return found;
    }

    /** A string field of a flat JSON object written by the app's JSONObject. */
    static String field(String object, String key) {
        // The key goes into the pattern unquoted, so callers pass plain words. Only the first
        // match counts and a missing key gives "". The escapes \/, \" and \\ are undone; others
        // such as \n or \t stay as written.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(object);
        return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    /**
     * Skips any phone the fling already has, including the sender's own entry and entries added
     * earlier from the same list, so a repeated contact is added once.
     */
    void addParticipants(Fling f, List<Participant> list) {
        for (Participant p : list) {
            boolean known = false;
            for (Participant q : f.participants) {
                known |= q.phone.equals(p.phone);
            }
            if (!known) {
                f.participants.add(p);
            }
        }
    }

    /**
     * likeornot is the viewer's own like; both counts scan all likes and all comments.
     */
    Map<String, Object> updateRow(Update u, String viewer) {
        int likeCount = 0, commentCount = 0;
        for (String l : likes) {
            if (l.startsWith(u.id + ":")) {
                likeCount++;
            }
        }
        for (Comment c : comments) {
            if (c.update.equals(u.id)) {
                commentCount++;
            }
        }
        return obj("Text", u.text, "Image", u.image, "UserName", nameOf(u.user), "Profile_pic", picOf(u.user),
                "TimeStamp", u.time, "likeornot", likes.contains(u.id + ":" + viewer) ? "1" : "0",
                "likecount", String.valueOf(likeCount), "Ctdid", u.id, "Measuring_Data1", u.m1, "Measuring_Data2", u.m2,
                "Measuring_Data3", u.m3, "Measuring_Data4", u.m4, "Measuring_option4_metrics", u.metrics,
                "commentscount", String.valueOf(commentCount));
    }

    // ---- endpoints ----

    Map<String, Object> answer(String endpoint, String arg, Map<String, String> p) throws IOException {
        // Runs under the server's monitor. arg is the decoded path text after the endpoint name
        // and p the merged query and form fields; a missing parameter reads as null or its
        // default, and null comes back only for an unknown endpoint.
        switch (endpoint) {
            case "registerUrl": {
                // The mobile must have exactly ten digits after digits() trims it, and a password
                // must be given.
                String mobile = digits(p.get("mobile"));
                if (mobile.length() != 10 || p.getOrDefault("password", "").isEmpty()) {
                    return fail("a 10 digit mobile and a password are needed");
                }
                User u = null;
                // At most one user holds a mobile, since a new user is made only when this scan
                // finds none.
                for (User x : users.values()) {
                    if (x.mobile.equals(mobile)) {
                        u = x;
                    }
                }
                // A confirmed user who gives the same password gets a fresh OTP, which
                // confirmOtpUrl1 turns back into the UserID; a different password is refused.
                if (u != null && u.confirmed && !u.password.equals(p.get("password"))) {
                    return fail("phone number already registered");
                }
                // The default picture is made once, when the user is created, and takes the id
                // right after the user's.
                if (u == null) {
                    u = new User();
                    u.id = newId();
                    u.mobile = mobile;
                    u.email = mobile + "@mail.example";
                    u.pic = defaultPicture(mobile);
                    u.created = now("yyyy-MM-dd HH:mm:ss");
                    users.put(u.id, u);
                }
                // Until confirmation each registration overwrites name and password, so the last
                // attempt wins.
                if (!u.confirmed) {
                    u.name = p.getOrDefault("username", "");
                    u.password = p.get("password");
                }
                sendOtp(u);
                return ok("message", "OTP sent");
            }
            case "confirmOtpUrl1": {
                // The code is compared after trimming and cleared on success, so each code works
                // once, and a user with no pending code never matches. Confirmed users are not
                // skipped, so one who got a fresh code from registerUrl gets the UserID back here
                // as well.
                String mobile = digits(p.get("mobile"));
                for (User u : users.values()) {
                    if (u.mobile.equals(mobile) && !u.otp.isEmpty() && u.otp.equals(p.getOrDefault("otp", "").trim())) {
                        u.confirmed = true;
                        u.otp = "";
                        return ok("UserID", u.id);
                    }
                }
                return fail("Invalid OTP");
            }
            case "getProfileInfo": {
                // Counts by scanning all follow keys: with "5>7", "6>7" and "7>5" stored, user 7
                // has 2 followers and follows 1.
                User u = users.get(arg);
                if (u == null || !u.confirmed) {
                    return fail("no such user");
                }
                int followers = 0, following = 0;
                for (String f : follows) {
                    followers += f.endsWith(">" + u.id) ? 1 : 0;
                    following += f.startsWith(u.id + ">") ? 1 : 0;
                }
                return ok("Name", u.name, "Profile_pic", u.pic, "FollowersCount", String.valueOf(followers),
                        "FollowingCount", String.valueOf(following), "emailID", u.email, "Phone_No", u.mobile);
            }
            case "sendToken": {
                // Works for unconfirmed users too; a missing token stores "".
                User u = users.get(arg);
                if (u == null) {
                    return fail("no such user");
                }
                u.token = p.getOrDefault("token", "");
                return ok("message", "token stored");
            }
            case "allchallenges":
                return list("ChallengeList", challengeRows(newestChallenges()), "No challenges yet");
            case "mostacceptedchallenges": {
                List<Challenge> all = newestChallenges();
                // Sorted by accepted count, highest first; the stable sort keeps newest first
                // among equal counts.
                all.sort(Comparator.comparingInt(this::takenBy).reversed());
                return list("ChallengeList", challengeRows(all), "No challenges yet");
            }
            case "mostRatedChallenges": {
                List<Challenge> all = newestChallenges();
                // Sorted by average rating, highest first; unrated challenges rank with those
                // averaging 0, newest first among ties.
                all.sort(Comparator.comparingDouble(this::averageRating).reversed());
                return list("ChallengeList", challengeRows(all), "No challenges yet");
            }
            case "createdchalglobal":
                // arg is the creator's user id.
                return list("ChallengeList", challengeRows(newestChallengesWhere(c -> c.creator.equals(arg))), "No challenges created yet");
            case "getCategoryIdName": {
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<String, String> c : categories.entrySet()) {
                    rows.add(obj("CategoryId", c.getKey(), "CategoryName", c.getValue()));
                }
                return ok("Categorylist", rows);
            }
            case "createChallenge": {
                // Names are trimmed and must be unique ignoring case, so " Run " is refused when
                // "run" exists. The creator must exist but need not be confirmed.
                String name = p.getOrDefault("name", "").trim();
                if (!users.containsKey(arg) || !categories.containsKey(p.get("category")) || name.isEmpty()) {
                    return fail("a user, a category and a name are needed");
                }
                for (Challenge c : challenges.values()) {
                    if (c.name.equalsIgnoreCase(name)) {
                        return fail("A challenge with this name already exists");
                    }
                }
                Challenge c = new Challenge();
                c.id = newId();
                c.category = p.get("category");
                c.creator = arg;
                c.name = name;
                c.desc = p.getOrDefault("desc", "");
                // A bad Base64 image throws here, before the challenge is put in the map, so no
                // half-made record is left; the id it took is not reused.
                c.image = storeBase64(p.get("Image"));
                c.created = now("yyyy-MM-dd HH:mm:ss");
                challenges.put(c.id, c);
                return ok("message", "Challenge created", "chid", c.id);
            }
            case "storeChallengeImage":
                // Gives back the stored file name, or "" when no photo was sent.
                return ok("path", storeBase64(p.get("photo_name")));
            case "saveChallenge1": {
                // arg is the challenge id and CreatedByID the sender.
                Challenge c = challenges.get(arg);
                User by = users.get(p.getOrDefault("CreatedByID", ""));
                if (c == null || by == null) {
                    return fail("unknown challenge or user");
                }
                Fling f = new Fling();
                f.id = newId();
                f.chid = c.id;
                f.flinger = by.id;
                f.date = now("yyyy-MM-dd HH:mm:ss");
                f.start = day(p.get("startDate"));
                f.end = day(p.get("endDate"));
                f.groupName = p.getOrDefault("GroupName", "");
                f.address = p.getOrDefault("Address", "");
                f.city = p.getOrDefault("City", "");
                f.state = p.getOrDefault("State", "");
                f.country = p.getOrDefault("Country", "");
                f.pincode = p.getOrDefault("Pincode", "");
                // An empty or absent ImagePath takes the challenge's image, but getOrDefault falls
                // back only when a key is absent, so an empty Cname or Cdesc is kept as empty.
                f.image = p.getOrDefault("ImagePath", "").isEmpty() ? c.image : p.get("ImagePath");
                f.name = p.getOrDefault("Cname", c.name);
                f.desc = p.getOrDefault("Cdesc", c.desc);
                // All seven option keys are stored, missing ones as "", so getMeasureSettings
                // always returns the full set.
                for (String k : new String[]{"yesno_option1", "percentage_option2", "timer_option3", "points_option3",
                        "measuring_option4", "measuring_option4_metrics", "measuring_option4_metrics_data"}) {
                    f.options.put(k, p.getOrDefault(k, ""));
                }
                // The sender's entry goes in before the contacts, so addParticipants skips the
                // sender's own number if it is in the list; ctype "1" keeps it out of accepted
                // counts, delete_participants and exit_challenge.
                Participant me = new Participant();
                me.name = by.name;
                me.phone = by.mobile;
                me.ctype = "1";
                me.cresponse = "1";
                f.participants.add(me);
                addParticipants(f, contacts(p.get("UsersListArray")));
                flings.put(f.id, f);
                // This "sent" event is what makes the fling show in all_updates.
                event(f.id, by.id, "sent", "");
                return ok("message", "Challenge sent");
            }
            case "add_participants": {
                // arg is the fling id; only phones the fling does not already have are added, and
                // an empty or unreadable list fails.
                Fling f = flings.get(arg);
                if (f == null) {
                    return fail("no such challenge");
                }
                List<Participant> add = contacts(p.get("UsersListArray"));
                if (add.isEmpty()) {
                    return fail("Please select contacts");
                }
                addParticipants(f, add);
                return ok("message", "Participants added");
            }
            case "getMeasureSettings": {
                Fling f = flings.get(arg);
                if (f == null) {
                    return fail("no such challenge");
                }
                // status first, then the stored options in their order.
                Map<String, Object> m = ok();
                m.putAll(f.options);
                return m;
            }
            case "edit_challenge": {
                Fling f = flings.get(arg);
                if (f == null) {
                    return fail("no such challenge");
                }
                // Absent fields keep the fling's values, and the image changes only when new data
                // was sent.
                f.name = p.getOrDefault("Cname", f.name);
                f.desc = p.getOrDefault("Cdesc", f.desc);
                String img = storeBase64(p.get("Image"));
                if (!img.isEmpty()) {
                    f.image = img;
                }
                // Only keys present in the request overwrite an option, even with an empty value.
                for (String k : new String[]{"yesno_option1", "percentage_option2", "timer_option3", "measuring_option4",
                        "measuring_option4_metrics", "measuring_option4_metrics_data"}) {
                    if (p.containsKey(k)) {
                        f.options.put(k, p.get(k));
                    }
                }
                // Dates come as yyyy-MM-dd; an empty one keeps the fling's date.
                f.start = p.getOrDefault("startDate", "").isEmpty() ? f.start : day(p.get("startDate"));
                f.end = p.getOrDefault("endDate", "").isEmpty() ? f.end : day(p.get("endDate"));
                return ok("message", "edited successfully");
            }
            case "challenge_details": {
                // Only the first segment of arg names the fling, so "7/3" looks up fling 7.
                Fling f = flings.get(arg.split("/")[0]);
                if (f == null) {
                    return fail("no such challenge");
                }
                return ok("cname", f.name, "description", f.desc, "totalparticipents", String.valueOf(f.participants.size()),
                        "totalaccepted", String.valueOf(accepted(f)), "image", f.image);
            }
            case "delchallengeflinger": {
                // Upid must be the sender's id; any other caller gets the same failure as a
                // missing fling.
                Fling f = flings.get(p.getOrDefault("fling_id", ""));
                if (f == null || !f.flinger.equals(p.get("Upid"))) {
                    return fail("Only the sender can delete this challenge");
                }
                flings.remove(f.id);
                // The fling's events go with it, so all_updates stops listing it.
                events.removeIf(e -> e.fling.equals(f.id));
                return ok("message", "Challenge deleted");
            }
            case "insertInterest": {
                Fling f = flings.get(p.getOrDefault("Cfid", ""));
                if (f == null || !users.containsKey(arg)) {
                    return fail("no such challenge");
                }
                // Any value other than "1" stores "0"; each user has one flag per fling,
                // overwritten by later calls.
                String status = "1".equals(p.get("InterestStatus")) ? "1" : "0";
                interests.put(arg + ":" + f.id, status);
                return ok("InterestStatus", status);
            }
            case "getSearchProfiles1": {
                List<Object> rows = new ArrayList<>();
                // Matches a lowercase substring of the name; a blank query lists nobody and fails
                // with the message. Uid is the viewer whose follow state is reported.
                String q = arg.trim().toLowerCase();
                for (User u : users.values()) {
                    if (u.confirmed && !q.isEmpty() && u.name.toLowerCase().contains(q)) {
                        rows.add(obj("Name", u.name, "FollowedStatus", follows(p.getOrDefault("Uid", ""), u.id), "UserId", u.id,
                                "Phone_No", u.mobile, "emailID", u.email, "Profile_pic", u.pic, "CreatedDate", u.created));
                    }
                }
                return list("PeopleProfileList", rows, "No profiles found");
            }
            case "getSearchChallenges": {
                String q = arg.trim().toLowerCase();
                // Same rule as the profile search, applied to challenge names, newest first.
                return list("ChallengeList", challengeRows(newestChallengesWhere(c -> !q.isEmpty() && c.name.toLowerCase().contains(q))),
                        "No challenges found");
            }
            case "getAllChallengesByCatId":
                return list("ChallengeList", challengeRows(newestChallengesWhere(c -> c.category.equals(arg))), "No challenges in this category");
            case "getChallengesByLocation":
                // A challenge matches when any of its flings has a non-empty pincode equal to the
                // trimmed arg.
                return list("PeopleProfileList", challengeRows(newestChallengesWhere(c -> flings.values().stream()
                        .anyMatch(f -> f.chid.equals(c.id) && !f.pincode.isEmpty() && f.pincode.equals(arg.trim())))),
                        "No challenges at this location");
            case "insertFollowerUserId": {
                // arg starts or stops following Uid; both must exist and differ. A FollwerStatus
                // other than "1" unfollows, and removing an absent follow changes nothing. The
                // reply counts Uid's followers after the change.
                String other = p.getOrDefault("Uid", "");
                if (!users.containsKey(arg) || !users.containsKey(other) || arg.equals(other)) {
                    return fail("no such user");
                }
                if ("1".equals(p.get("FollwerStatus"))) {
                    follows.add(arg + ">" + other);
                } else {
                    follows.remove(arg + ">" + other);
                }
                int followers = 0;
                for (String f : follows) {
                    followers += f.endsWith(">" + other) ? 1 : 0;
                }
                return ok("FollwerStatus", follows(arg, other), "followerscount", String.valueOf(followers));
            }
            case "getAllSentChallengesByChFlinger": {
                // Flings of one challenge sent by arg, oldest first, since this walks the map in
                // insertion order.
                List<Object> rows = new ArrayList<>();
                for (Fling f : flings.values()) {
                    if (f.chid.equals(p.get("ChallengeId")) && f.flinger.equals(arg)) {
                        rows.add(flingRow(f, arg));
                    }
                }
                return list("SentChallengesList", rows, "You have not sent this challenge yet");
            }
            case "all_updates": {
                // Walks events newest first. The viewer's role is taken now, not at event time, so
                // a user who left or was removed loses every event of that fling, while the sender
                // sees them all. Each row is the fling's row for the viewer with the event's
                // fields laid over it: ChalType is the viewer's role and Cresponse the event's
                // verb.
                List<Object> rows = new ArrayList<>();
                for (int i = events.size() - 1; i >= 0; i--) {
                    Event e = events.get(i);
                    Fling f = flings.get(e.fling);
                    String r = f == null ? null : role(f, arg);
                    if (r == null) {
                        continue;
                    }
                    Map<String, Object> row = flingRow(f, arg);
                    // Events other than updates hold "" here, which finds no update, so their like
                    // and comment fields come out "0" and their text fields "".
                    Update u = updates.get(e.update);
                    Map<String, Object> ur = u == null ? null : updateRow(u, arg);
                    row.put("ChalType", r);
                    row.put("Cresponse", e.verb);
                    row.put("Ctdid", e.update);
                    row.put("likeornot", ur == null ? "0" : ur.get("likeornot"));
                    row.put("likecount", ur == null ? "0" : ur.get("likecount"));
                    row.put("commentscount", ur == null ? "0" : ur.get("commentscount"));
                    row.put("latestCtext", u == null ? "" : u.text);
                    row.put("latestData", u == null ? "" : u.image);
                    row.put("latestUid", e.actor);
                    row.put("latestUserName", nameOf(e.actor));
                    row.put("Profile_pic", picOf(e.actor));
                    row.put("latestMeasuring_Data1", u == null ? "" : u.m1);
                    row.put("latestMeasuring_Data2", u == null ? "" : u.m2);
                    row.put("latestMeasuring_Data3", u == null ? "" : u.m3);
                    row.put("latestMeasuring_Data4", u == null ? "" : u.m4);
                    row.put("latestMeasuring_option4_metrics", u == null ? "" : u.metrics);
                    rows.add(row);
                }
                return list("InsertedChallengesList", rows, "No updates yet");
            }
            case "postComment": {
                // The comment needs text and must name an existing update and user.
                String text = p.getOrDefault("commentText", "").trim();
                if (!updates.containsKey(p.getOrDefault("Ctdid", "")) || !users.containsKey(arg) || text.isEmpty()) {
                    return fail("Comment could not be posted");
                }
                Comment c = new Comment();
                c.update = p.get("Ctdid");
                c.user = arg;
                c.text = text;
                c.time = now("MM-yyyy-dd HH:mm:ss");
                comments.add(c);
                return ok("message", "Comment posted");
            }
            case "getAllComments": {
                // Unlike list(), an update without comments answers status "true" with an empty
                // array; comments come in post order.
                if (!updates.containsKey(arg)) {
                    return fail("no such update");
                }
                List<Object> rows = new ArrayList<>();
                for (Comment c : comments) {
                    if (c.update.equals(arg)) {
                        rows.add(obj("userName", nameOf(c.user), "commentText", c.text, "TimeStamp", c.time, "Profile_pic", picOf(c.user)));
                    }
                }
                return ok("getAllComments", rows);
            }
            case "like_userNames": {
                if (!updates.containsKey(arg)) {
                    return fail("no such update");
                }
                // Likers come out in registration order, not in the order they liked.
                List<Object> rows = new ArrayList<>();
                for (User u : users.values()) {
                    if (likes.contains(arg + ":" + u.id)) {
                        rows.add(obj("userName", u.name, "Profile_pic", u.pic));
                    }
                }
                return ok("getAllNamesLikes", rows);
            }
            case "post_like": {
                // Liking twice keeps one like and unliking an absent like changes nothing; the
                // reply's values are read back through updateRow after the change.
                Update u = updates.get(p.getOrDefault("Ctdid", ""));
                if (u == null || !users.containsKey(arg)) {
                    return fail("no such update");
                }
                if ("1".equals(p.get("likestatus"))) {
                    likes.add(u.id + ":" + arg);
                } else {
                    likes.remove(u.id + ":" + arg);
                }
                Map<String, Object> row = updateRow(u, arg);
                return ok("likecount", row.get("likecount"), "likestatus", row.get("likeornot"));
            }
            case "getAcceptedChallengesUpdates": {
                // Updates of the fling in ChallengeFlingerId, oldest first; arg is the viewer
                // whose like state each row shows.
                List<Object> rows = new ArrayList<>();
                for (Update u : updates.values()) {
                    if (u.fling.equals(p.get("ChallengeFlingerId"))) {
                        rows.add(updateRow(u, arg));
                    }
                }
                return list("getAcceptedChallengesUpdatesList", rows, "No updates yet");
            }
            case "updateAcceptedChallenge": {
                Fling f = flings.get(p.getOrDefault("ChallengeFlingerId", ""));
                // Any role passes, so the sender and pending or rejected invitees may post as well
                // as accepted ones.
                if (f == null || role(f, arg) == null) {
                    return fail("You are not part of this challenge");
                }
                Update u = new Update();
                u.id = newId();
                u.fling = f.id;
                u.user = arg;
                u.text = p.getOrDefault("Text", "");
                // A bad Base64 image throws here, before the update or its event is recorded.
                u.image = storeBase64(p.get("Image"));
                u.m1 = p.getOrDefault("Measuring_Data1", "");
                u.m2 = p.getOrDefault("Measuring_Data2", "");
                u.m3 = p.getOrDefault("Measuring_Data3", "");
                u.m4 = p.getOrDefault("Measuring_Data4", "");
                u.metrics = p.getOrDefault("Measuring_option4_metrics", "");
                u.time = now("yyyy-MM-dd HH:mm:ss");
                updates.put(u.id, u);
                // The event carries the update id, which all_updates uses to fetch the text,
                // picture and measures.
                event(f.id, arg, "updated", u.id);
                return ok("message", "Challenge updated");
            }
            case "getAllParticipantsByFlingId": {
                Fling f = flings.get(arg);
                if (f == null) {
                    return fail("no such challenge");
                }
                List<Object> rows = new ArrayList<>();
                // Includes the sender's own entry; userid is the viewer for FollowedStatus.
                for (Participant x : f.participants) {
                    rows.add(participantRow(x, p.getOrDefault("userid", "")));
                }
                return ok("ChallengeTotalParticipantsName", rows);
            }
            case "delete_participants": {
                Fling f = flings.get(p.getOrDefault("flingid", ""));
                if (f == null) {
                    return fail("no such challenge");
                }
                Set<String> phones = new HashSet<>();
                // phoneno is scanned for "Phone":"..." pairs and each number cut to digits() form;
                // only invited entries are removed, so the sender's entry stays.
                Matcher m = Pattern.compile("\"Phone\"\\s*:\\s*\"([^\"]*)\"").matcher(p.getOrDefault("phoneno", ""));
                while (m.find()) {
                    phones.add(digits(m.group(1)));
                }
                f.participants.removeIf(x -> x.ctype.equals("0") && phones.contains(x.phone));
                return ok("message", "Participants deleted");
            }
            case "exit_challenge": {
                Fling f = flings.get(p.getOrDefault("flingid", ""));
                Participant me = f == null ? null : participantOf(f, p.getOrDefault("uid", ""));
                // The sender's own entry cannot leave, and a uid that matches no participant fails
                // the same way.
                if (me == null || me.ctype.equals("1")) {
                    return fail("You are not a participant of this challenge");
                }
                // Removing the entry also removes the user's role, so the fling's events drop out
                // of their all_updates.
                f.participants.remove(me);
                return ok("message", "You left the challenge");
            }
            case "getRating": {
                // Looks up arg's rating for the fling in Cfling_id; without one the reply is still
                // status "true", with rating "0" and empty id and review.
                for (Rating r : ratings.values()) {
                    if (r.user.equals(arg) && r.fling.equals(p.get("Cfling_id"))) {
                        return ok("CRatingID", r.id, "CRating", r.rating, "CReview", r.review);
                    }
                }
                return ok("CRatingID", "", "CRating", "0", "CReview", "");
            }
            case "rating": {
                Fling f = flings.get(p.getOrDefault("Cfling_id", ""));
                if (f == null || !users.containsKey(arg)) {
                    return fail("no such challenge");
                }
                // Each user may rate a fling only once.
                for (Rating r : ratings.values()) {
                    if (r.user.equals(arg) && r.fling.equals(f.id)) {
                        return fail("You have already rated this challenge");
                    }
                }
                Rating r = new Rating();
                r.id = newId();
                r.chid = f.chid;
                r.fling = f.id;
                r.user = arg;
                // Stored as the parsed number's text: "4" becomes "4.0" and an unreadable value
                // "0.0".
                r.rating = String.valueOf(parse(p.get("CRating")));
                r.review = p.getOrDefault("CReview", "");
                ratings.put(r.id, r);
                return ok("message", "Rating saved");
            }
            case "editrating": {
                // arg is the rating id. An absent CRating becomes "0.0" through parse, while an
                // absent CReview keeps the old review.
                Rating r = ratings.get(arg);
                if (r == null) {
                    return fail("no such rating");
                }
                r.rating = String.valueOf(parse(p.get("CRating")));
                r.review = p.getOrDefault("CReview", r.review);
                return ok("message", "Rating updated");
            }
            case "getAllRatingReviews_flinger":
            case "getAllRatingReviews": {
                // With _flinger, arg is a fling id and an empty list still answers "true"; without
                // it, arg is a challenge id and an empty list fails.
                boolean byFling = endpoint.endsWith("_flinger");
                List<Object> rows = new ArrayList<>();
                for (Rating r : ratings.values()) {
                    if ((byFling ? r.fling : r.chid).equals(arg)) {
                        rows.add(obj("ChallengeId", r.chid, "ChallengeFlingId", r.fling, "CReview", r.review, "CRating", r.rating,
                                "CReviewCreatedPersonName", nameOf(r.user), "Profile_pic", picOf(r.user)));
                    }
                }
                return byFling ? ok("ratingReviewsList", rows) : list("ratingReviewsList", rows, "No reviews yet");
            }
            case "reports": {
                Fling f = flings.get(arg);
                if (f == null) {
                    return fail("no such challenge");
                }
                List<Object> rows = new ArrayList<>();
                // One row per participant, sender included. yes and no count the participant's
                // updates whose m1 is "1" or "0", and likes are summed over those updates; an
                // unregistered participant has uid "" and gets zeros.
                for (Participant x : f.participants) {
                    String uid = userIdOf(x);
                    int likeCount = 0, yes = 0, no = 0;
                    for (Update u : updates.values()) {
                        if (u.fling.equals(f.id) && !uid.isEmpty() && u.user.equals(uid)) {
                            yes += u.m1.equals("1") ? 1 : 0;
                            no += u.m1.equals("0") ? 1 : 0;
                            for (String l : likes) {
                                likeCount += l.startsWith(u.id + ":") ? 1 : 0;
                            }
                        }
                    }
                    rows.add(obj("Pname", x.name, "LikesCount", String.valueOf(likeCount), "getTotalYes", String.valueOf(yes),
                            "getTotalNo", String.valueOf(no), "Profile_pic", picOf(uid)));
                }
                return ok("ChallengeList", rows);
            }
            case "getAllSentChallenges":
                // These four lists differ only in the viewer's role, and each is newest first.
                return list("SentChallengesList", flingRows(arg, "sent"), "No sent challenges");
            case "getAllReceivedAcceptedChallenges":
                return list("ReceivedAcceptedChallenges", flingRows(arg, "accepted"), "No accepted challenges");
            case "getAllReceivedPendingChallenges":
                return list("ReceivedPendingChallengesList", flingRows(arg, "pending"), "No pending challenges");
            case "getAllReceivedRejectedChallenges":
                return list("ReceivedRejectedChallenges", flingRows(arg, "rejected"), "No rejected challenges");
            case "getAllActiveChallenges": {
                List<Object> rows = new ArrayList<>();
                // Dates compare as text because both use yyyy-MM-dd HH:mm:ss, where text order is
                // time order. An end given as a day is stored at 00:00:00, so the fling stays
                // listed until the midnight that starts that day.
                String today = now("yyyy-MM-dd HH:mm:ss");
                for (Object o : flingRows(arg, "sent", "accepted")) {
                    String end = (String) ((Map<?, ?>) o).get("ChallengeFlingerEndDate");
                    if (end.startsWith("0000") || end.compareTo(today) >= 0) {
                        rows.add(o);
                    }
                }
                return list("SentChallengesList", rows, "No active challenges");
            }
            case "getFavouriteChallenges": {
                // Flings the viewer marked with interest "1", oldest first.
                List<Object> rows = new ArrayList<>();
                for (Fling f : flings.values()) {
                    if ("1".equals(interests.get(arg + ":" + f.id))) {
                        rows.add(flingRow(f, arg));
                    }
                }
                return list("InsertedChallengesList", rows, "No favourite challenges");
            }
            case "updateParticipentResponse": {
                Fling f = flings.get(p.getOrDefault("ChallengeFlingerId", ""));
                Participant me = f == null ? null : participantOf(f, arg);
                String answer = p.getOrDefault("CResponse", "");
                // Only an invited entry may answer, and only with "1" or "2"; an earlier answer
                // can be changed, and each answer adds an event.
                if (me == null || me.ctype.equals("1") || !(answer.equals("1") || answer.equals("2"))) {
                    return fail("You are not invited to this challenge");
                }
                me.cresponse = answer;
                event(f.id, arg, answer.equals("1") ? "accepted" : "rejected", "");
                return ok("message", answer.equals("1") ? "Challenge accepted" : "Challenge rejected");
            }
            // handle turns this null into a failure naming the endpoint.
            default:
                return null;
        }
    }
}
