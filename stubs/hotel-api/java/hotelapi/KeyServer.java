package hotelapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the hotel's mobile-key backend (the app's assaabloy/API/ApiInterface, at
 * /mobilekey/) and for the key service that the door-key SDK talks to (at /keyservice/), for tests
 * and tries on this machine; HotelApiServer serves both. The backend registers a device once and
 * hands it an invitation code, checks a key request against a checked-in guest's reservation, room
 * and name and then has the room's key issued to the device, and unregisters a device. The key
 * service sets an endpoint up from an invitation code, with one key agreement command that writes
 * the endpoint's server metadata, and then hands the endpoint its pending commands (InvitationSetupTask
 * and SeosCommandHandler speak this protocol); its APDUs are those of the SDK's emulated Seos applet.
 */
final class KeyServer {

    private static final Pattern SETUP = Pattern.compile("/keyservice/v1/invitation/([^/]+)/setup(?:/command/([^/]+))?");
    private static final Pattern ENDPOINT = Pattern.compile("/keyservice/v1/endpoint/([^/]+)/(properties|command(?:/([^/]+))?)");
    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** The key service environment an invitation code names (its first character): 0, whose base URL the SDK's setting replaces. */
    private static final int ENVIRONMENT = 0;

    private record Reply(int code, JsonElement body) {
    }

    private static class Device {
        String invitation, endpoint, accessToken, setupCommand;
        boolean setUp;
        final Deque<JsonObject> commands = new ArrayDeque<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray guests;
    private final Map<String, Device> devices = new HashMap<>();
    private long serialNumber = 7000;

    KeyServer(JsonArray guests) {
        this.guests = guests;
    }

