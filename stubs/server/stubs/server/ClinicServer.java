/*
 * Stand-in for the clinic's server, which can't be had: a small in-memory HTTP server that answers
 * every jaldarel.virtus.network.ServiceApi call at the same paths, with JSON under the keys of the
 * app's models (@SerializedName) and the error body ApiException reads ({"Resultado":false,
 * "Error":"..."} with a 4xx status). It starts from a small seed (see seed()). Tests start it
 * in-process with ClinicServer.start(port); main() runs it on 8089, the app's api_base_url.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class ClinicServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final int SLOT_MINUTES = 15;
    private static final LocalTime DAY_START = LocalTime.of(9, 0), DAY_END = LocalTime.of(14, 0);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;

    // In-memory data. Patients are kept as JSON-ready maps (model keys); the others as small records.
    private final List<Map<String, Object>> societies = new ArrayList<>();
    private final List<Map<String, Object>> specialties = new ArrayList<>();
    private final List<Doctor> doctors = new ArrayList<>();
    private final List<Map<String, Object>> documentTypes = new ArrayList<>();
    private final List<Map<String, Object>> patients = new ArrayList<>();
    private final Map<String, String> resultsPasswords = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final List<Document> documents = new ArrayList<>();
    private long nextId = 1000;

    static final class Doctor {
        long id, specialtyId;
        String name, username, password;
        boolean onSite, online;
    }

    static final class Booking {
        long id, patientId, doctorId, serviceId, confirmedAt;
        int minutes;
        String date, time, status, careType;
    }

    static final class Document {
        long id, patientId, typeId, subtypeId;
        String fileName, doctor, date, subtypeName;
    }

    private ClinicServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static ClinicServer start(int port) throws IOException {
        ClinicServer server = new ClinicServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(8089);
        System.out.println("Clinic stand-in server on http://127.0.0.1:8089/");
        Thread.currentThread().join();
    }

    /** A 4xx reply with the error body ApiException shows. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/documents/file")) {
                sendFile(ex, p);
            } else {
                send(ex, 200, route(path, p));
            }
        } catch (Failure f) {
            send(ex, f.status, error(f.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 400, error("Petición no válida: " + e.getMessage()));
        }
    }

    private synchronized Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/database": return ok(new LinkedHashMap<>());
            case "/patients/login": return loginPatient(p.get("email"), p.get("password"));
            case "/doctors/login": return loginDoctor(p);
            case "/patients/signup": return signUp(p);
            case "/patients": return ok(patient(num(p, "patientId")));
            case "/patients/password": return updatePassword(p);
            case "/patients/update": return updatePatient(p);
            case "/patients/appointments": return json(bookings.stream().filter(b -> b.patientId == num(p, "patientId")));
            case "/doctors/appointments": return json(bookings.stream().filter(b -> b.doctorId == num(p, "doctorId") && b.date.equals(p.get("date"))));
            case "/appointments/free": return freeSlots(p);
            case "/appointments": return createAppointment(p);
            case "/appointments/cancel": return cancel(num(p, "appointmentId"));
            case "/societies": return societies;
            case "/specialties": return specialties;
            case "/specialties/doctors": return doctorsOf(num(p, "areaId"), (int) num(p, "appointmentType"));
            case "/documents/types": return documentTypes;
            case "/documents": return documents(p);
            case "/results": return results(p.get("dni"), p.get("password"));
            case "/lopd": return LOPD;
            default: throw new Failure(404, "Ruta desconocida: " + path);
        }
    }

    // ---- patients

    private Object loginPatient(String email, String password) {
        for (Map<String, Object> patient : patients) {
            if (String.valueOf(patient.get("Email")).equalsIgnoreCase(email) && patient.get("Password").equals(password)) {
                return ok(patient);
            }
        }
        return error("Email o contraseña incorrectos");
    }

    /** The doctor's appointments, optionally only pending ones, from a day on, and at most limit. */
    private Object loginDoctor(Map<String, String> p) {
        Doctor doctor = doctors.stream().filter(d -> d.username != null && d.username.equals(p.get("username")) && d.password.equals(p.get("password")))
                .findFirst().orElseThrow(() -> new Failure(401, "Usuario o contraseña incorrectos"));
        long since = num(p, "since");
        List<Booking> list = bookings.stream().filter(b -> b.doctorId == doctor.id)
                .filter(b -> num(p, "pendingOnly") != 1 || b.status.equals("Pendiente"))
                .filter(b -> since <= 0 || !day(b.date).isBefore(LocalDate.ofEpochDay(since / 86_400_000L)))
                .collect(Collectors.toList());
        int limit = (int) num(p, "limit");
        return json((limit > 0 && list.size() > limit ? list.subList(0, limit) : list).stream());
    }

    /** Result codes as SignUpViewModel reads them: 1 new, 2 email taken, 3 DNI taken, 4 both (already exists). */
    private Object signUp(Map<String, String> p) {
        boolean dniTaken = patients.stream().anyMatch(x -> String.valueOf(x.get("DNI")).equalsIgnoreCase(p.get("dni")));
        boolean emailTaken = patients.stream().anyMatch(x -> String.valueOf(x.get("Email")).equalsIgnoreCase(p.get("email")));
        int code = dniTaken && emailTaken ? 4 : dniTaken ? 3 : emailTaken ? 2 : 1;
        if (code == 1) {
            Map<String, Object> patient = new LinkedHashMap<>();
            patient.put("PacienteID", nextId++);
            for (String[] key : IDENTITY) patient.put(key[1], p.get(key[0]));
            for (String[] key : CONTACT) patient.put(key[1], p.get(key[0]));
            patient.put("Password", p.get("password"));
            putSocietiesAndFlags(patient, p);
            patients.add(patient);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Resultado", code);
        if (code != 1) reply.put("Error", code == 4 ? "El paciente ya existe" : code == 3 ? "El DNI ya está registrado" : "El email ya está registrado");
        return reply;
    }

    private Object updatePassword(Map<String, String> p) {
        Map<String, Object> patient = patient(num(p, "patientId"));
        if (p.getOrDefault("password", "").isBlank()) throw new Failure(400, "La contraseña no puede estar vacía");
        patient.put("Password", p.get("password"));
        return ok(patient);
    }

    /** Contact data is set as sent; with contactDataOnly = 1 the identity fields are kept, else set when not blank. */
    private Object updatePatient(Map<String, String> p) {
        Map<String, Object> patient = patient(num(p, "patientId"));
        for (String[] key : CONTACT) patient.put(key[1], p.getOrDefault(key[0], ""));
        if (num(p, "contactDataOnly") != 1) {
            for (String[] key : IDENTITY) if (!p.getOrDefault(key[0], "").isBlank()) patient.put(key[1], p.get(key[0]));
        }
        if (!p.getOrDefault("password", "").isBlank()) patient.put("Password", p.get("password"));
        putSocietiesAndFlags(patient, p);
        return ok(patient);
    }

    private static final String[][] IDENTITY = {{"dni", "DNI"}, {"name", "Nombre"}, {"surnames", "Apellidos"},
            {"birthDate", "FechaNacimiento"}, {"gender", "HombreMujer"}};
    private static final String[][] CONTACT = {{"address", "Direccion"}, {"city", "Localidad"}, {"postalCode", "CP"},
            {"province", "Provincia"}, {"email", "Email"}, {"landline", "TelefonoFijo"}, {"mobile", "TelefonoMovil"}};

    private void putSocietiesAndFlags(Map<String, Object> patient, Map<String, String> p) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (String id : p.getOrDefault("societies", "").split(",")) {
            societies.stream().filter(s -> String.valueOf(s.get("SociedadID")).equals(id.trim())).forEach(chosen::add);
        }
        patient.put("Sociedades", chosen);
        patient.put("AceptaAccionesComunicación", "1".equals(p.get("acceptsCommunications")));
    }

    private Map<String, Object> patient(long id) {
        return patients.stream().filter(x -> ((Number) x.get("PacienteID")).longValue() == id).findFirst()
                .orElseThrow(() -> new Failure(404, "El paciente no existe"));
    }

    // ---- appointments

    /** The doctor's free slots on the date (from the given time on); when rescheduling, the appointment's own slot counts as free. */
    private Object freeSlots(Map<String, String> p) {
        Doctor doctor = doctor(num(p, "doctorId"));
        String date = p.get("date");
        long ignored = num(p, "reschedule") == 1 ? num(p, "appointmentId") : -1;
        LocalTime from = p.getOrDefault("time", "").isBlank() ? DAY_START : LocalTime.parse(p.get("time"));
        List<Map<String, Object>> slots = new ArrayList<>();
        for (LocalTime t = DAY_START; t.isBefore(DAY_END); t = t.plusMinutes(SLOT_MINUTES)) {
            if (!t.isBefore(from) && isFree(doctor.id, date, t, SLOT_MINUTES, ignored)) {
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("FacultativoID", doctor.id);
                slot.put("Facultativo", doctor.name);
                slot.put("EspecialidadID", doctor.specialtyId);
                slot.put("Fecha", date);
                slot.put("Hora", t.toString());
                slots.add(slot);
            }
        }
        return slots;
    }

    private boolean isFree(long doctorId, String date, LocalTime time, int minutes, long ignoredBooking) {
        return bookings.stream().noneMatch(b -> b.id != ignoredBooking && b.doctorId == doctorId && b.date.equals(date)
                && !b.status.equals("Anulada") && LocalTime.parse(b.time).isBefore(time.plusMinutes(minutes))
                && time.isBefore(LocalTime.parse(b.time).plusMinutes(b.minutes)));
    }

    private Object createAppointment(Map<String, String> p) {
        patient(num(p, "patientId"));
        Doctor doctor = doctor(num(p, "doctorId"));
        day(p.get("date"));
        int minutes = (int) num(p, "minutes");
        if (!isFree(doctor.id, p.get("date"), LocalTime.parse(p.get("time")), minutes, -1)) {
            throw new Failure(409, "La hora elegida ya no está libre");
        }
        Booking b = book(num(p, "patientId"), doctor.id, num(p, "serviceId"), p.get("date"), p.get("time"), "Pendiente",
                num(p, "appointmentType") == 1 ? "Online" : "Presencial");
        b.minutes = minutes;
        b.confirmedAt = num(p, "confirmedAt");
        return ok(json(b));
    }

    private Object cancel(long id) {
        Booking b = bookings.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new Failure(404, "La cita no existe"));
        if (!b.status.equals("Pendiente")) return error("Solo se pueden anular citas pendientes");
        b.status = "Anulada";
        return ok(new LinkedHashMap<>());
    }

    private Booking book(long patientId, long doctorId, long serviceId, String date, String time, String status, String careType) {
        Booking b = new Booking();
        b.id = nextId++;
        b.patientId = patientId;
        b.doctorId = doctorId;
        b.serviceId = serviceId;
        b.date = date;
        b.time = time;
        b.status = status;
        b.careType = careType;
        b.minutes = SLOT_MINUTES;
        bookings.add(b);
        return b;
    }

    private Map<String, Object> json(Booking b) {
        Doctor doctor = doctor(b.doctorId);
        Map<String, Object> patient = patient(b.patientId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CitaID", b.id);
        m.put("Nombre", specialties.stream().filter(s -> s.get("EspecialidadID").equals(b.serviceId)).map(s -> s.get("Nombre")).findFirst().orElse(null));
        m.put("FacultativoID", doctor.id);
        m.put("Facultativo", doctor.name);
        if (b.careType.equals("Online")) m.put("EnlaceVideoconferencia", "https://video.clinic.example/sala/" + b.id);
        m.put("EspecialidadID", b.serviceId);
        m.put("Fecha", b.date);
        m.put("Hora", b.time);
        m.put("Paciente", patient.get("Nombre") + " " + patient.get("Apellidos"));
        m.put("Estado", b.status);
        m.put("TipoAtencion", b.careType);
        return m;
    }

    private List<Map<String, Object>> json(java.util.stream.Stream<Booking> list) {
        return list.map(this::json).collect(Collectors.toList());
    }

    /** The specialty's doctors that offer the care type (AppointmentType ordinal: 0 on-site, 1 online). */
    private Object doctorsOf(long specialtyId, int appointmentType) {
        return doctors.stream().filter(d -> d.specialtyId == specialtyId && (appointmentType == 1 ? d.online : d.onSite)).map(d -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("FacultativoID", d.id);
            m.put("Facultativo", d.name);
            return m;
        }).collect(Collectors.toList());
    }

    private Doctor doctor(long id) {
        return doctors.stream().filter(d -> d.id == id).findFirst().orElseThrow(() -> new Failure(404, "El facultativo no existe"));
    }

    // ---- documents

    private Object documents(Map<String, String> p) {
        long patientId = num(p, "patientId");
        return documents.stream().filter(d -> d.patientId == patientId)
                .filter(d -> !p.containsKey("typeId") || d.typeId == num(p, "typeId"))
                .filter(d -> !p.containsKey("year") || day(d.date).getYear() == num(p, "year"))
                .filter(d -> !p.containsKey("month") || day(d.date).getMonthValue() == num(p, "month"))
                .map(this::json).collect(Collectors.toList());
    }

    /** Lab results (type 9) of the patient with that DNI, if the results password matches. */
    private Object results(String dni, String password) {
        if (dni == null || password == null || !password.equals(resultsPasswords.get(dni.toUpperCase()))) {
            throw new Failure(401, "DNI o contraseña de resultados incorrectos");
        }
        long patientId = patients.stream().filter(x -> String.valueOf(x.get("DNI")).equalsIgnoreCase(dni)).findFirst()
                .map(x -> ((Number) x.get("PacienteID")).longValue()).orElse(-1L);
        return documents.stream().filter(d -> d.patientId == patientId && d.typeId == 9).map(this::json).collect(Collectors.toList());
    }

    private Map<String, Object> json(Document d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("DocumentoID", d.id);
        m.put("NombreArchivo", d.fileName);
        m.put("Facultativo", d.doctor);
        m.put("Fecha", d.date);
        m.put("TipoDocumentoID", d.typeId);
        m.put("TipoDocumento", documentTypes.stream().filter(t -> t.get("TipoDocumentoID").equals(d.typeId)).map(t -> t.get("Descripcion")).findFirst().orElse(null));
        m.put("SubtipoDocumentoID", d.subtypeId);
        m.put("SubtipoDocumento", d.subtypeName);
        return m;
    }

    /** The document's file: a one-page PDF, named in Content-Disposition. */
    private void sendFile(HttpExchange ex, Map<String, String> p) throws IOException {
        Document d;
        synchronized (this) {
            d = documents.stream().filter(x -> x.id == num(p, "documentId") && x.typeId == num(p, "typeId") && x.subtypeId == num(p, "subtypeId"))
                    .findFirst().orElseThrow(() -> new Failure(404, "El documento no existe"));
        }
        byte[] pdf = pdf(d.fileName + " - " + d.doctor + " - " + d.date);
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + d.fileName + "\"");
        ex.sendResponseHeaders(200, pdf.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(pdf);
        }
    }

    /** A minimal valid PDF with one line of text. */
    static byte[] pdf(String text) {
        String safe = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 14 Tf 50 780 Td (" + safe + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) sb.append(String.format("%010d 00000 n \n", offset));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static final String LOPD = "<h2>Protección de datos</h2>"
            + "<p>Sus datos personales y de salud se tratan para prestarle asistencia sanitaria, gestionar sus citas y "
            + "facilitarle sus informes, con base en la prestación del servicio y en las obligaciones legales de la clínica.</p>"
            + "<p>Los datos se conservan durante el tiempo que exige la normativa sanitaria y no se ceden a terceros salvo "
            + "obligación legal o a su entidad aseguradora cuando sea necesario para la prestación.</p>"
            + "<p>Puede ejercer sus derechos de acceso, rectificación, supresión, oposición, limitación y portabilidad "
            + "dirigiéndose a la clínica, así como reclamar ante la autoridad de control.</p>";

    // ---- seed

    private void seed() {
        String[] societyNames = {"Privado", "Aseguradora Norte", "Mutua Centro", "Previsión Sur"};
        for (int i = 0; i < societyNames.length; i++) societies.add(entry("SociedadID", i + 1L, "Nombre", societyNames[i]));
        String[] specialtyNames = {"Medicina general", "Dermatología", "Traumatología", "Cardiología"};
        for (int i = 0; i < specialtyNames.length; i++) specialties.add(entry("EspecialidadID", i + 1L, "Nombre", specialtyNames[i]));
        addDoctor(1, 1, "Dra. Ana Ruiz Pérez", "doctor1", "doctor1pass", true, true);
        addDoctor(2, 1, "Dr. Luis Martos Gil", null, null, true, false);
        addDoctor(3, 2, "Dra. Elena Soto Vidal", null, null, true, true);
        addDoctor(4, 3, "Dr. Pablo Ortega Sanz", null, null, true, false);
        addDoctor(5, 4, "Dra. Marta León Ríos", null, null, false, true);
        Object[][] types = {{1L, "Exploraciones"}, {2L, "Intervenciones"}, {3L, "Consultas"}, {8L, "Tratamientos"},
                {9L, "Análisis clínicos"}, {10L, "Informes"}, {17L, "Imagen"}};
        for (Object[] t : types) documentTypes.add(entry("TipoDocumentoID", t[0], "Descripcion", t[1]));

        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("PacienteID", 1L);
        patient.put("DNI", "12345678Z");
        patient.put("Nombre", "Lucía");
        patient.put("Apellidos", "García Moreno");
        patient.put("FechaNacimiento", "14/03/1985");
        patient.put("Email", "paciente@example.com");
        patient.put("Direccion", "Calle Mayor 10, 2º B");
        patient.put("Localidad", "Alcalá de Henares");
        patient.put("CP", "28801");
        patient.put("Provincia", "Madrid");
        patient.put("TelefonoFijo", "");
        patient.put("TelefonoMovil", "600111222");
        patient.put("HombreMujer", "M");
        patient.put("AceptaAccionesComunicación", false);
        patient.put("Password", "secret1");
        patient.put("Sociedades", new ArrayList<>(List.of(societies.get(1))));
        patients.add(patient);
        resultsPasswords.put("12345678Z", "results1");

        LocalDate today = LocalDate.now();
        book(1, 1, 1, today.plusDays(3).format(DATE), "10:00", "Pendiente", "Presencial");
        book(1, 3, 2, today.plusDays(10).format(DATE), "12:30", "Pendiente", "Online");
        book(1, 1, 1, today.minusDays(20).format(DATE), "09:15", "Finalizada", "Presencial");
        book(1, 4, 3, today.minusDays(45).format(DATE), "11:00", "Anulada", "Presencial");
        book(1, 1, 1, today.format(DATE), "13:00", "Pendiente", "Online");

        addDocument(1, 3, 301, "Informe_consulta.pdf", "Dra. Ana Ruiz Pérez", today.minusDays(20), "Consulta general");
        addDocument(1, 9, 901, "Analitica_sangre.pdf", "Dra. Ana Ruiz Pérez", today.minusDays(25), "Hemograma");
        addDocument(1, 9, 902, "Analitica_orina.pdf", "Dra. Ana Ruiz Pérez", today.minusMonths(7), "Orina");
        addDocument(1, 17, 1701, "Radiografia_rodilla.pdf", "Dr. Pablo Ortega Sanz", today.minusMonths(14), "Radiografía");
    }

    private void addDoctor(long id, long specialtyId, String name, String username, String password, boolean onSite, boolean online) {
        Doctor d = new Doctor();
        d.id = id;
        d.specialtyId = specialtyId;
        d.name = name;
        d.username = username;
        d.password = password;
        d.onSite = onSite;
        d.online = online;
        doctors.add(d);
    }

    private void addDocument(long patientId, long typeId, long subtypeId, String fileName, String doctor, LocalDate date, String subtype) {
        Document d = new Document();
        d.id = nextId++;
        d.patientId = patientId;
        d.typeId = typeId;
        d.subtypeId = subtypeId;
        d.subtypeName = subtype;
        d.fileName = fileName;
        d.doctor = doctor;
        d.date = date.format(DATE);
        documents.add(d);
    }

    // ---- helpers

    private static Map<String, Object> entry(String idKey, Object id, String nameKey, Object name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, id);
        m.put(nameKey, name);
        return m;
    }

    private static Map<String, Object> ok(Map<String, Object> body) {
        Map<String, Object> m = new LinkedHashMap<>(body);
        m.put("Resultado", true);
        return m;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Resultado", false);
        m.put("Error", message);
        return m;
    }

    private static LocalDate day(String date) {
        return LocalDate.parse(date, DATE);
    }

    private static long num(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isBlank()) throw new Failure(400, "Falta el parámetro " + key);
        return Long.parseLong(value.trim());
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
