/*
 * Stand-in for the app's PHP/MySQL server, which can't be had here. JDK only: it keeps patients,
 * practices and queue numbers in memory, starting empty, and answers /project/antriya/<name>.php
 * on 127.0.0.1 whatever the host name, HTTP on port 80 and HTTPS on 443 with keystore.p12 beside
 * it. Run from the repository's top folder, as root for the ports: java stubs/server/QueueServer.java
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class QueueServer {
    static final List<Map<String, Object>> users = new ArrayList<>();
    static final List<Map<String, Object>> practices = new ArrayList<>();
    static final List<Map<String, Object>> numbers = new ArrayList<>();
    static int nextId = 1;
    static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving /project/antriya/ on 127.0.0.1:80 and :443");
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        char[] password = "antriya".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/project/antriya/", QueueServer::handle);
            server.start();
        }
        started = true;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8), p);
        String answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
        byte[] body = (answer == null ? "" : answer).getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static void parse(String form, Map<String, String> p) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    /** The answer to name.php with these fields, or null for an address the app does not call. */
    public static synchronized String answer(String name, Map<String, String> p) {
        switch (name) {
            case "register.php":
            case "registeredit.php":
                return save(users, "userid", p.get("userid"), "username", record("name", p.get("user"),
                        "username", p.get("user_name"), "pass", p.get("user_pass"), "alamat", p.get("user_add"), "hp", p.get("user_hp")));
            case "registerpraktek.php":
                return save(practices, "lokid", null, "logname", record("nmlok", p.get("nm_praktek"), "alamat", p.get("al_praktek"),
                        "nmdok", p.get("nm_dokter"), "jendok", p.get("jen_dokter"), "jambuka", p.get("jam_buka"),
                        "logname", p.get("log_ap"), "pass", p.get("pass_ap"), "antrinow", "0"));
            case "registerpraktekedit.php":
                return save(practices, "lokid", p.get("lok_id"), "logname", record("nmlok", p.get("nm_lok"), "alamat", p.get("alamat"),
                        "nmdok", p.get("nm_dok"), "jendok", p.get("jen_dok"), "jambuka", p.get("jam_buka"),
                        "logname", p.get("log_name"), "pass", p.get("pass")));
            case "login.php":
                return login(find(users, "username", p.get("user"), "pass", p.get("pass")), "name");
            case "loginpraktek.php":
                return login(find(practices, "logname", p.get("user"), "pass", p.get("pass")), "nmlok");
            case "ambiluser.php":
                return serverResponse(find(users, "username", p.get("user")));
            case "ambilpraktek.php":
            case "caripraktek.php":
                return serverResponse(find(practices, "logname", p.get("user")));
            case "antrian.php": {
                Map<String, Object> user = find(users, "username", p.get("cari"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> number : numbers) {
                    if (user != null && number.get("userid").equals(user.get("userid"))) {
                        Map<String, Object> at = find(practices, "lokid", number.get("lokid"));
                        list.add(record("trxid", number.get("trxid"), "nm_lok", at.get("nmlok"), "no_lok", at.get("lokid"),
                                "nm_dok", at.get("nmdok"), "alamat", at.get("alamat"), "jen_dok", at.get("jendok"),
                                "jam_buka", at.get("jambuka"), "no_antri", number.get("no"), "antrinow", at.get("antrinow"),
                                "tot", onDate(at.get("lokid"), number.get("tgl")).size(), "tgl_trans", number.get("tgl"),
                                "keluhan", number.get("keluhan"), "username", user.get("username")));
                    }
                }
                return json(list);
            }
            case "praktek.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> at : practices) {
                    if (((String) at.get("nmlok")).toLowerCase().contains(String.valueOf(p.get("cari")).toLowerCase())) {
                        list.add(record("no_antri", at.get("antrinow"), "nm_lok", at.get("nmlok"), "lok_id", at.get("lokid"),
                                "alamat", at.get("alamat"), "jam_buka", at.get("jambuka"), "jen_dok", at.get("jendok"),
                                "nm_dok", at.get("nmdok"), "foto", null));
                    }
                }
                return json(list);
            }
            case "pasien.php": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> number : onDate(p.get("cari"), p.get("tgl"))) {
                    Map<String, Object> user = find(users, "userid", number.get("userid"));
                    list.add(record("name", user.get("name"), "username", user.get("username"), "keluhan", number.get("keluhan"),
                            "no_lok", number.get("lokid"), "no_antri", number.get("no"), "tgl_trans", number.get("tgl"), "hp", user.get("hp")));
                }
                return json(list);
            }
            case "daftarpraktek.php": {
                Map<String, Object> user = find(users, "username", p.get("user"));
                Map<String, Object> at = find(practices, "lokid", p.get("nolok"));
                if (user == null || at == null) {
                    return "Antrian GAGAL didaftar";
                }
                List<Map<String, Object>> taken = onDate(p.get("nolok"), p.get("tgl"));
                int no = taken.isEmpty() ? 1 : (Integer) taken.get(taken.size() - 1).get("no") + 1;
                numbers.add(record("trxid", nextId++, "userid", user.get("userid"), "lokid", at.get("lokid"),
                        "tgl", p.get("tgl"), "no", no, "keluhan", p.get("keluh")));
                return "No Antrian Anda : " + no;
            }
            case "batalantri.php":
                return numbers.removeIf(number -> number.get("trxid").toString().equals(p.get("idtrx")))
                        ? "Antrian dibatalkan" : "Antrian tidak ada";
            case "masukantrian.php":
            case "refreshantrian.php": {
                Map<String, Object> at = find(practices, "lokid", p.get("nolok"));
                if (at == null) {
                    return "Praktek tidak ada";
                }
                at.put("antrinow", name.equals("refreshantrian.php") ? "0" : p.get("noantri"));
                return "Sedang Masuk No : " + at.get("antrinow");
            }
            default:
                return null;
        }
    }

    /** Adds the record, or with an id updates that one; a value of uniqueKey held by another record is refused. */
    static String save(List<Map<String, Object>> table, String idKey, String id, String uniqueKey, Map<String, Object> record) {
        Map<String, Object> old = id == null ? record : find(table, idKey, id);
        Map<String, Object> holder = find(table, uniqueKey, record.get(uniqueKey));
        if (old == null || holder != null && holder != old) {
            return json(record("gagal", uniqueKey + " sudah ada atau data tidak ada"));
        }
        if (old == record) {
            record.put(idKey, nextId++);
            table.add(record);
        } else {
            old.putAll(record);
        }
        return json(record("sukses", "Data tersimpan"));
    }

    static String login(Map<String, Object> found, String nameKey) {
        return json(found == null ? record("gagal", "Login salah") : record("success", found.get(nameKey)));
    }

    static String serverResponse(Map<String, Object> found) {
        List<Object> list = new ArrayList<>();
        if (found != null) {
            list.add(found);
        }
        return json(record("server_response", list));
    }

    /** The numbers taken at a practice on a date, in order. */
    static List<Map<String, Object>> onDate(Object lokid, Object tgl) {
        return numbers.stream().filter(number -> number.get("lokid").toString().equals(String.valueOf(lokid))
                        && number.get("tgl").equals(tgl))
                .sorted(Comparator.comparing(number -> (Integer) number.get("no"))).collect(Collectors.toList());
    }

    /** The first record whose keys hold the given values, compared as text. */
    static Map<String, Object> find(List<Map<String, Object>> table, Object... keysAndValues) {
        for (Map<String, Object> record : table) {
            boolean match = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                match &= String.valueOf(record.get(keysAndValues[i])).equals(String.valueOf(keysAndValues[i + 1]));
            }
            if (match) {
                return record;
            }
        }
        return null;
    }

    static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    static String json(Object value) {
        if (value instanceof Map || value instanceof List) {
            boolean isMap = value instanceof Map;
            StringJoiner joiner = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object item : isMap ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
                joiner.add(isMap ? json(((Map.Entry<?, ?>) item).getKey()) + ":" + json(((Map.Entry<?, ?>) item).getValue()) : json(item));
            }
            return joiner.toString();
        }
        if (!(value instanceof String)) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder("\"");
        for (char c : ((String) value).toCharArray()) {
            text.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return text.append('"').toString();
    }
}