    void exchange(HttpExchange x) throws IOException {
        Reply reply;
        try {
            String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String query = x.getRequestURI().getRawQuery();
            String token = query != null && query.startsWith("accessToken=") ? query.substring(12) : null;
            reply = answer(x.getRequestMethod(), x.getRequestURI().getRawPath(), token, body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, null);
        }
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private synchronized Reply answer(String method, String path, String token, JsonObject b) {
        String id = HotelApiServer.str(b, "AppDeviceUniqueId");
        switch (method + " " + path) {
            case "POST /mobilekey/api/v1/device/register":
                return register(id);
            case "POST /mobilekey/api/v1/requestkey":
                JsonObject valid = new JsonObject();
                valid.addProperty("IsValidRequest", requestKey(devices.get(id), b));
                return new Reply(200, valid);
            case "PUT /mobilekey/api/v1/device/unregister":
                JsonObject done = new JsonObject();
                done.addProperty("Success", id != null && devices.remove(id) != null);
                return new Reply(200, done);
        }
        Matcher setup = SETUP.matcher(path), endpoint = ENDPOINT.matcher(path);
        if (setup.matches()) {
            Device d = null;
            for (Device each : devices.values()) if (each.invitation.equals(setup.group(1))) d = each;
            if (d == null || d.setUp) return new Reply(404, null);
            if (method.equals("POST") && setup.group(2) == null) return setup(d, b);
            if (!method.equals("PUT") || setup.group(2) == null || !setup.group(2).equals(d.setupCommand) || !String.valueOf(token).equals(d.accessToken)) return new Reply(400, null);
            d.setUp = "OK".equals(HotelApiServer.str(b, "commandStatus"));
            d.setupCommand = null;
            return new Reply(204, null);
        }
        if (endpoint.matches()) {
            Device d = null;
            for (Device each : devices.values()) if (each.setUp && each.endpoint.equals(endpoint.group(1))) d = each;
            if (d == null) return new Reply(404, null);
            if (!String.valueOf(token).equals(d.accessToken)) return new Reply(401, null);
            switch (method + " " + (endpoint.group(3) == null ? endpoint.group(2) : "command/")) {
                case "PUT properties":
                    return new Reply(204, null);
                case "PUT command/":
                    if (d.commands.isEmpty() || !endpoint.group(3).equals(HotelApiServer.str(d.commands.peek(), "commandId"))) return new Reply(400, null);
                    d.commands.poll();
                    // the acknowledgement is answered with the next command, as the first request is
                case "GET command":
                    return d.commands.isEmpty() ? new Reply(204, null) : new Reply(200, d.commands.peek());
                default:
                    return new Reply(405, null);
            }
        }
        return new Reply(404, null);
    }

    // ---- the hotel's mobile-key backend

    /** A device is registered once: a second registration is answered as already completed. */
    private Reply register(String id) {
        if (id == null || id.isBlank()) return new Reply(400, new JsonObject());
        JsonObject out = new JsonObject();
        out.addProperty("RegistrationAlreadyCompleted", devices.containsKey(id));
        if (!devices.containsKey(id)) {
            Device d = new Device();
            StringBuilder code = new StringBuilder().append(ENVIRONMENT);
            while (code.length() < 19) {
                code.append(code.length() % 5 == 4 ? '-' : CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
            }
            d.invitation = code.toString();
            devices.put(id, d);
            out.addProperty("InvitationCode", d.invitation);
        }
        return new Reply(200, out);
    }

    /** A registered device asking with a checked-in guest's reservation number, room and last name gets the room's key issued. */
    private boolean requestKey(Device d, JsonObject b) {
        for (JsonElement e : guests) {
            JsonObject g = e.getAsJsonObject();
            if (d != null && g.get("checkedIn").getAsBoolean() && g.get("roomNumber").getAsString().equals(HotelApiServer.str(b, "RoomNumber"))
                    && g.get("lastName").getAsString().equalsIgnoreCase(HotelApiServer.str(b, "LastName"))
                    && g.get("reservationNumber").getAsString().equalsIgnoreCase(String.valueOf(HotelApiServer.str(b, "ReservationNumber")).trim())) {
                String card = g.get("reservationNumber").getAsString() + "-" + g.get("roomNumber").getAsString();
                ByteArrayOutputStream metadata = new ByteArrayOutputStream();
                item(metadata, 0x41, card.getBytes(StandardCharsets.UTF_8));
                item(metadata, 0x42, ("Room " + g.get("roomNumber").getAsString()).getBytes(StandardCharsets.UTF_8));
                item(metadata, 0x43, seconds(g.get("arrivalDate").getAsString()));
                item(metadata, 0x44, seconds(g.get("departureDate").getAsString()));
                ByteArrayOutputStream adf = new ByteArrayOutputStream();
                adf.write(card.length());
                adf.writeBytes(card.getBytes(StandardCharsets.UTF_8));
                adf.write(0x01);
                adf.writeBytes(metadata.toByteArray());
                JsonObject command = new JsonObject();
                command.addProperty("commandId", UUID.randomUUID().toString());
                command.addProperty("seosCommandType", "ISSUE");
                JsonArray apdus = new JsonArray();
                apdus.add(apdu(0xD8, 0x0000, adf.toByteArray()));
                command.add("snmpApdus", apdus);
                d.commands.add(command);
                return true;
            }
        }
        return false;
    }

    // ---- the key service

    /** Answers an invitation with the key agreement that personalizes the endpoint: its server metadata (version, serial number, environment). */
    private Reply setup(Device d, JsonObject properties) {
        d.endpoint = String.valueOf(++serialNumber);
        d.accessToken = HotelApiServer.str(properties, "ACCESS_TOKEN");
        d.setupCommand = UUID.randomUUID().toString();
        byte[] metadata;
        try {
            metadata = new DERSequence(new ASN1Encodable[]{new ASN1Integer(1), new ASN1Integer(serialNumber), new ASN1Integer(ENVIRONMENT)}).getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject command = new JsonObject();
        command.addProperty("commandId", d.setupCommand);
        command.addProperty("commandType", "AKE");
        command.addProperty("keepSession", false);
        JsonArray apdus = new JsonArray();
        apdus.add(apdu(0xDB, 0xFF01, metadata));
        command.add("commands", apdus);
        return new Reply(200, command);
    }

    /** A command APDU of the emulated Seos applet, in hex: class 80, the instruction, P1 P2, the data. */
    private static String apdu(int instruction, int p1p2, byte[] data) {
        StringBuilder hex = new StringBuilder(String.format("80%02X%04X%02X", instruction, p1p2, data.length));
        for (byte value : data) hex.append(String.format("%02X", value & 0xFF));
        return hex.toString();
    }

    private static void item(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.writeBytes(value);
    }

    private static byte[] seconds(String date) {
        long seconds = LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        return new byte[]{(byte) (seconds >> 24), (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds};
    }
}
